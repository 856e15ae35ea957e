package io.evrimex.sdk.analytics.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code Device}
 */
public final class Device extends GeneratedMessageLite<
        Device, Device.Builder> {
  private Device() {
    oS_ = "";
    oSVersion_ = "";
  }

  public static final int OS_FIELD_NUMBER = 1;
  private String oS_;
  /**
   * <code>string OS = 1;</code>
   * @return The OS.
   */
  public String getOS() {
    return oS_;
  }
  /**
   * <code>string OS = 1;</code>
   * @param value The OS to set.
   */
  private void setOS(String value) {
    value.getClass();
    oS_ = value;
  }
  /**
   * <code>string OS = 1;</code>
   */
  private void clearOS() {
    oS_ = getDefaultInstance().getOS();
  }

  public static final int OSVERSION_FIELD_NUMBER = 2;
  private String oSVersion_;
  /**
   * <code>string OSVersion = 2;</code>
   * @return The OSVersion.
   */
  public String getOSVersion() {
    return oSVersion_;
  }
  /**
   * <code>string OSVersion = 2;</code>
   * @param value The OSVersion to set.
   */
  private void setOSVersion(String value) {
    value.getClass();
    oSVersion_ = value;
  }
  /**
   * <code>string OSVersion = 2;</code>
   */
  private void clearOSVersion() {
    oSVersion_ = getDefaultInstance().getOSVersion();
  }

  public static final int SCREENWIDTH_FIELD_NUMBER = 3;
  private int screenWidth_;
  /**
   * <code>uint32 screenWidth = 3;</code>
   * @return The screenWidth.
   */
  public int getScreenWidth() {
    return screenWidth_;
  }
  /**
   * <code>uint32 screenWidth = 3;</code>
   * @param value The screenWidth to set.
   */
  private void setScreenWidth(int value) {
    screenWidth_ = value;
  }
  /**
   * <code>uint32 screenWidth = 3;</code>
   */
  private void clearScreenWidth() {
    screenWidth_ = 0;
  }

  public static final int SCREENHEIGHT_FIELD_NUMBER = 4;
  private int screenHeight_;
  /**
   * <code>uint32 screenHeight = 4;</code>
   * @return The screenHeight.
   */
  public int getScreenHeight() {
    return screenHeight_;
  }
  /**
   * <code>uint32 screenHeight = 4;</code>
   * @param value The screenHeight to set.
   */
  private void setScreenHeight(int value) {
    screenHeight_ = value;
  }
  /**
   * <code>uint32 screenHeight = 4;</code>
   */
  private void clearScreenHeight() {
    screenHeight_ = 0;
  }

  public static Device parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Device prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Device}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Device, Builder> {
    // Construct using Device.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>string OS = 1;</code>
     * @return The OS.
     */
    public String getOS() {
      return instance.getOS();
    }
    /**
     * <code>string OS = 1;</code>
     * @param value The OS to set.
     * @return This builder for chaining.
     */
    public Builder setOS(String value) {
      copyOnWrite();
      instance.setOS(value);
      return this;
    }
    /**
     * <code>string OS = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearOS() {
      copyOnWrite();
      instance.clearOS();
      return this;
    }

    /**
     * <code>string OSVersion = 2;</code>
     * @return The OSVersion.
     */
    public String getOSVersion() {
      return instance.getOSVersion();
    }
    /**
     * <code>string OSVersion = 2;</code>
     * @param value The OSVersion to set.
     * @return This builder for chaining.
     */
    public Builder setOSVersion(String value) {
      copyOnWrite();
      instance.setOSVersion(value);
      return this;
    }
    /**
     * <code>string OSVersion = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearOSVersion() {
      copyOnWrite();
      instance.clearOSVersion();
      return this;
    }

    /**
     * <code>uint32 screenWidth = 3;</code>
     * @return The screenWidth.
     */
    public int getScreenWidth() {
      return instance.getScreenWidth();
    }
    /**
     * <code>uint32 screenWidth = 3;</code>
     * @param value The screenWidth to set.
     * @return This builder for chaining.
     */
    public Builder setScreenWidth(int value) {
      copyOnWrite();
      instance.setScreenWidth(value);
      return this;
    }
    /**
     * <code>uint32 screenWidth = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearScreenWidth() {
      copyOnWrite();
      instance.clearScreenWidth();
      return this;
    }

    /**
     * <code>uint32 screenHeight = 4;</code>
     * @return The screenHeight.
     */
    public int getScreenHeight() {
      return instance.getScreenHeight();
    }
    /**
     * <code>uint32 screenHeight = 4;</code>
     * @param value The screenHeight to set.
     * @return This builder for chaining.
     */
    public Builder setScreenHeight(int value) {
      copyOnWrite();
      instance.setScreenHeight(value);
      return this;
    }
    /**
     * <code>uint32 screenHeight = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearScreenHeight() {
      copyOnWrite();
      instance.clearScreenHeight();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Device();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "oS_",
            "oSVersion_",
            "screenWidth_",
            "screenHeight_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u000b\u0004\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Device> parser = PARSER;
        if (parser == null) {
          synchronized (Device.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Device>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Device DEFAULT_INSTANCE;
  static {
    Device defaultInstance = new Device();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Device.class, defaultInstance);
  }

  public static Device getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Device> PARSER;

  public static Parser<Device> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
