// Stand-in for WebRTC's org.webrtc.AudioTrack: an audio MediaStreamTrack (no audio device behind it).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  public AudioTrack(String id) {
    super(id, AUDIO_TRACK_KIND);
  }
}
