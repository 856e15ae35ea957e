// Stand-in for WebRTC's org.webrtc.YuvConverter (reads GL textures back as I420): there is no GL
// here, so a texture cannot be read and convert gives null, as the real one does on failure.
package org.webrtc;

public class YuvConverter {
  public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
    return null;
  }

  public void release() {}
}
