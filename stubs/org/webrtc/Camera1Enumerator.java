// Stand-in for WebRTC's org.webrtc.Camera1Enumerator: the cameras android.hardware.Camera lists,
// named by index and facing; their capturers open no camera.
package org.webrtc;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {
  @Override
  public String[] getDeviceNames() {
    String[] names = new String[Camera.getNumberOfCameras()];
    for (int index = 0; index < names.length; index++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(index, info);
      String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
      // Names end at the facing, without the ", Orientation" part that WebRTC's names carry, so
      // isFrontFacing and isBackFacing can match on the ending.
      names[index] = "Camera " + index + ", Facing " + facing;
    }
    return names;
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    return deviceName.endsWith("Facing front");
  }

  @Override
  public boolean isBackFacing(String deviceName) {
    return deviceName.endsWith("Facing back");
  }

  @Override
  public CameraVideoCapturer createCapturer(
      String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return new StandInCameraCapturer(this, deviceName, eventsHandler);
  }
}
