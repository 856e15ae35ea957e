package io.evrimex.sdk.analytics.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by the message and its builder. Unset message fields return their default
 * instance, so test them with the has methods. String and scalar fields have no has method and
 * read as empty or zero when unset. eventTime is a uint32 held in an int, so values past
 * Integer.MAX_VALUE read as negative.
 */
public interface NativeOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>string event = 1;</code>
   * @return The event.
   */
  String getEvent();
  /**
   * <code>string event = 1;</code>
   * @return The bytes for event.
   */
  ByteString
      getEventBytes();

  /**
   * <code>float value = 2;</code>
   * @return The value.
   */
  float getValue();

  /**
   * <code>Video video = 3;</code>
   * @return Whether the video field is set.
   */
  boolean hasVideo();
  /**
   * <code>Video video = 3;</code>
   * @return The video.
   */
  Video getVideo();

  /**
   * <code>Player player = 4;</code>
   * @return Whether the player field is set.
   */
  boolean hasPlayer();
  /**
   * <code>Player player = 4;</code>
   * @return The player.
   */
  Player getPlayer();

  /**
   * <code>Device device = 5;</code>
   * @return Whether the device field is set.
   */
  boolean hasDevice();
  /**
   * <code>Device device = 5;</code>
   * @return The device.
   */
  Device getDevice();

  /**
   * <code>Session session = 6;</code>
   * @return Whether the session field is set.
   */
  boolean hasSession();
  /**
   * <code>Session session = 6;</code>
   * @return The session.
   */
  Session getSession();

  /**
   * <code>Playback playback = 7;</code>
   * @return Whether the playback field is set.
   */
  boolean hasPlayback();
  /**
   * <code>Playback playback = 7;</code>
   * @return The playback.
   */
  Playback getPlayback();

  /**
   * <code>uint32 eventTime = 8;</code>
   * @return The eventTime.
   */
  int getEventTime();
}
