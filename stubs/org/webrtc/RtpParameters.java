// Stand-in for WebRTC's org.webrtc.RtpParameters: only its Encoding (one simulcast layer's
// settings).
package org.webrtc;

public class RtpParameters {
  public static class Encoding {
    public String rid;
    public boolean active = true;
    public Integer maxBitrateBps;
    public Integer maxFramerate;
    public Double scaleResolutionDownBy;
    public Long ssrc;

    public Encoding(String rid, boolean active, Double scaleResolutionDownBy) {
      this.rid = rid;
      this.active = active;
      this.scaleResolutionDownBy = scaleResolutionDownBy;
    }
  }
}
