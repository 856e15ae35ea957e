// Stand-in for WebRTC's org.webrtc.YuvHelper (libyuv): copies I420 planes into NV12 in Java.
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {
  /** Y plane first, then the chroma rows with U and V interleaved. */
  public static void I420ToNV12(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
      ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
    int chromaWidth = (width + 1) / 2;
    int chromaHeight = (height + 1) / 2;
    int position = dst.position();
    for (int row = 0; row < height; row++) {
      for (int column = 0; column < width; column++) {
        dst.put(position++, srcY.get(row * srcStrideY + column));
      }
    }
    for (int row = 0; row < chromaHeight; row++) {
      for (int column = 0; column < chromaWidth; column++) {
        dst.put(position++, srcU.get(row * srcStrideU + column));
        dst.put(position++, srcV.get(row * srcStrideV + column));
      }
    }
  }
}
