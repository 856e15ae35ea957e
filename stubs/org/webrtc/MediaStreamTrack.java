// Stand-in for WebRTC's org.webrtc.MediaStreamTrack (a native media track): keeps the track's id,
// kind and enabled state; the handle drops to 0 on dispose, after which the track refuses calls.
package org.webrtc;

public class MediaStreamTrack {
  public static final String AUDIO_TRACK_KIND = "audio";
  public static final String VIDEO_TRACK_KIND = "video";

  public enum State { LIVE, ENDED }

  private static long lastHandle;

  private long nativeTrack;
  private final String id;
  private final String kind;
  private boolean enabled = true;

  MediaStreamTrack(String id, String kind) {
    synchronized (MediaStreamTrack.class) {
      nativeTrack = ++lastHandle;
    }
    this.id = id;
    this.kind = kind;
  }

  public String id() {
    checkMediaStreamTrackExists();
    return id;
  }

  public String kind() {
    checkMediaStreamTrackExists();
    return kind;
  }

  public boolean enabled() {
    checkMediaStreamTrackExists();
    return enabled;
  }

  public boolean setEnabled(boolean enable) {
    checkMediaStreamTrackExists();
    enabled = enable;
    return true;
  }

  public State state() {
    checkMediaStreamTrackExists();
    // Always LIVE here; WebRTC reports ENDED once the track's source has ended.
    return State.LIVE;
  }

  public void dispose() {
    checkMediaStreamTrackExists();
    nativeTrack = 0;
  }

  private void checkMediaStreamTrackExists() {
    if (nativeTrack == 0) {
      throw new IllegalStateException("MediaStreamTrack has been disposed.");
    }
  }
}
