package space.melnotia.chat_sdk.downloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class xml {
    public static final int file_paths = 0x7f160000;

    private xml() {}
  }
}
