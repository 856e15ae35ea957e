// Stand-in for WebRTC's org.webrtc.DataChannel: only its Buffer (one received message).
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
  public static class Buffer {
    public final ByteBuffer data;
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }
}
