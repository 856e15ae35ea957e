/*
 * Plays one raw sound resource at a time through a single MediaPlayer that is created for each
 * call and released when playback ends or is stopped.
 */
package space.melnotia.app.ui.extensions

import android.media.MediaPlayer

import space.melnotia.app.application.App

class MediaPlayerManager {

    private var mediaPlayer: MediaPlayer? = null

    fun playSound(soundRawResId: Int) {
        // A request that arrives while a sound is still playing is dropped, not queued.
        if (mediaPlayer?.isPlaying == true) return

        mediaPlayer = MediaPlayer.create(App.context, soundRawResId)
        mediaPlayer?.setOnCompletionListener {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mediaPlayer?.start()
    }

    fun stopSound() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }
}
