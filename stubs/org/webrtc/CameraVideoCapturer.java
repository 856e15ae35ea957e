// Stand-in for WebRTC's org.webrtc.CameraVideoCapturer: a camera capturer that can switch to
// another camera; its events and switch results are reported through the handlers.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
  interface CameraEventsHandler {
    void onCameraOpening(String cameraName);

    void onCameraClosed();
  }

  interface CameraSwitchHandler {
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String errorDescription);
  }

  void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
}
