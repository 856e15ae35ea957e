// Stand-in for WebRTC's org.webrtc.ScreenCapturerAndroid (captures the screen through
// MediaProjection): no projection is opened and no frames come; start and stop are reported.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
  private final Intent mediaProjectionPermissionResultData;
  private final MediaProjection.Callback mediaProjectionCallback;
  private CapturerObserver capturerObserver;
  private boolean capturing;
  private int width;
  private int height;

  public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData,
      MediaProjection.Callback mediaProjectionCallback) {
    this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
    this.mediaProjectionCallback = mediaProjectionCallback;
  }

  @Override
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
      CapturerObserver capturerObserver) {
    // The helper, context, permission data and projection callback are never used, since no
    // projection is made.
    this.capturerObserver = capturerObserver;
  }

  @Override
  public void startCapture(int width, int height, int framerate) {
    if (capturerObserver == null) {
      throw new IllegalStateException("Capturer is not initialized");
    }
    this.width = width;
    this.height = height;
    capturing = true;
    capturerObserver.onCapturerStarted(true);
  }

  @Override
  public void stopCapture() {
    if (!capturing) return;
    capturing = false;
    capturerObserver.onCapturerStopped();
  }

  @Override
  public void changeCaptureFormat(int width, int height, int framerate) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void dispose() {
    // Dispose only stops capture here; WebRTC also marks the capturer disposed, so later start or
    // format calls throw.
    stopCapture();
  }

  @Override
  public boolean isScreencast() {
    return true;
  }
}
