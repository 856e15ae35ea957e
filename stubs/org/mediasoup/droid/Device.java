// Stand-in for mediasoup's org.mediasoup.droid.Device: loads the router's RTP capabilities (the
// stand-in supports all of them) and creates send and receive transports from the server's
// transport parameters.
package org.mediasoup.droid;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {
  private final PeerConnection.Options options;
  private String rtpCapabilities;
  private boolean disposed;

  public Device() {
    this(null);
  }

  public Device(PeerConnection.Options options) {
    this.options = options;
  }

  /**
   * Only checks that the capabilities parse and hold a codecs array, ignores options, and keeps
   * the router's string as given; the library validates them fully and intersects them with the
   * device's own.
   */
  public void load(String routerRtpCapabilities, PeerConnection.Options options) {
    checkNotDisposed();
    if (rtpCapabilities != null) {
      throw new IllegalStateException("already loaded");
    }
    if (routerRtpCapabilities == null) {
      throw new IllegalArgumentException("missing routerRtpCapabilities");
    }
    try {
      new JSONObject(routerRtpCapabilities).getJSONArray("codecs");
    } catch (JSONException e) {
      throw new IllegalArgumentException("invalid routerRtpCapabilities: " + e.getMessage());
    }
    rtpCapabilities = routerRtpCapabilities;
  }

  public boolean isLoaded() {
    return rtpCapabilities != null;
  }

  public String getRtpCapabilities() {
    checkLoaded();
    return rtpCapabilities;
  }

  public SendTransport createSendTransport(SendTransport.Listener listener, String id,
      String iceParameters, String iceCandidates, String dtlsParameters, String sctpParameters,
      PeerConnection.Options options, String appData) {
    checkLoaded();
    return new SendTransport(listener, id, iceParameters, iceCandidates, dtlsParameters,
        sctpParameters, appData, rtpCapabilities);
  }

  public RecvTransport createRecvTransport(RecvTransport.Listener listener, String id,
      String iceParameters, String iceCandidates, String dtlsParameters, String sctpParameters,
      PeerConnection.Options options, String appData) {
    checkLoaded();
    return new RecvTransport(listener, id, iceParameters, iceCandidates, dtlsParameters,
        sctpParameters, appData);
  }

  public void dispose() {
    disposed = true;
  }

  private void checkLoaded() {
    checkNotDisposed();
    if (rtpCapabilities == null) {
      throw new IllegalStateException("not loaded");
    }
  }

  private void checkNotDisposed() {
    if (disposed) {
      throw new IllegalStateException("Device has been disposed");
    }
  }
}
