// Stand-in for WebRTC's org.webrtc.SurfaceTextureHelper (turns what is drawn on a SurfaceTexture
// into texture frames): it owns the SurfaceTexture and its handler thread; with no GL here nothing
// drawn comes back as a frame.
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
  private final HandlerThread thread;
  private final Handler handler;
  private final SurfaceTexture surfaceTexture;
  private VideoSink listener;
  private int textureWidth;
  private int textureHeight;
  private int frameRotation;

  public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
    // The shared context is ignored and no EGL context or texture is made; WebRTC's helper builds
    // both on its thread.
    return new SurfaceTextureHelper(threadName);
  }

  private SurfaceTextureHelper(String threadName) {
    thread = new HandlerThread(threadName);
    thread.start();
    handler = new Handler(thread.getLooper());
    surfaceTexture = new SurfaceTexture(0);
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public Handler getHandler() {
    return handler;
  }

  public void startListening(VideoSink listener) {
    if (this.listener != null) {
      throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
    }
    this.listener = listener;
  }

  public void stopListening() {
    listener = null;
  }

  public void setTextureSize(int textureWidth, int textureHeight) {
    if (textureWidth <= 0 || textureHeight <= 0) {
      throw new IllegalArgumentException("Texture size must be positive");
    }
    this.textureWidth = textureWidth;
    this.textureHeight = textureHeight;
  }

  public void setFrameRotation(int rotation) {
    frameRotation = rotation;
  }

  public void dispose() {
    listener = null;
    surfaceTexture.release();
    // This runs at once on the calling thread; WebRTC's dispose works on the helper thread and
    // waits for it.
    thread.quitSafely();
  }
}
