// Stand-in for WebRTC's org.webrtc.RendererCommon: renderer events, the drawer type, the scaling
// types and the layout measure of a video view.
package org.webrtc;

import android.graphics.Point;
import android.view.View;

public class RendererCommon {
  public interface RendererEvents {
    void onFirstFrameRendered();

    void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
  }

  /** Draws frames on a GL surface; nothing draws here. */
  public interface GlDrawer {}

  public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

  /** Sizes a view for a frame: the scaling type follows whether frame and view share orientation. */
  public static class VideoLayoutMeasure {
    private ScalingType scalingTypeMatchOrientation = ScalingType.SCALE_ASPECT_BALANCED;
    private ScalingType scalingTypeMismatchOrientation = ScalingType.SCALE_ASPECT_BALANCED;

    public void setScalingType(ScalingType scalingType) {
      setScalingType(scalingType, scalingType);
    }

    public void setScalingType(ScalingType scalingTypeMatchOrientation,
        ScalingType scalingTypeMismatchOrientation) {
      this.scalingTypeMatchOrientation = scalingTypeMatchOrientation;
      this.scalingTypeMismatchOrientation = scalingTypeMismatchOrientation;
    }

    public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
      int maxWidth = View.getDefaultSize(Integer.MAX_VALUE, widthSpec);
      int maxHeight = View.getDefaultSize(Integer.MAX_VALUE, heightSpec);
      if (frameWidth == 0 || frameHeight == 0 || maxWidth == 0 || maxHeight == 0) {
        return new Point(maxWidth, maxHeight);
      }
      float frameAspectRatio = frameWidth / (float) frameHeight;
      boolean sameOrientation = (frameAspectRatio > 1f) == (maxWidth / (float) maxHeight > 1f);
      ScalingType scalingType =
          sameOrientation ? scalingTypeMatchOrientation : scalingTypeMismatchOrientation;
      Point size = new Point(maxWidth, maxHeight);
      // WebRTC's balanced type may crop until 56.25% of the frame stays visible; here it only
      // fits.
      if (scalingType != ScalingType.SCALE_ASPECT_FILL) {
        // Fit (and balanced, here the same) keeps the whole frame inside the bounds.
        int fittedWidth = Math.round(maxHeight * frameAspectRatio);
        if (fittedWidth <= maxWidth) {
          size.x = fittedWidth;
        } else {
          size.y = Math.round(maxWidth / frameAspectRatio);
        }
      }
      if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) size.x = maxWidth;
      if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) size.y = maxHeight;
      return size;
    }
  }
}
