// Stand-in for mediasoup's org.mediasoup.droid.PeerConnection: only its Options (the WebRTC factory
// and configuration a Device creates its transports with).
package org.mediasoup.droid;

import org.webrtc.PeerConnectionFactory;

public class PeerConnection {
  public static class Options {
    PeerConnectionFactory factory;
    org.webrtc.PeerConnection.RTCConfiguration rtcConfig;

    public void setFactory(PeerConnectionFactory factory) {
      this.factory = factory;
    }

    public void setRTCConfig(org.webrtc.PeerConnection.RTCConfiguration rtcConfig) {
      this.rtcConfig = rtcConfig;
    }
  }
}
