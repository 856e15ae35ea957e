package io.evrimex.sdk.analytics.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code Video}
 */
public final class Video extends GeneratedMessageLite<
        Video, Video.Builder> {
  private Video() {
    source_ = "";
  }

  public static final int SOURCE_FIELD_NUMBER = 1;
  private String source_;
  /**
   * <code>string source = 1;</code>
   * @return The source.
   */
  public String getSource() {
    return source_;
  }
  /**
   * <code>string source = 1;</code>
   * @param value The source to set.
   */
  private void setSource(String value) {
    value.getClass();
    source_ = value;
  }
  /**
   * <code>string source = 1;</code>
   */
  private void clearSource() {
    source_ = getDefaultInstance().getSource();
  }

  public static final int DURATION_FIELD_NUMBER = 2;
  private int duration_;
  /**
   * <code>uint32 duration = 2;</code>
   * @return The duration.
   */
  public int getDuration() {
    return duration_;
  }
  /**
   * <code>uint32 duration = 2;</code>
   * @param value The duration to set.
   */
  private void setDuration(int value) {
    duration_ = value;
  }
  /**
   * <code>uint32 duration = 2;</code>
   */
  private void clearDuration() {
    duration_ = 0;
  }

  public static Video parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Video prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Video}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Video, Builder> {
    // Construct using Video.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>string source = 1;</code>
     * @return The source.
     */
    public String getSource() {
      return instance.getSource();
    }
    /**
     * <code>string source = 1;</code>
     * @param value The source to set.
     * @return This builder for chaining.
     */
    public Builder setSource(String value) {
      copyOnWrite();
      instance.setSource(value);
      return this;
    }
    /**
     * <code>string source = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearSource() {
      copyOnWrite();
      instance.clearSource();
      return this;
    }

    /**
     * <code>uint32 duration = 2;</code>
     * @return The duration.
     */
    public int getDuration() {
      return instance.getDuration();
    }
    /**
     * <code>uint32 duration = 2;</code>
     * @param value The duration to set.
     * @return This builder for chaining.
     */
    public Builder setDuration(int value) {
      copyOnWrite();
      instance.setDuration(value);
      return this;
    }
    /**
     * <code>uint32 duration = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearDuration() {
      copyOnWrite();
      instance.clearDuration();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Video();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "source_",
            "duration_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Video> parser = PARSER;
        if (parser == null) {
          synchronized (Video.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Video>(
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


  private static final Video DEFAULT_INSTANCE;
  static {
    Video defaultInstance = new Video();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Video.class, defaultInstance);
  }

  public static Video getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Video> PARSER;

  public static Parser<Video> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
