/*
 * Camera control contract: current facing, flipping, a preferred facing, and a delegate for switch
 * events.
 */
package space.melnotia.sdk.media.video

interface CameraManager {
    val currentCameraPosition: CameraPosition
    var delegate: CameraManagerDelegate?
    fun flipCamera()
    fun updatePreferred(cameraPosition: CameraPosition)
}
