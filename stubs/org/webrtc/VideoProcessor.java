// Stand-in for WebRTC's org.webrtc.VideoProcessor: sits between a capturer and its video source
// and passes (processed) frames on to its sink.
package org.webrtc;

public interface VideoProcessor extends CapturerObserver {
  void setSink(VideoSink sink);
}
