/*
 * Records the microphone into a temporary 3GPP file only to sample its loudness, and reports a
 * level about every 100 ms to an optional listener. start creates the file and recorder and begins
 * a polling coroutine. stop cancels polling, stops and releases the recorder, and deletes the
 * file. A lifecycle observer added at construction pauses polling on onPause and resumes it on
 * onResume while started, and calls stop on onDestroy, so the owner's lifecycle bounds the
 * recording.
 */
package space.melnotia.app.ui.extensions

import android.media.MediaRecorder
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File

class AudioLevelMeter(
    private val lifecycleOwner: LifecycleOwner,
    private val listener: AudioLevelMeterListener?
) {
    interface AudioLevelMeterListener {
        fun onAudioLevelChanged(audioLevelPercent: Int)
    }

    private companion object {
        private const val MAX_AMPLITUDE_REFERENCE = 20427
    }

    private var mediaRecorder: MediaRecorder? = null
    private var tempFile: File? = null
    private var soundLevelEmittingJob: Job? = null
    /**
     * True between start and stop; lets the lifecycle callbacks tell whether polling should be
     * resumed or paused.
     */
    private var isStarted = false

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Polling restarts only if start was called, so resuming a meter that was never
                // started does nothing.
                if (isStarted) {
                    startTrackingSoundLevelChanges()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                if (isStarted) {
                    stopTrackingSoundLevelChanges()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                stop()
            }
        })
    }

    fun start() {
        // A second start while recording is ignored; a non-null recorder marks the active state.
        if (mediaRecorder !== null) return

        // The temp file must exist before the recorder is built, because createMediaRecorder uses
        // its path as the output file.
        createTempFileForAudio()

        mediaRecorder = createMediaRecorder()
        mediaRecorder?.start()

        isStarted = true
        startTrackingSoundLevelChanges()
    }

    fun stop() {
        // Polling is cancelled first so that no tick reads the recorder while it is being
        // released.
        stopTrackingSoundLevelChanges()

        // Nothing more to release if start never ran or stop already did.
        mediaRecorder ?: return

        // MediaRecorder.stop throws when no valid audio was captured, for example right after
        // start; the exception is only logged, so release and cleanup still run.
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mediaRecorder?.release()
        tempFile?.delete()

        tempFile = null
        mediaRecorder = null
        isStarted = false
    }

    private fun startSoundLevelEmittingJob(): Job {
        // launchWhenCreated suspends the loop while the owner is below CREATED, and the job ends
        // when the lifecycle is destroyed.
        return lifecycleOwner.lifecycleScope.launchWhenCreated {
            while (isActive) {
                // Waits before each reading, so the first level arrives about 100 ms after polling
                // starts.
                delay(100)
                val audioLevelValue = getAudioLevelValue()
                listener?.onAudioLevelChanged(audioLevelValue)
            }
        }
    }

    private fun createMediaRecorder(): MediaRecorder {
        return MediaRecorder().apply {
            this.setAudioSource(MediaRecorder.AudioSource.MIC)
            this.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            this.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            this.setOutputFile(tempFile?.absolutePath)

            // prepare must come after the source, format, encoder and output settings; recording
            // begins only when start() calls start on the recorder.
            prepare()
        }
    }

    private fun createTempFileForAudio() {
        tempFile = File.createTempFile("temp", null)
    }

    private fun startTrackingSoundLevelChanges() {
        // Cancelling any old job first keeps a single polling loop, for example when onResume
        // follows start.
        soundLevelEmittingJob?.cancel()
        soundLevelEmittingJob = startSoundLevelEmittingJob()
    }

    private fun stopTrackingSoundLevelChanges() {
        soundLevelEmittingJob?.cancel()
        soundLevelEmittingJob = null
    }

    private fun getAudioLevelValue(): Int {
        mediaRecorder?.let {
            // maxAmplitude gives the peak since the previous call. It is divided by 204 (20427 /
            // 100 in integer math), so a peak of 10200 reports 50.
            val audioLevelValue = it.maxAmplitude / (MAX_AMPLITUDE_REFERENCE / 100)
            return audioLevelValue
        }

        // Reports 0 when no recorder exists.
        return 0
    }
}
