// Part of the org.webrtc stand-in (the camera capturers of Camera1/Camera2Enumerator): opens no
// camera and delivers no frames; it reports start, stop and camera switches as a capturer does.
package org.webrtc;

import android.content.Context;
import java.util.Arrays;

class StandInCameraCapturer implements CameraVideoCapturer {
  private final CameraEnumerator enumerator;
  private final CameraEventsHandler eventsHandler;
  private String cameraName;
  private CapturerObserver capturerObserver;
  private boolean capturing;

  StandInCameraCapturer(
      CameraEnumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
    this.enumerator = enumerator;
    this.cameraName = cameraName;
    this.eventsHandler = eventsHandler;
  }

  @Override
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
      CapturerObserver capturerObserver) {
    this.capturerObserver = capturerObserver;
  }

  @Override
  public void startCapture(int width, int height, int framerate) {
    if (capturerObserver == null) {
      throw new IllegalStateException("Capturer is not initialized");
    }
    if (eventsHandler != null) eventsHandler.onCameraOpening(cameraName);
    capturing = true;
    capturerObserver.onCapturerStarted(true);
  }

  @Override
  public void stopCapture() {
    if (!capturing) return;
    capturing = false;
    capturerObserver.onCapturerStopped();
    if (eventsHandler != null) eventsHandler.onCameraClosed();
  }

  /**
   * Ignored here; WebRTC's camera capturer stops and restarts capture with the new format.
   */
  @Override
  public void changeCaptureFormat(int width, int height, int framerate) {}

  @Override
  public void dispose() {
    stopCapture();
  }

  @Override
  public boolean isScreencast() {
    return false;
  }

  @Override
  public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
    // Only an unknown name is refused here; WebRTC's camera capturer also reports an error when
    // the camera is not running or a switch is already under way.
    if (!Arrays.asList(enumerator.getDeviceNames()).contains(cameraName)) {
      if (switchEventsHandler != null) {
        switchEventsHandler.onCameraSwitchError(
            "Attempted to switch to unknown camera device " + cameraName);
      }
      return;
    }
    this.cameraName = cameraName;
    if (switchEventsHandler != null) {
      switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
    }
  }
}
