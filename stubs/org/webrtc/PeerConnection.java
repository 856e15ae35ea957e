// Stand-in for WebRTC's org.webrtc.PeerConnection: only its RTCConfiguration (the ICE servers a
// mediasoup device is set up with).
package org.webrtc;

import java.util.List;

public class PeerConnection {
  public static class IceServer {
    public final List<String> urls;

    public IceServer(List<String> urls) {
      this.urls = urls;
    }
  }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }
}
