/*
 * Receives notice of a completed camera switch along with the new facing.
 */
package space.melnotia.sdk.media.video

interface CameraManagerDelegate {
    fun cameraManagerSwitchedCamera(cameraManager: CameraManager, cameraPosition: CameraPosition)
}
