// Stand-in for mediasoup's org.mediasoup.droid.RecvTransport: consume and consumeData connect the
// transport on first use and make consumers over remote tracks (no media arrives on them).
package org.mediasoup.droid;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

public class RecvTransport extends Transport {
  public interface Listener extends Transport.Listener {}

  RecvTransport(Listener listener, String id, String iceParameters, String iceCandidates,
      String dtlsParameters, String sctpParameters, String appData) {
    super(listener, id, iceParameters, iceCandidates, dtlsParameters, sctpParameters, appData);
  }

  /**
   * Makes none of the library's check that the device can receive these RTP parameters, and the
   * track is built here from the id alone, not from remote media.
   */
  public Consumer consume(Consumer.Listener listener, String id, String producerId, String kind,
      String rtpParameters, String appData) {
    checkNotClosed();
    if (id == null || producerId == null || rtpParameters == null) {
      throw new IllegalArgumentException("missing id, producerId or rtpParameters");
    }
    MediaStreamTrack track;
    if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)) {
      track = new AudioTrack(id);
    } else if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
      track = new VideoTrack(id);
    } else {
      throw new IllegalArgumentException("invalid kind: " + kind);
    }
    setupTransport();
    Consumer consumer = new Consumer(
        listener, id, producerId, kind, track, rtpParameters, appData == null ? "{}" : appData);
    onTransportClose(consumer::transportClosed);
    return consumer;
  }

  public DataConsumer consumeData(DataConsumer.Listener listener, String id, String producerId,
      long streamId, String label, String protocol, String appData) {
    checkNotClosed();
    if (!hasSctpParameters()) {
      throw new IllegalStateException("SCTP not enabled by remote Transport");
    }
    setupTransport();
    DataConsumer dataConsumer = new DataConsumer(listener, id, producerId, streamId, label,
        protocol, appData == null ? "{}" : appData);
    onTransportClose(dataConsumer::transportClosed);
    dataConsumer.open();
    return dataConsumer;
  }
}
