// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory: the decoder settings a
// PeerConnectionFactory is built with (nothing decodes here).
package org.webrtc;

public class DefaultVideoDecoderFactory {
  final EglBase.Context eglContext;

  public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    this.eglContext = eglContext;
  }
}
