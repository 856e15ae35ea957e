// Stand-in for a Centrifugo server (the app's wss://events.app.example/connection/websocket and the
// chat's socket URL): the centrifuge-java client's protocol v2 — varint-delimited protobuf Command and
// Reply messages in binary WebSocket frames, using the client's own protocol classes. It checks the
// connection token, subscribes the connection to the channels its token names (server-side
// subscriptions) or that it asks for and may read, and pushes publications to each subscriber.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import io.github.centrifugal.centrifuge.internal.protocol.Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

/**
 * Decodes each binary frame into length-delimited commands and answers them on the same socket. A
 * connect whose token verifies stores the claims and subscribes the connection to the token's
 * channels; commands other than connect are refused until then. publishData pushes a publication
 * to every connection holding the channel, and the ping task sends empty replies to connected
 * clients.
 */
final class CentrifugoStandIn {

    private static final int PING_INTERVAL_SECONDS = 25;
    private static final int ERROR_UNAUTHORIZED = 101;
    private static final int ERROR_PERMISSION_DENIED = 103;

    private final Tokens tokens;
    /** May the holder of these token claims subscribe to this channel (client-side subscription)? */
    private final BiPredicate<JsonObject, String> mayRead;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "standin-centrifugo-ping");
        thread.setDaemon(true);
        return thread;
    });
    private long offset;
    private final AtomicInteger connectsAnswered = new AtomicInteger();

    private static final class Connection {
        final Https.WebSocket webSocket;
        final Set<String> channels = ConcurrentHashMap.newKeySet();
        volatile JsonObject claims;

        Connection(Https.WebSocket webSocket) {
            this.webSocket = webSocket;
        }
    }

    CentrifugoStandIn(Tokens tokens, BiPredicate<JsonObject, String> mayRead) {
        this.tokens = tokens;
        this.mayRead = mayRead;
        pinger.scheduleAtFixedRate(() -> {
            for (Connection connection : connections) {
                if (connection.claims != null) send(connection, Protocol.Reply.newBuilder().build());
            }
        }, PING_INTERVAL_SECONDS, PING_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    static String roomChannel(String roomId) {
        return "room:" + roomId;
    }

    static String waitingChannel(String waitId) {
        return "waitroom:" + waitId;
    }

    void handle(Https.Exchange ex) throws IOException {
        if (!ex.path.equals("/connection/websocket") || !ex.isWebSocketUpgrade()) return;
        Connection connection = new Connection(ex.upgrade());
        connections.add(connection);
        try {
            connection.webSocket.readLoop(new Https.WebSocket.Listener() {
                @Override
                public void onText(String text) {
                    // Text frames close the connection here, whereas Centrifugo serves its JSON
                    // protocol over text frames.
                    connection.webSocket.close();
                }

                @Override
                public void onBinary(byte[] data) throws IOException {
                    ByteArrayInputStream in = new ByteArrayInputStream(data);
                    while (in.available() > 0) {
                        Protocol.Command command = Protocol.Command.parseDelimitedFrom(in);
                        if (command == null) break;
                        onCommand(connection, command);
                    }
                }
            });
        } finally {
            connections.remove(connection);
        }
    }

    /** Publishes the app's event envelope {"event", "payload"} to the channel's subscribers. */
    void publish(String channel, String event, JsonElement payload) {
        JsonObject data = new JsonObject();
        data.addProperty("event", event);
        data.add("payload", payload);
        publishData(channel, data);
    }

    void publishData(String channel, JsonElement data) {
        Protocol.Publication publication;
        synchronized (this) {
            publication = Protocol.Publication.newBuilder()
                    .setData(ByteString.copyFrom(data.toString(), StandardCharsets.UTF_8))
                    .setOffset(++offset)
                    .build();
        }
        Protocol.Reply reply = Protocol.Reply.newBuilder()
                .setPush(Protocol.Push.newBuilder().setChannel(channel).setPub(publication))
                .build();
        for (Connection connection : connections) {
            if (connection.channels.contains(channel)) send(connection, reply);
        }
    }

    private void onCommand(Connection connection, Protocol.Command command) {
        Protocol.Reply.Builder reply = Protocol.Reply.newBuilder().setId(command.getId());
        if (command.hasConnect()) {
            JsonObject claims = tokens.verify(command.getConnect().getToken());
            if (claims == null) {
                send(connection, reply.setError(error(ERROR_UNAUTHORIZED, "unauthorized")).build());
                return;
            }
            connection.claims = claims;
            Protocol.ConnectResult.Builder result = Protocol.ConnectResult.newBuilder()
                    .setClient(UUID.randomUUID().toString())
                    .setVersion("stand-in")
                    .setPing(PING_INTERVAL_SECONDS)
                    .setPong(false);
            for (String channel : tokenChannels(claims)) {
                connection.channels.add(channel);
                result.putSubs(channel, Protocol.SubscribeResult.newBuilder().build());
            }
            send(connection, reply.setConnect(result).build());
            connectsAnswered.incrementAndGet();
        } else if (connection.claims == null) {
            if (command.getId() != 0) send(connection, reply.setError(error(ERROR_UNAUTHORIZED, "unauthorized")).build());
        } else if (command.hasSubscribe()) {
            String channel = command.getSubscribe().getChannel();
            JsonObject subscriptionClaims = tokens.verify(command.getSubscribe().getToken());
            boolean allowed = tokenChannels(connection.claims).contains(channel)
                    || (subscriptionClaims != null && channel.equals(ApiStandIn.string(subscriptionClaims, "channel")))
                    || mayRead.test(connection.claims, channel);
            if (!allowed) {
                send(connection, reply.setError(error(ERROR_PERMISSION_DENIED, "permission denied")).build());
                return;
            }
            connection.channels.add(channel);
            send(connection, reply.setSubscribe(Protocol.SubscribeResult.newBuilder()).build());
        } else if (command.hasUnsubscribe()) {
            connection.channels.remove(command.getUnsubscribe().getChannel());
            send(connection, reply.setUnsubscribe(Protocol.UnsubscribeResult.newBuilder()).build());
        } else if (command.hasRefresh()) {
            JsonObject claims = tokens.verify(command.getRefresh().getToken());
            if (claims == null) {
                send(connection, reply.setError(error(ERROR_UNAUTHORIZED, "unauthorized")).build());
                return;
            }
            connection.claims = claims;
            send(connection, reply.setRefresh(Protocol.RefreshResult.newBuilder()
                    .setClient(UUID.randomUUID().toString()).setVersion("stand-in")).build());
        } else if (command.hasPing()) {
            send(connection, reply.setPing(Protocol.PingResult.newBuilder()).build());
        } else if (command.getId() != 0) {
            // Publish, presence, history and RPC commands get a permission-denied error here,
            // whereas Centrifugo serves them as its configuration allows.
            send(connection, reply.setError(error(ERROR_PERMISSION_DENIED, "not served by the stand-in")).build());
        }
    }

    private static List<String> tokenChannels(JsonObject claims) {
        List<String> channels = new ArrayList<>();
        if (claims.has("channels")) claims.getAsJsonArray("channels").forEach(channel -> channels.add(channel.getAsString()));
        return channels;
    }

    private static Protocol.Error error(int code, String message) {
        return Protocol.Error.newBuilder().setCode(code).setMessage(message).build();
    }

    private void send(Connection connection, Protocol.Reply reply) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            reply.writeDelimitedTo(out);
            connection.webSocket.sendBinary(out.toByteArray());
        } catch (IOException e) {
            connection.webSocket.close();
        }
    }

    /** How many clients' connects were answered so far: each gets the events published from then on. */
    int connectsAnswered() {
        return connectsAnswered.get();
    }
}
