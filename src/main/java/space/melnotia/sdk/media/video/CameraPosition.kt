/*
 * The two camera facings a camera manager switches between.
 */
package space.melnotia.sdk.media.video

enum class CameraPosition {
    BACK,
    FRONT
}
