package io.evrimex.sdk.analytics.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code Playback}
 */
public final class Playback extends GeneratedMessageLite<
        Playback, Playback.Builder> {
  private Playback() {
    quality_ = "";
  }

  public static final int RATE_FIELD_NUMBER = 1;
  private float rate_;
  /**
   * <code>float rate = 1;</code>
   * @return The rate.
   */
  public float getRate() {
    return rate_;
  }
  /**
   * <code>float rate = 1;</code>
   * @param value The rate to set.
   */
  private void setRate(float value) {
    rate_ = value;
  }
  /**
   * <code>float rate = 1;</code>
   */
  private void clearRate() {
    rate_ = 0F;
  }

  public static final int VOLUME_FIELD_NUMBER = 2;
  private int volume_;
  /**
   * <code>uint32 volume = 2;</code>
   * @return The volume.
   */
  public int getVolume() {
    return volume_;
  }
  /**
   * <code>uint32 volume = 2;</code>
   * @param value The volume to set.
   */
  private void setVolume(int value) {
    volume_ = value;
  }
  /**
   * <code>uint32 volume = 2;</code>
   */
  private void clearVolume() {
    volume_ = 0;
  }

  public static final int QUALITY_FIELD_NUMBER = 3;
  private String quality_;
  /**
   * <code>string quality = 3;</code>
   * @return The quality.
   */
  public String getQuality() {
    return quality_;
  }
  /**
   * <code>string quality = 3;</code>
   * @param value The quality to set.
   */
  private void setQuality(String value) {
    value.getClass();
    quality_ = value;
  }
  /**
   * <code>string quality = 3;</code>
   */
  private void clearQuality() {
    quality_ = getDefaultInstance().getQuality();
  }

  public static final int ISMUTED_FIELD_NUMBER = 4;
  private boolean isMuted_;
  /**
   * <code>bool isMuted = 4;</code>
   * @return The isMuted.
   */
  public boolean getIsMuted() {
    return isMuted_;
  }
  /**
   * <code>bool isMuted = 4;</code>
   * @param value The isMuted to set.
   */
  private void setIsMuted(boolean value) {
    isMuted_ = value;
  }
  /**
   * <code>bool isMuted = 4;</code>
   */
  private void clearIsMuted() {
    isMuted_ = false;
  }

  public static final int ISFULLSCREEN_FIELD_NUMBER = 5;
  private boolean isFullscreen_;
  /**
   * <code>bool isFullscreen = 5;</code>
   * @return The isFullscreen.
   */
  public boolean getIsFullscreen() {
    return isFullscreen_;
  }
  /**
   * <code>bool isFullscreen = 5;</code>
   * @param value The isFullscreen to set.
   */
  private void setIsFullscreen(boolean value) {
    isFullscreen_ = value;
  }
  /**
   * <code>bool isFullscreen = 5;</code>
   */
  private void clearIsFullscreen() {
    isFullscreen_ = false;
  }

  public static final int PREVIEWPOSITION_FIELD_NUMBER = 6;
  private int previewPosition_;
  /**
   * <code>uint32 previewPosition = 6;</code>
   * @return The previewPosition.
   */
  public int getPreviewPosition() {
    return previewPosition_;
  }
  /**
   * <code>uint32 previewPosition = 6;</code>
   * @param value The previewPosition to set.
   */
  private void setPreviewPosition(int value) {
    previewPosition_ = value;
  }
  /**
   * <code>uint32 previewPosition = 6;</code>
   */
  private void clearPreviewPosition() {
    previewPosition_ = 0;
  }

  public static final int CURRENTPOSITION_FIELD_NUMBER = 7;
  private int currentPosition_;
  /**
   * <code>uint32 currentPosition = 7;</code>
   * @return The currentPosition.
   */
  public int getCurrentPosition() {
    return currentPosition_;
  }
  /**
   * <code>uint32 currentPosition = 7;</code>
   * @param value The currentPosition to set.
   */
  private void setCurrentPosition(int value) {
    currentPosition_ = value;
  }
  /**
   * <code>uint32 currentPosition = 7;</code>
   */
  private void clearCurrentPosition() {
    currentPosition_ = 0;
  }

  public static Playback parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Playback prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Playback}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Playback, Builder> {
    // Construct using Playback.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>float rate = 1;</code>
     * @return The rate.
     */
    public float getRate() {
      return instance.getRate();
    }
    /**
     * <code>float rate = 1;</code>
     * @param value The rate to set.
     * @return This builder for chaining.
     */
    public Builder setRate(float value) {
      copyOnWrite();
      instance.setRate(value);
      return this;
    }
    /**
     * <code>float rate = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearRate() {
      copyOnWrite();
      instance.clearRate();
      return this;
    }

    /**
     * <code>uint32 volume = 2;</code>
     * @return The volume.
     */
    public int getVolume() {
      return instance.getVolume();
    }
    /**
     * <code>uint32 volume = 2;</code>
     * @param value The volume to set.
     * @return This builder for chaining.
     */
    public Builder setVolume(int value) {
      copyOnWrite();
      instance.setVolume(value);
      return this;
    }
    /**
     * <code>uint32 volume = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearVolume() {
      copyOnWrite();
      instance.clearVolume();
      return this;
    }

    /**
     * <code>string quality = 3;</code>
     * @return The quality.
     */
    public String getQuality() {
      return instance.getQuality();
    }
    /**
     * <code>string quality = 3;</code>
     * @param value The quality to set.
     * @return This builder for chaining.
     */
    public Builder setQuality(String value) {
      copyOnWrite();
      instance.setQuality(value);
      return this;
    }
    /**
     * <code>string quality = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearQuality() {
      copyOnWrite();
      instance.clearQuality();
      return this;
    }

    /**
     * <code>bool isMuted = 4;</code>
     * @return The isMuted.
     */
    public boolean getIsMuted() {
      return instance.getIsMuted();
    }
    /**
     * <code>bool isMuted = 4;</code>
     * @param value The isMuted to set.
     * @return This builder for chaining.
     */
    public Builder setIsMuted(boolean value) {
      copyOnWrite();
      instance.setIsMuted(value);
      return this;
    }
    /**
     * <code>bool isMuted = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsMuted() {
      copyOnWrite();
      instance.clearIsMuted();
      return this;
    }

    /**
     * <code>bool isFullscreen = 5;</code>
     * @return The isFullscreen.
     */
    public boolean getIsFullscreen() {
      return instance.getIsFullscreen();
    }
    /**
     * <code>bool isFullscreen = 5;</code>
     * @param value The isFullscreen to set.
     * @return This builder for chaining.
     */
    public Builder setIsFullscreen(boolean value) {
      copyOnWrite();
      instance.setIsFullscreen(value);
      return this;
    }
    /**
     * <code>bool isFullscreen = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsFullscreen() {
      copyOnWrite();
      instance.clearIsFullscreen();
      return this;
    }

    /**
     * <code>uint32 previewPosition = 6;</code>
     * @return The previewPosition.
     */
    public int getPreviewPosition() {
      return instance.getPreviewPosition();
    }
    /**
     * <code>uint32 previewPosition = 6;</code>
     * @param value The previewPosition to set.
     * @return This builder for chaining.
     */
    public Builder setPreviewPosition(int value) {
      copyOnWrite();
      instance.setPreviewPosition(value);
      return this;
    }
    /**
     * <code>uint32 previewPosition = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearPreviewPosition() {
      copyOnWrite();
      instance.clearPreviewPosition();
      return this;
    }

    /**
     * <code>uint32 currentPosition = 7;</code>
     * @return The currentPosition.
     */
    public int getCurrentPosition() {
      return instance.getCurrentPosition();
    }
    /**
     * <code>uint32 currentPosition = 7;</code>
     * @param value The currentPosition to set.
     * @return This builder for chaining.
     */
    public Builder setCurrentPosition(int value) {
      copyOnWrite();
      instance.setCurrentPosition(value);
      return this;
    }
    /**
     * <code>uint32 currentPosition = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearCurrentPosition() {
      copyOnWrite();
      instance.clearCurrentPosition();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Playback();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "rate_",
            "volume_",
            "quality_",
            "isMuted_",
            "isFullscreen_",
            "previewPosition_",
            "currentPosition_",
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0001\u0002\u000b\u0003\u0208\u0004\u0007\u0005\u0007\u0006\u000b\u0007\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Playback> parser = PARSER;
        if (parser == null) {
          synchronized (Playback.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Playback>(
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


  private static final Playback DEFAULT_INSTANCE;
  static {
    Playback defaultInstance = new Playback();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Playback.class, defaultInstance);
  }

  public static Playback getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Playback> PARSER;

  public static Parser<Playback> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
