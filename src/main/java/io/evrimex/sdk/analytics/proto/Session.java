package io.evrimex.sdk.analytics.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code Session}
 */
public final class Session extends GeneratedMessageLite<
        Session, Session.Builder> {
  private Session() {
    iD_ = ByteString.EMPTY;
    type_ = "";
    viewID_ = ByteString.EMPTY;
  }

  public static final int ID_FIELD_NUMBER = 1;
  private ByteString iD_;
  /**
   * <code>bytes ID = 1;</code>
   * @return The ID.
   */
  public ByteString getID() {
    return iD_;
  }
  /**
   * <code>bytes ID = 1;</code>
   * @param value The ID to set.
   */
  private void setID(ByteString value) {
    value.getClass();
    iD_ = value;
  }
  /**
   * <code>bytes ID = 1;</code>
   */
  private void clearID() {
    iD_ = getDefaultInstance().getID();
  }

  public static final int TYPE_FIELD_NUMBER = 2;
  private String type_;
  /**
   * <code>string type = 2;</code>
   * @return The type.
   */
  public String getType() {
    return type_;
  }
  /**
   * <code>string type = 2;</code>
   * @param value The type to set.
   */
  private void setType(String value) {
    value.getClass();
    type_ = value;
  }
  /**
   * <code>string type = 2;</code>
   */
  private void clearType() {
    type_ = getDefaultInstance().getType();
  }

  public static final int VIEWID_FIELD_NUMBER = 3;
  private ByteString viewID_;
  /**
   * <code>bytes viewID = 3;</code>
   * @return The viewID.
   */
  public ByteString getViewID() {
    return viewID_;
  }
  /**
   * <code>bytes viewID = 3;</code>
   * @param value The viewID to set.
   */
  private void setViewID(ByteString value) {
    value.getClass();
    viewID_ = value;
  }
  /**
   * <code>bytes viewID = 3;</code>
   */
  private void clearViewID() {
    viewID_ = getDefaultInstance().getViewID();
  }

  public static final int WATCHEDDURATION_FIELD_NUMBER = 4;
  private int watchedDuration_;
  /**
   * <code>uint32 watchedDuration = 4;</code>
   * @return The watchedDuration.
   */
  public int getWatchedDuration() {
    return watchedDuration_;
  }
  /**
   * <code>uint32 watchedDuration = 4;</code>
   * @param value The watchedDuration to set.
   */
  private void setWatchedDuration(int value) {
    watchedDuration_ = value;
  }
  /**
   * <code>uint32 watchedDuration = 4;</code>
   */
  private void clearWatchedDuration() {
    watchedDuration_ = 0;
  }

  public static Session parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Session prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Session}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Session, Builder> {
    // Construct using Session.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>bytes ID = 1;</code>
     * @return The ID.
     */
    public ByteString getID() {
      return instance.getID();
    }
    /**
     * <code>bytes ID = 1;</code>
     * @param value The ID to set.
     * @return This builder for chaining.
     */
    public Builder setID(ByteString value) {
      copyOnWrite();
      instance.setID(value);
      return this;
    }
    /**
     * <code>bytes ID = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearID() {
      copyOnWrite();
      instance.clearID();
      return this;
    }

    /**
     * <code>string type = 2;</code>
     * @return The type.
     */
    public String getType() {
      return instance.getType();
    }
    /**
     * <code>string type = 2;</code>
     * @param value The type to set.
     * @return This builder for chaining.
     */
    public Builder setType(String value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    /**
     * <code>string type = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    /**
     * <code>bytes viewID = 3;</code>
     * @return The viewID.
     */
    public ByteString getViewID() {
      return instance.getViewID();
    }
    /**
     * <code>bytes viewID = 3;</code>
     * @param value The viewID to set.
     * @return This builder for chaining.
     */
    public Builder setViewID(ByteString value) {
      copyOnWrite();
      instance.setViewID(value);
      return this;
    }
    /**
     * <code>bytes viewID = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearViewID() {
      copyOnWrite();
      instance.clearViewID();
      return this;
    }

    /**
     * <code>uint32 watchedDuration = 4;</code>
     * @return The watchedDuration.
     */
    public int getWatchedDuration() {
      return instance.getWatchedDuration();
    }
    /**
     * <code>uint32 watchedDuration = 4;</code>
     * @param value The watchedDuration to set.
     * @return This builder for chaining.
     */
    public Builder setWatchedDuration(int value) {
      copyOnWrite();
      instance.setWatchedDuration(value);
      return this;
    }
    /**
     * <code>uint32 watchedDuration = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearWatchedDuration() {
      copyOnWrite();
      instance.clearWatchedDuration();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Session();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "iD_",
            "type_",
            "viewID_",
            "watchedDuration_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002\u0208\u0003\n\u0004\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Session> parser = PARSER;
        if (parser == null) {
          synchronized (Session.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Session>(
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


  private static final Session DEFAULT_INSTANCE;
  static {
    Session defaultInstance = new Session();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Session.class, defaultInstance);
  }

  public static Session getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Session> PARSER;

  public static Parser<Session> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
