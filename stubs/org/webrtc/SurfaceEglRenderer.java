// Stand-in for WebRTC's org.webrtc.SurfaceEglRenderer: an EglRenderer that reports the first frame
// and each change of frame size or rotation to its RendererEvents.
package org.webrtc;

/**
 * Unlike WebRTC's class, this is no SurfaceHolder.Callback.
 */
public class SurfaceEglRenderer extends EglRenderer {
  private RendererCommon.RendererEvents rendererEvents;
  private boolean isFirstFrameRendered;
  private int rotatedFrameWidth;
  private int rotatedFrameHeight;
  private int frameRotation;

  public SurfaceEglRenderer(String name) {
    super(name);
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
      int[] configAttributes, RendererCommon.GlDrawer drawer) {
    this.rendererEvents = rendererEvents;
    isFirstFrameRendered = false;
    rotatedFrameWidth = 0;
    rotatedFrameHeight = 0;
    frameRotation = 0;
    super.init(sharedContext, configAttributes, drawer);
  }

  @Override
  public void onFrame(VideoFrame frame) {
    super.onFrame(frame);
    RendererCommon.RendererEvents events = rendererEvents;
    // Events are reported even while pauseVideo is in force; WebRTC's SurfaceEglRenderer skips
    // them while rendering is paused.
    if (!isFirstFrameRendered) {
      isFirstFrameRendered = true;
      if (events != null) events.onFirstFrameRendered();
    }
    if (rotatedFrameWidth != frame.getRotatedWidth()
        || rotatedFrameHeight != frame.getRotatedHeight()
        || frameRotation != frame.getRotation()) {
      rotatedFrameWidth = frame.getRotatedWidth();
      rotatedFrameHeight = frame.getRotatedHeight();
      frameRotation = frame.getRotation();
      if (events != null) {
        events.onFrameResolutionChanged(
            frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
      }
    }
  }
}
