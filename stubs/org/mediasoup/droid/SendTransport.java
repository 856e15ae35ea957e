// Stand-in for mediasoup's org.mediasoup.droid.SendTransport: produce connects the transport on
// first use, builds the RTP parameters of the track from the router's capabilities and asks the
// listener's onProduce for the producer id the server gives.
package org.mediasoup.droid;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpParameters;

public class SendTransport extends Transport {
  public interface Listener extends Transport.Listener {
    String onProduce(Transport transport, String kind, String rtpParameters, String appData);

    String onProduceData(Transport transport, String sctpStreamParameters, String label,
        String protocol, String appData);
  }

  private final Listener listener;
  private final String rtpCapabilities;
  private int nextMid;

  SendTransport(Listener listener, String id, String iceParameters, String iceCandidates,
      String dtlsParameters, String sctpParameters, String appData, String rtpCapabilities) {
    super(listener, id, iceParameters, iceCandidates, dtlsParameters, sctpParameters, appData);
    this.listener = listener;
    this.rtpCapabilities = rtpCapabilities;
  }

  /**
   * codecOptions is ignored here; the library applies it to the codec parameters it sends.
   */
  public Producer produce(Producer.Listener listener, MediaStreamTrack track,
      List<RtpParameters.Encoding> encodings, String codecOptions, String codec, String appData) {
    checkNotClosed();
    if (track == null) {
      throw new IllegalArgumentException("missing track");
    }
    String kind = track.kind();
    String rtpParameters = createRtpParameters(kind, encodings, codec);
    setupTransport();
    String producerAppData = appData == null ? "{}" : appData;
    String id = this.listener.onProduce(this, kind, rtpParameters, producerAppData);
    Producer producer = new Producer(listener, id, track, rtpParameters, producerAppData, encodings);
    onTransportClose(producer::transportClosed);
    return producer;
  }

  /** The first codec of the track's kind (or the one asked for) with its RTX, one SSRC a layer. */
  private String createRtpParameters(
      String kind, List<RtpParameters.Encoding> encodings, String codec) {
    try {
      JSONObject capabilities = new JSONObject(rtpCapabilities);
      String wantedMimeType = codec == null ? null : new JSONObject(codec).optString("mimeType");
      JSONArray codecs = new JSONArray();
      JSONArray capabilityCodecs = capabilities.optJSONArray("codecs");
      int payloadType = -1;
      for (int i = 0; capabilityCodecs != null && i < capabilityCodecs.length(); i++) {
        JSONObject capability = capabilityCodecs.getJSONObject(i);
        String mimeType = capability.optString("mimeType");
        if (!kind.equals(capability.optString("kind")) || mimeType.endsWith("/rtx")) continue;
        // Only the asked codec's mime type is compared, case-insensitively; unlike the library's
        // codec matching, clock rate, channels and parameters play no part.
        if (wantedMimeType != null && !wantedMimeType.equalsIgnoreCase(mimeType)) continue;
        codecs.put(toCodecParameters(capability));
        payloadType = capability.optInt("preferredPayloadType");
        break;
      }
      if (codecs.length() == 0) {
        throw new IllegalStateException("no codec of kind " + kind + " in the capabilities");
      }
      for (int i = 0; i < capabilityCodecs.length(); i++) {
        JSONObject capability = capabilityCodecs.getJSONObject(i);
        JSONObject parameters = capability.optJSONObject("parameters");
        if (capability.optString("mimeType").endsWith("/rtx") && parameters != null
            && parameters.optInt("apt", -2) == payloadType) {
          codecs.put(toCodecParameters(capability));
        }
      }
      JSONArray headerExtensions = new JSONArray();
      JSONArray capabilityExtensions = capabilities.optJSONArray("headerExtensions");
      for (int i = 0; capabilityExtensions != null && i < capabilityExtensions.length(); i++) {
        JSONObject extension = capabilityExtensions.getJSONObject(i);
        // Every extension of the track's kind is taken, whatever its direction; the library leaves
        // out those the router will not receive.
        if (!kind.equals(extension.optString("kind"))) continue;
        headerExtensions.put(new JSONObject()
            .put("uri", extension.optString("uri"))
            .put("id", extension.optInt("preferredId"))
            .put("encrypt", extension.optBoolean("preferredEncrypt"))
            .put("parameters", new JSONObject()));
      }
      JSONArray rtpEncodings = new JSONArray();
      if (encodings == null || encodings.isEmpty()) {
        // No rtx entry with its own SSRC goes into the encodings, even when an RTX codec was added
        // above, unlike the library.
        rtpEncodings.put(new JSONObject().put("ssrc", newSsrc()));
      } else {
        for (int i = 0; i < encodings.size(); i++) {
          RtpParameters.Encoding encoding = encodings.get(i);
          JSONObject rtpEncoding = new JSONObject().put("ssrc", newSsrc());
          if (encodings.size() > 1) {
            rtpEncoding.put("rid", encoding.rid != null ? encoding.rid : "r" + i);
          }
          rtpEncoding.put("active", encoding.active);
          if (encoding.maxBitrateBps != null) rtpEncoding.put("maxBitrate", encoding.maxBitrateBps);
          if (encoding.maxFramerate != null) rtpEncoding.put("maxFramerate", encoding.maxFramerate);
          if (encoding.scaleResolutionDownBy != null) {
            rtpEncoding.put("scaleResolutionDownBy", encoding.scaleResolutionDownBy);
          }
          rtpEncodings.put(rtpEncoding);
        }
      }
      return new JSONObject()
          .put("mid", String.valueOf(nextMid++))
          .put("codecs", codecs)
          .put("headerExtensions", headerExtensions)
          .put("encodings", rtpEncodings)
          .put("rtcp", new JSONObject().put("cname", randomHex(8, "")).put("reducedSize", true))
          .toString();
    } catch (JSONException e) {
      throw new IllegalStateException("invalid RTP capabilities: " + e.getMessage());
    }
  }

  private static JSONObject toCodecParameters(JSONObject capability) throws JSONException {
    JSONObject codec = new JSONObject()
        .put("mimeType", capability.optString("mimeType"))
        .put("payloadType", capability.optInt("preferredPayloadType"))
        .put("clockRate", capability.optInt("clockRate"))
        .put("parameters", capability.optJSONObject("parameters") != null
            ? capability.getJSONObject("parameters") : new JSONObject())
        .put("rtcpFeedback", capability.optJSONArray("rtcpFeedback") != null
            ? capability.getJSONArray("rtcpFeedback") : new JSONArray());
    if (capability.has("channels")) codec.put("channels", capability.getInt("channels"));
    return codec;
  }

  private static long newSsrc() {
    return 100000000L + random.nextInt(900000000);
  }
}
