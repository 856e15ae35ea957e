package space.melnotia.chat_sdk.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
