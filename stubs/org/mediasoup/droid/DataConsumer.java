// Stand-in for mediasoup's org.mediasoup.droid.DataConsumer: keeps its ids, stream, label and
// state and reports opening and closing to its listener; no SCTP messages arrive here.
package org.mediasoup.droid;

import org.webrtc.DataChannel;

public class DataConsumer {
  public interface Listener {
    void OnConnecting(DataConsumer dataConsumer);

    void OnOpen(DataConsumer dataConsumer);

    void OnClosing(DataConsumer dataConsumer);

    void OnClose(DataConsumer dataConsumer);

    void OnMessage(DataConsumer dataConsumer, DataChannel.Buffer buffer);

    void OnTransportClose(DataConsumer dataConsumer);
  }

  private final Listener listener;
  private final String id;
  private final String dataProducerId;
  private final long streamId;
  private final String label;
  private final String protocol;
  private final String appData;
  private boolean closed;

  DataConsumer(Listener listener, String id, String dataProducerId, long streamId, String label,
      String protocol, String appData) {
    this.listener = listener;
    this.id = id;
    this.dataProducerId = dataProducerId;
    this.streamId = streamId;
    this.label = label;
    this.protocol = protocol;
    this.appData = appData;
  }

  public String getId() {
    return id;
  }

  public String getDataProducerId() {
    return dataProducerId;
  }

  public String getLabel() {
    return label;
  }

  public String getProtocol() {
    return protocol;
  }

  public String getAppData() {
    return appData;
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() {
    if (closed) return;
    closed = true;
    listener.OnClosing(this);
    listener.OnClose(this);
  }

  /**
   * Called by RecvTransport.consumeData before it returns, so OnConnecting and OnOpen fire at once
   * on the caller's thread; in the library they follow the data channel's later state changes.
   */
  void open() {
    listener.OnConnecting(this);
    listener.OnOpen(this);
  }

  void transportClosed() {
    if (closed) return;
    closed = true;
    listener.OnTransportClose(this);
  }
}
