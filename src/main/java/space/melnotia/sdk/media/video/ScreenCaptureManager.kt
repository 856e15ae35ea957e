/*
 * Lets a caller change the output format of screen sharing.
 */
package space.melnotia.sdk.media.video

interface ScreenCaptureManager{
    fun changeScreenSharingOutputFormat(outputFormat: VideoOutputFormat)
}
