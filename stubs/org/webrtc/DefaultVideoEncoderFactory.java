// Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory: the encoder settings a
// PeerConnectionFactory is built with (nothing encodes here).
package org.webrtc;

public class DefaultVideoEncoderFactory {
  final EglBase.Context eglContext;
  final boolean enableIntelVp8Encoder;
  final boolean enableH264HighProfile;

  public DefaultVideoEncoderFactory(
      EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    this.eglContext = eglContext;
    this.enableIntelVp8Encoder = enableIntelVp8Encoder;
    this.enableH264HighProfile = enableH264HighProfile;
  }
}
