package io.evrimex.sdk.analytics.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code Native}
 */
public final class Native extends GeneratedMessageLite<
        Native, Native.Builder> implements
        NativeOrBuilder {
  private Native() {
    event_ = "";
  }
  public static final int EVENT_FIELD_NUMBER = 1;
  private String event_;
  /**
   * <code>string event = 1;</code>
   * @return The event.
   */
  @Override
  public String getEvent() {
    return event_;
  }
  /**
   * <code>string event = 1;</code>
   * @return The bytes for event.
   */
  @Override
  public ByteString
      getEventBytes() {
    return ByteString.copyFromUtf8(event_);
  }
  /**
   * <code>string event = 1;</code>
   * @param value The event to set.
   */
  private void setEvent(
      String value) {
    value.getClass();
    event_ = value;
  }
  /**
   * <code>string event = 1;</code>
   */
  private void clearEvent() {

    event_ = getDefaultInstance().getEvent();
  }
  /**
   * <code>string event = 1;</code>
   * @param value The bytes for event to set.
   */
  private void setEventBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    event_ = value.toStringUtf8();
  }

  public static final int VALUE_FIELD_NUMBER = 2;
  private float value_;
  /**
   * <code>float value = 2;</code>
   * @return The value.
   */
  @Override
  public float getValue() {
    return value_;
  }
  /**
   * <code>float value = 2;</code>
   * @param value The value to set.
   */
  private void setValue(float value) {

    value_ = value;
  }
  /**
   * <code>float value = 2;</code>
   */
  private void clearValue() {

    value_ = 0F;
  }

  public static final int VIDEO_FIELD_NUMBER = 3;
  private Video video_;
  /**
   * <code>Video video = 3;</code>
   */
  @Override
  public boolean hasVideo() {
    return video_ != null;
  }
  /**
   * <code>Video video = 3;</code>
   * @return The video.
   */
  @Override
  public Video getVideo() {
    return video_ == null ? Video.getDefaultInstance() : video_;
  }
  /**
   * <code>Video video = 3;</code>
   */
  private void setVideo(Video value) {
    value.getClass();
  video_ = value;

  }
  /**
   * <code>Video video = 3;</code>
   */
  private void mergeVideo(Video value) {
    value.getClass();
  if (video_ != null &&
        video_ != Video.getDefaultInstance()) {
      video_ =
        Video.newBuilder(video_).mergeFrom(value).buildPartial();
    } else {
      video_ = value;
    }

  }
  /**
   * <code>Video video = 3;</code>
   */
  private void clearVideo() {  video_ = null;

  }

  public static final int PLAYER_FIELD_NUMBER = 4;
  private Player player_;
  /**
   * <code>Player player = 4;</code>
   */
  @Override
  public boolean hasPlayer() {
    return player_ != null;
  }
  /**
   * <code>Player player = 4;</code>
   * @return The player.
   */
  @Override
  public Player getPlayer() {
    return player_ == null ? Player.getDefaultInstance() : player_;
  }
  /**
   * <code>Player player = 4;</code>
   */
  private void setPlayer(Player value) {
    value.getClass();
  player_ = value;

  }
  /**
   * <code>Player player = 4;</code>
   */
  private void mergePlayer(Player value) {
    value.getClass();
  if (player_ != null &&
        player_ != Player.getDefaultInstance()) {
      player_ =
        Player.newBuilder(player_).mergeFrom(value).buildPartial();
    } else {
      player_ = value;
    }

  }
  /**
   * <code>Player player = 4;</code>
   */
  private void clearPlayer() {  player_ = null;

  }

  public static final int DEVICE_FIELD_NUMBER = 5;
  private Device device_;
  /**
   * <code>Device device = 5;</code>
   */
  @Override
  public boolean hasDevice() {
    return device_ != null;
  }
  /**
   * <code>Device device = 5;</code>
   * @return The device.
   */
  @Override
  public Device getDevice() {
    return device_ == null ? Device.getDefaultInstance() : device_;
  }
  /**
   * <code>Device device = 5;</code>
   */
  private void setDevice(Device value) {
    value.getClass();
  device_ = value;

  }
  /**
   * <code>Device device = 5;</code>
   */
  private void mergeDevice(Device value) {
    value.getClass();
  if (device_ != null &&
        device_ != Device.getDefaultInstance()) {
      device_ =
        Device.newBuilder(device_).mergeFrom(value).buildPartial();
    } else {
      device_ = value;
    }

  }
  /**
   * <code>Device device = 5;</code>
   */
  private void clearDevice() {  device_ = null;

  }

  public static final int SESSION_FIELD_NUMBER = 6;
  private Session session_;
  /**
   * <code>Session session = 6;</code>
   */
  @Override
  public boolean hasSession() {
    return session_ != null;
  }
  /**
   * <code>Session session = 6;</code>
   * @return The session.
   */
  @Override
  public Session getSession() {
    return session_ == null ? Session.getDefaultInstance() : session_;
  }
  /**
   * <code>Session session = 6;</code>
   */
  private void setSession(Session value) {
    value.getClass();
  session_ = value;

  }
  /**
   * <code>Session session = 6;</code>
   */
  private void mergeSession(Session value) {
    value.getClass();
  if (session_ != null &&
        session_ != Session.getDefaultInstance()) {
      session_ =
        Session.newBuilder(session_).mergeFrom(value).buildPartial();
    } else {
      session_ = value;
    }

  }
  /**
   * <code>Session session = 6;</code>
   */
  private void clearSession() {  session_ = null;

  }

  public static final int PLAYBACK_FIELD_NUMBER = 7;
  private Playback playback_;
  /**
   * <code>Playback playback = 7;</code>
   */
  @Override
  public boolean hasPlayback() {
    return playback_ != null;
  }
  /**
   * <code>Playback playback = 7;</code>
   * @return The playback.
   */
  @Override
  public Playback getPlayback() {
    return playback_ == null ? Playback.getDefaultInstance() : playback_;
  }
  /**
   * <code>Playback playback = 7;</code>
   */
  private void setPlayback(Playback value) {
    value.getClass();
  playback_ = value;

  }
  /**
   * <code>Playback playback = 7;</code>
   */
  private void mergePlayback(Playback value) {
    value.getClass();
  if (playback_ != null &&
        playback_ != Playback.getDefaultInstance()) {
      playback_ =
        Playback.newBuilder(playback_).mergeFrom(value).buildPartial();
    } else {
      playback_ = value;
    }

  }
  /**
   * <code>Playback playback = 7;</code>
   */
  private void clearPlayback() {  playback_ = null;

  }

  public static final int EVENTTIME_FIELD_NUMBER = 8;
  private int eventTime_;
  /**
   * <code>uint32 eventTime = 8;</code>
   * @return The eventTime.
   */
  @Override
  public int getEventTime() {
    return eventTime_;
  }
  /**
   * <code>uint32 eventTime = 8;</code>
   * @param value The eventTime to set.
   */
  private void setEventTime(int value) {

    eventTime_ = value;
  }
  /**
   * <code>uint32 eventTime = 8;</code>
   */
  private void clearEventTime() {

    eventTime_ = 0;
  }

  public static Native parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Native parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Native parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Native parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Native parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Native parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Native parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Native parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Native parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Native parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Native parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Native parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Native prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Native}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Native, Builder> implements
      NativeOrBuilder {
    // Construct using Native.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string event = 1;</code>
     * @return The event.
     */
    @Override
    public String getEvent() {
      return instance.getEvent();
    }
    /**
     * <code>string event = 1;</code>
     * @return The bytes for event.
     */
    @Override
    public ByteString
        getEventBytes() {
      return instance.getEventBytes();
    }
    /**
     * <code>string event = 1;</code>
     * @param value The event to set.
     * @return This builder for chaining.
     */
    public Builder setEvent(
        String value) {
      copyOnWrite();
      instance.setEvent(value);
      return this;
    }
    /**
     * <code>string event = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearEvent() {
      copyOnWrite();
      instance.clearEvent();
      return this;
    }
    /**
     * <code>string event = 1;</code>
     * @param value The bytes for event to set.
     * @return This builder for chaining.
     */
    public Builder setEventBytes(
        ByteString value) {
      copyOnWrite();
      instance.setEventBytes(value);
      return this;
    }

    /**
     * <code>float value = 2;</code>
     * @return The value.
     */
    @Override
    public float getValue() {
      return instance.getValue();
    }
    /**
     * <code>float value = 2;</code>
     * @param value The value to set.
     * @return This builder for chaining.
     */
    public Builder setValue(float value) {
      copyOnWrite();
      instance.setValue(value);
      return this;
    }
    /**
     * <code>float value = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearValue() {
      copyOnWrite();
      instance.clearValue();
      return this;
    }

    /**
     * <code>Video video = 3;</code>
     */
    @Override
    public boolean hasVideo() {
      return instance.hasVideo();
    }
    /**
     * <code>Video video = 3;</code>
     * @return The video.
     */
    @Override
    public Video getVideo() {
      return instance.getVideo();
    }
    /**
     * <code>Video video = 3;</code>
     */
    public Builder setVideo(Video value) {
      copyOnWrite();
      instance.setVideo(value);
      return this;
      }
    /**
     * <code>Video video = 3;</code>
     */
    public Builder setVideo(
        Video.Builder builderForValue) {
      copyOnWrite();
      instance.setVideo(builderForValue.build());
      return this;
    }
    /**
     * <code>Video video = 3;</code>
     */
    public Builder mergeVideo(Video value) {
      copyOnWrite();
      instance.mergeVideo(value);
      return this;
    }
    /**
     * <code>Video video = 3;</code>
     */
    public Builder clearVideo() { copyOnWrite();
      instance.clearVideo();
      return this;
    }

    /**
     * <code>Player player = 4;</code>
     */
    @Override
    public boolean hasPlayer() {
      return instance.hasPlayer();
    }
    /**
     * <code>Player player = 4;</code>
     * @return The player.
     */
    @Override
    public Player getPlayer() {
      return instance.getPlayer();
    }
    /**
     * <code>Player player = 4;</code>
     */
    public Builder setPlayer(Player value) {
      copyOnWrite();
      instance.setPlayer(value);
      return this;
      }
    /**
     * <code>Player player = 4;</code>
     */
    public Builder setPlayer(
        Player.Builder builderForValue) {
      copyOnWrite();
      instance.setPlayer(builderForValue.build());
      return this;
    }
    /**
     * <code>Player player = 4;</code>
     */
    public Builder mergePlayer(Player value) {
      copyOnWrite();
      instance.mergePlayer(value);
      return this;
    }
    /**
     * <code>Player player = 4;</code>
     */
    public Builder clearPlayer() { copyOnWrite();
      instance.clearPlayer();
      return this;
    }

    /**
     * <code>Device device = 5;</code>
     */
    @Override
    public boolean hasDevice() {
      return instance.hasDevice();
    }
    /**
     * <code>Device device = 5;</code>
     * @return The device.
     */
    @Override
    public Device getDevice() {
      return instance.getDevice();
    }
    /**
     * <code>Device device = 5;</code>
     */
    public Builder setDevice(Device value) {
      copyOnWrite();
      instance.setDevice(value);
      return this;
      }
    /**
     * <code>Device device = 5;</code>
     */
    public Builder setDevice(
        Device.Builder builderForValue) {
      copyOnWrite();
      instance.setDevice(builderForValue.build());
      return this;
    }
    /**
     * <code>Device device = 5;</code>
     */
    public Builder mergeDevice(Device value) {
      copyOnWrite();
      instance.mergeDevice(value);
      return this;
    }
    /**
     * <code>Device device = 5;</code>
     */
    public Builder clearDevice() { copyOnWrite();
      instance.clearDevice();
      return this;
    }

    /**
     * <code>Session session = 6;</code>
     */
    @Override
    public boolean hasSession() {
      return instance.hasSession();
    }
    /**
     * <code>Session session = 6;</code>
     * @return The session.
     */
    @Override
    public Session getSession() {
      return instance.getSession();
    }
    /**
     * <code>Session session = 6;</code>
     */
    public Builder setSession(Session value) {
      copyOnWrite();
      instance.setSession(value);
      return this;
      }
    /**
     * <code>Session session = 6;</code>
     */
    public Builder setSession(
        Session.Builder builderForValue) {
      copyOnWrite();
      instance.setSession(builderForValue.build());
      return this;
    }
    /**
     * <code>Session session = 6;</code>
     */
    public Builder mergeSession(Session value) {
      copyOnWrite();
      instance.mergeSession(value);
      return this;
    }
    /**
     * <code>Session session = 6;</code>
     */
    public Builder clearSession() { copyOnWrite();
      instance.clearSession();
      return this;
    }

    /**
     * <code>Playback playback = 7;</code>
     */
    @Override
    public boolean hasPlayback() {
      return instance.hasPlayback();
    }
    /**
     * <code>Playback playback = 7;</code>
     * @return The playback.
     */
    @Override
    public Playback getPlayback() {
      return instance.getPlayback();
    }
    /**
     * <code>Playback playback = 7;</code>
     */
    public Builder setPlayback(Playback value) {
      copyOnWrite();
      instance.setPlayback(value);
      return this;
      }
    /**
     * <code>Playback playback = 7;</code>
     */
    public Builder setPlayback(
        Playback.Builder builderForValue) {
      copyOnWrite();
      instance.setPlayback(builderForValue.build());
      return this;
    }
    /**
     * <code>Playback playback = 7;</code>
     */
    public Builder mergePlayback(Playback value) {
      copyOnWrite();
      instance.mergePlayback(value);
      return this;
    }
    /**
     * <code>Playback playback = 7;</code>
     */
    public Builder clearPlayback() { copyOnWrite();
      instance.clearPlayback();
      return this;
    }

    /**
     * <code>uint32 eventTime = 8;</code>
     * @return The eventTime.
     */
    @Override
    public int getEventTime() {
      return instance.getEventTime();
    }
    /**
     * <code>uint32 eventTime = 8;</code>
     * @param value The eventTime to set.
     * @return This builder for chaining.
     */
    public Builder setEventTime(int value) {
      copyOnWrite();
      instance.setEventTime(value);
      return this;
    }
    /**
     * <code>uint32 eventTime = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearEventTime() {
      copyOnWrite();
      instance.clearEventTime();
      return this;
    }

  }
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Native();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "event_",
            "value_",
            "video_",
            "player_",
            "device_",
            "session_",
            "playback_",
            "eventTime_",
          };
          String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0001\u0003\t" +
              "\u0004\t\u0005\t\u0006\t\u0007\t\b\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Native> parser = PARSER;
        if (parser == null) {
          synchronized (Native.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Native>(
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


  private static final Native DEFAULT_INSTANCE;
  static {
    Native defaultInstance = new Native();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Native.class, defaultInstance);
  }

  public static Native getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Native> PARSER;

  public static Parser<Native> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
