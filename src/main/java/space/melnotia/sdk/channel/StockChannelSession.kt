package space.melnotia.sdk.channel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.mediasoup.droid.Consumer
import org.webrtc.VideoTrack
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.media.video.VideoTrackExtension

internal fun Peer.removeAllVideoSinks() {
    allVideoTracks.forEach { videoTrack ->
        videoTrack.removeVideoSinks()
    }
}

/**
 * Reads the sinks through VideoTrackExtension, then detaches each one from the track.
 */
private fun VideoTrack.removeVideoSinks() {
    VideoTrackExtension(this)
        .sinks
        .forEach { videoSink ->
            removeSink(videoSink)
        }
}

internal fun Peer.findMediaLabel(producerData: ProducerDTO): MediaLabel? {
    // Uses the label sent with the producer, falling back to the label of the existing consumer
    // with the same id.
    return producerData.label ?: getConsumerLabel(producerData.id)
}

/**
 * Records a non-fatal Crashlytics report with the peer and producer details; nothing is thrown.
 */
internal fun logNullMediaLabel(peer: Peer, producerData: ProducerDTO) {
    val exception = IllegalArgumentException(
        "label is null!; " + peer.descriptionForDebug + "; " + "ProducerDTO:$producerData"
    )

    FirebaseCrashlytics.getInstance().recordException(exception)
}

internal val Consumer.consumerId: ConsumerId
    get() {
        return ConsumerId(id)
    }
