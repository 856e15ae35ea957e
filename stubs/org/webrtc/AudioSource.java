// Stand-in for WebRTC's org.webrtc.AudioSource: the microphone source of audio tracks (no audio
// device is opened).
package org.webrtc;

public class AudioSource {
  private boolean disposed;

  AudioSource() {}

  public void dispose() {
    disposed = true;
  }
}
