// Stand-in for mediasoup's org.mediasoup.droid.Producer: keeps the id the server gave, the track,
// its RTP parameters and encodings, and the paused and closed state.
package org.mediasoup.droid;

import java.util.List;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpParameters;

public class Producer {
  public interface Listener {
    void onTransportClose(Producer producer);
  }

  private final Listener listener;
  private final String id;
  private final MediaStreamTrack track;
  private final String rtpParameters;
  private final String appData;
  private final List<RtpParameters.Encoding> encodings;
  private boolean paused;
  private boolean closed;
  private int maxSpatialLayer;

  Producer(Listener listener, String id, MediaStreamTrack track, String rtpParameters,
      String appData, List<RtpParameters.Encoding> encodings) {
    this.listener = listener;
    this.id = id;
    this.track = track;
    this.rtpParameters = rtpParameters;
    this.appData = appData;
    this.encodings = encodings;
    this.maxSpatialLayer = encodings == null ? 1 : encodings.size();
  }

  public String getId() {
    return id;
  }

  public boolean isClosed() {
    return closed;
  }

  public String getKind() {
    return track.kind();
  }

  public MediaStreamTrack getTrack() {
    return track;
  }

  public boolean isPaused() {
    return paused;
  }

  public String getRtpParameters() {
    return rtpParameters;
  }

  public String getAppData() {
    return appData;
  }

  /**
   * The library also disables the track on pause and enables it on resume; here only the flag
   * changes and the track stays enabled.
   */
  public void pause() {
    if (closed) return;
    paused = true;
  }

  public void resume() {
    if (closed) return;
    paused = false;
  }

  /** Layers above the given number (1 = the lowest only) stop being sent. */
  public void setMaxSpatialLayer(int spatialLayer) {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    if (!MediaStreamTrack.VIDEO_TRACK_KIND.equals(getKind())) {
      throw new IllegalStateException("not a video Producer");
    }
    maxSpatialLayer = spatialLayer;
    if (encodings == null) return;
    for (int i = 0; i < encodings.size(); i++) {
      encodings.get(i).active = i < spatialLayer;
    }
  }

  public void close() {
    closed = true;
  }

  void transportClosed() {
    if (closed) return;
    closed = true;
    if (listener != null) listener.onTransportClose(this);
  }
}
