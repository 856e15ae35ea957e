// Stand-in for the media load balancer (https://lb.balancer.example/v1/, the SDK's LoadBalancer):
// names the signaling node of a channel, and turns away protocol versions it does not serve.
package standin.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Set;

final class BalancerStandIn {

    /** Signaling protocol versions this stand-in serves (read on each request, so a run can change them). */
    private static Set<String> protocols() {
        return Set.of(System.getProperty("standin.protocols", "1").split(","));
    }

    private final String mediaHost;

    BalancerStandIn(String mediaHost) {
        this.mediaHost = mediaHost;
    }

    void handle(Https.Exchange ex) throws IOException {
        if (!ex.matches("GET", "/v1/nodes/best")) return;
        String channelId = ex.query.get("channelId");
        if (channelId == null || channelId.isEmpty() || ex.query.get("role") == null) {
            ex.error(400, "bad_request", "channelId and role are required");
            return;
        }
        if (!protocols().contains(ex.query.getOrDefault("protocol", ""))) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "protocolUnsupported");
            error.addProperty("message", "Protocol version " + ex.query.get("protocol") + " is no longer served");
            ex.json(410, error);
            return;
        }
        JsonObject node = new JsonObject();
        node.addProperty("webSocketUrl", "https://" + mediaHost + "/");
        node.addProperty("apiUrl", "https://" + mediaHost + "/");
        ex.ok(node);
    }
}
