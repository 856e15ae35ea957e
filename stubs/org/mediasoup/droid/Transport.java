// Stand-in for mediasoup's org.mediasoup.droid.Transport: on its first produce or consume it asks
// its listener to connect (with local DTLS parameters) and then reports the connection state
// changes, on its own signaling thread, as the library does; closing it closes what it carries.
package org.mediasoup.droid;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Transport {
  public interface Listener {
    void onConnect(Transport transport, String dtlsParameters);

    void onConnectionStateChange(Transport transport, String connectionState);
  }

  private static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(
      runnable -> {
        Thread thread = new Thread(runnable, "mediasoup_signaling");
        thread.setDaemon(true);
        return thread;
      });

  static final SecureRandom random = new SecureRandom();

  private final Listener listener;
  private final String id;
  private final String remoteDtlsParameters;
  private final String sctpParameters;
  private final String appData;
  private String iceParameters;
  private String iceCandidates;
  private String iceServers;
  private String iceTransportType;
  private volatile String connectionState = "new";
  private boolean connectCalled;
  private boolean closed;
  private boolean disposed;
  private final List<Runnable> transportCloseActions = new ArrayList<>();

  Transport(Listener listener, String id, String iceParameters, String iceCandidates,
      String dtlsParameters, String sctpParameters, String appData) {
    this.listener = listener;
    this.id = id;
    this.iceParameters = iceParameters;
    this.iceCandidates = iceCandidates;
    this.remoteDtlsParameters = dtlsParameters;
    this.sctpParameters = sctpParameters;
    this.appData = appData == null ? "{}" : appData;
  }

  public String getId() {
    return id;
  }

  public String getConnectionState() {
    return connectionState;
  }

  public String getAppData() {
    return appData;
  }

  public boolean isClosed() {
    return closed;
  }

  /**
   * Only stores the new parameters and replays checking and connected; no ICE restart takes place.
   */
  public void restartIce(String iceParameters) {
    checkNotClosed();
    this.iceParameters = iceParameters;
    if (connectCalled) {
      reportConnectionState("checking");
      reportConnectionState("connected");
    }
  }

  /**
   * Stored but never applied, as in updateIceTransportType; the library reconfigures the peer
   * connection with them.
   */
  public void updateIceServers(String iceServers) {
    checkNotClosed();
    this.iceServers = iceServers;
  }

  public void updateIceTransportType(String iceTransportType) {
    checkNotClosed();
    this.iceTransportType = iceTransportType;
  }

  public void close() {
    if (closed) return;
    closed = true;
    for (Runnable action : transportCloseActions) {
      action.run();
    }
    transportCloseActions.clear();
  }

  public void dispose() {
    close();
    disposed = true;
  }

  boolean hasSctpParameters() {
    return sctpParameters != null;
  }

  void onTransportClose(Runnable action) {
    transportCloseActions.add(action);
  }

  /** The first produce or consume connects the transport: DTLS first, then ICE. */
  void setupTransport() {
    checkNotClosed();
    if (connectCalled) return;
    connectCalled = true;
    // checking and connected are reported right after onConnect, with no ICE or DTLS exchange; in
    // the library they follow the real connection.
    listener.onConnect(this, createLocalDtlsParameters());
    reportConnectionState("checking");
    reportConnectionState("connected");
  }

  void checkNotClosed() {
    if (disposed) throw new IllegalStateException("Transport has been disposed");
    if (closed) throw new IllegalStateException("closed");
  }

  static String randomHex(int bytes, String separator) {
    byte[] value = new byte[bytes];
    random.nextBytes(value);
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < value.length; i++) {
      if (i > 0) builder.append(separator);
      builder.append(String.format("%02X", value[i]));
    }
    return builder.toString();
  }

  private void reportConnectionState(String state) {
    signalingThread.execute(() -> {
      if (closed || state.equals(connectionState)) return;
      connectionState = state;
      listener.onConnectionStateChange(this, state);
    });
  }

  /** The local end takes the DTLS role the server leaves to it. */
  private String createLocalDtlsParameters() {
    try {
      String remoteRole = remoteDtlsParameters == null
          ? "auto" : new JSONObject(remoteDtlsParameters).optString("role", "auto");
      // The fingerprint is random bytes rather than a certificate's digest as in the library, so
      // no DTLS handshake could verify it.
      JSONObject fingerprint = new JSONObject()
          .put("algorithm", "sha-256")
          .put("value", randomHex(32, ":"));
      return new JSONObject()
          .put("role", "client".equals(remoteRole) ? "server" : "client")
          .put("fingerprints", new JSONArray().put(fingerprint))
          .toString();
    } catch (JSONException e) {
      throw new IllegalArgumentException("invalid dtlsParameters: " + e.getMessage());
    }
  }
}
