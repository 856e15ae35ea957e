// Stand-in for the analytics service (https://analytics.app.example/, the app's AnalyticsApiService
// and the Graylog logger's v1/log): keeps every event it receives so a run can read them back.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class AnalyticsStandIn {

    private final Map<String, JsonArray> received = new LinkedHashMap<>();

    synchronized void handle(Https.Exchange ex) throws IOException {
        String kind;
        if (ex.matches("POST", "/v1/analytics/{kind}")) {
            kind = ex.param("kind");
            if (!kind.equals("qos") && !kind.equals("metrics") && !kind.equals("feedback") && !kind.equals("event")) return;
        } else if (ex.matches("POST", "/v1/log")) {
            kind = "log";
        } else {
            return;
        }
        JsonElement event;
        try {
            event = JsonParser.parseString(ex.bodyText());
        } catch (RuntimeException e) {
            ex.error(400, "bad_request", "The body is not JSON");
            return;
        }
        if (!event.isJsonObject()) {
            ex.error(400, "bad_request", "The body is not a JSON object");
            return;
        }
        received.computeIfAbsent(kind, k -> new JsonArray()).add(event);
        ex.ok(new com.google.gson.JsonObject());
    }

    synchronized JsonArray received(String kind) {
        JsonArray events = received.get(kind);
        return events == null ? new JsonArray() : events.deepCopy();
    }
}
