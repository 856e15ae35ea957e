// Stand-in for WebRTC's org.webrtc.Camera2Enumerator: the cameras the camera2 service lists; their
// capturers open no camera.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

public class Camera2Enumerator implements CameraEnumerator {
  private final CameraManager cameraManager;

  public Camera2Enumerator(Context context) {
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
  }

  /** Supported when every camera has more than the legacy hardware level. */
  public static boolean isSupported(Context context) {
    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      for (String id : cameraManager.getCameraIdList()) {
        Integer level = cameraManager.getCameraCharacteristics(id)
            .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (level == null
            || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public String[] getDeviceNames() {
    try {
      return cameraManager.getCameraIdList();
    } catch (Exception e) {
      return new String[0];
    }
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    Integer facing = getLensFacing(deviceName);
    return facing != null && facing == CameraMetadata.LENS_FACING_FRONT;
  }

  @Override
  public boolean isBackFacing(String deviceName) {
    Integer facing = getLensFacing(deviceName);
    return facing != null && facing == CameraMetadata.LENS_FACING_BACK;
  }

  @Override
  public CameraVideoCapturer createCapturer(
      String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return new StandInCameraCapturer(this, deviceName, eventsHandler);
  }

  private Integer getLensFacing(String deviceName) {
    try {
      return cameraManager.getCameraCharacteristics(deviceName)
          .get(CameraCharacteristics.LENS_FACING);
    } catch (Exception e) {
      return null;
    }
  }
}
