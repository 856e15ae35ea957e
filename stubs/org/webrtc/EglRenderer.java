// Stand-in for WebRTC's org.webrtc.EglRenderer (draws frames on an EGL surface): there is no GL
// here, so nothing is drawn; it keeps its settings and counts the frames it is given.
package org.webrtc;

import android.graphics.Bitmap;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;

public class EglRenderer implements VideoSink {
  public interface FrameListener {
    void onFrame(Bitmap frame);
  }

  protected final String name;
  private final List<FrameListener> frameListeners = new ArrayList<>();
  private EglBase.Context sharedContext;
  private Surface surface;
  private boolean mirror;
  private float layoutAspectRatio;
  private float fpsReduction = Float.POSITIVE_INFINITY;
  private long framesReceived;

  public EglRenderer(String name) {
    this.name = name;
  }

  public void init(EglBase.Context sharedContext, int[] configAttributes,
      RendererCommon.GlDrawer drawer) {
    this.sharedContext = sharedContext;
  }

  public void createEglSurface(Surface surface) {
    this.surface = surface;
  }

  public void releaseEglSurface(Runnable completionCallback) {
    surface = null;
    // The callback runs at once on the calling thread; WebRTC runs it on its render thread, when
    // that thread is running, after the surface is released.
    completionCallback.run();
  }

  public void release() {
    surface = null;
    sharedContext = null;
    frameListeners.clear();
  }

  public void addFrameListener(FrameListener listener, float scale) {
    addFrameListener(listener, scale, null);
  }

  public void addFrameListener(FrameListener listener, float scale,
      RendererCommon.GlDrawer drawerParam) {
    // Listeners are kept but never called; WebRTC hands each one a bitmap of the next frame and
    // then drops it.
    frameListeners.add(listener);
  }

  public void removeFrameListener(FrameListener listener) {
    frameListeners.remove(listener);
  }

  public void setMirror(boolean mirror) {
    this.mirror = mirror;
  }

  public void setLayoutAspectRatio(float layoutAspectRatio) {
    this.layoutAspectRatio = layoutAspectRatio;
  }

  public void setFpsReduction(float fps) {
    fpsReduction = fps;
  }

  public void disableFpsReduction() {
    setFpsReduction(Float.POSITIVE_INFINITY);
  }

  public void pauseVideo() {
    setFpsReduction(0f);
  }

  public void clearImage() {}

  @Override
  public void onFrame(VideoFrame frame) {
    framesReceived++;
  }
}
