// Stand-in for mediasoup's org.mediasoup.droid.Consumer: keeps the server's consumer and producer
// ids, the kind, the remote track, its RTP parameters and the paused and closed state; pausing
// disables the track as the library does.
package org.mediasoup.droid;

import org.webrtc.MediaStreamTrack;

public class Consumer {
  public interface Listener {
    void onTransportClose(Consumer consumer);
  }

  private final Listener listener;
  private final String id;
  private final String producerId;
  private final String kind;
  private final MediaStreamTrack track;
  private final String rtpParameters;
  private final String appData;
  private boolean paused;
  private boolean closed;

  Consumer(Listener listener, String id, String producerId, String kind, MediaStreamTrack track,
      String rtpParameters, String appData) {
    this.listener = listener;
    this.id = id;
    this.producerId = producerId;
    this.kind = kind;
    this.track = track;
    this.rtpParameters = rtpParameters;
    this.appData = appData;
  }

  public String getId() {
    return id;
  }

  public String getProducerId() {
    return producerId;
  }

  public boolean isClosed() {
    return closed;
  }

  public boolean isPaused() {
    return paused;
  }

  public String getKind() {
    return kind;
  }

  public MediaStreamTrack getTrack() {
    return track;
  }

  public String getRtpParameters() {
    return rtpParameters;
  }

  public String getAppData() {
    return appData;
  }

  public void pause() {
    if (closed) return;
    paused = true;
    track.setEnabled(false);
  }

  public void resume() {
    if (closed) return;
    paused = false;
    track.setEnabled(true);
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
