// Stand-in for the media signaling node (the webSocketUrl the balancer names; the SDK's
// SocketIOInstantEventsGateway): Engine.IO 4 (long polling, upgraded to WebSocket) and Socket.IO 5
// on the default namespace, answering each request from the channel's state — peers, transports,
// producers, consumers — and pushing the events the SDK listens for to the other peers. It stands
// in for a media server's signaling only: no media flows. A run can add a peer of its own.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class SignalingStandIn {

    private static final long PING_INTERVAL_MS = 25_000;
    private static final long PING_TIMEOUT_MS = 20_000;
    private static final char RECORD_SEPARATOR = '\u001e';

    private final StandIn standIn;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** channelId → peerId → peer */
    private final Map<String, Map<String, Peer>> channels = new LinkedHashMap<>();
    private final Map<String, JsonObject> transports = new LinkedHashMap<>();
    private final Map<String, JsonObject> producers = new LinkedHashMap<>();
    private final Map<String, JsonObject> consumers = new LinkedHashMap<>();
    /** channelId → id of the data producer that reports audio levels */
    private final Map<String, String> audioObservers = new LinkedHashMap<>();
    private final Map<String, JsonObject> roomsByChannel = new ConcurrentHashMap<>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "standin-signaling-heartbeat");
        thread.setDaemon(true);
        return thread;
    });

    /** One peer of a channel: a Socket.IO connection, or the stand-in's own peer (session null). */
    private static final class Peer {
        final String id;
        final Session session;
        String channelId;
        String uid;
        String role;
        JsonArray groups = new JsonArray();
        JsonArray producePermissions = new JsonArray();
        JsonObject appData = new JsonObject();
        /** The confirmation ask this peer has not answered yet (the latest one), or null. */
        Object activityConfirmationPending;
        /** What the stand-in's own peer has received, as [name, data] events, oldest first. */
        final JsonArray received = new JsonArray();

        Peer(String id, Session session) {
            this.id = id;
            this.session = session;
        }
    }

    /** An Engine.IO session, and the Socket.IO connection on it. */
    private final class Session {
        final String sid = newId();
        final List<String> outbox = new ArrayList<>();
        volatile Https.WebSocket webSocket;
        volatile boolean upgraded;
        volatile boolean probed;
        volatile boolean closed;
        volatile long lastPong = System.currentTimeMillis();
        JsonObject claims;
        Peer peer;

        synchronized void send(String packet) {
            if (closed) return;
            if (upgraded && webSocket != null) {
                try {
                    webSocket.sendText(packet);
                } catch (IOException e) {
                    close();
                }
            } else {
                outbox.add(packet);
                notifyAll();
            }
        }

        /** Waits for packets for a long poll; "6" (noop) ends a poll the upgrade overtook. */
        synchronized String poll() throws InterruptedException {
            long deadline = System.currentTimeMillis() + PING_INTERVAL_MS;
            while (outbox.isEmpty() && !closed && !upgraded && !probed && System.currentTimeMillis() < deadline) {
                wait(Math.max(1, deadline - System.currentTimeMillis()));
            }
            if (outbox.isEmpty()) return closed ? "1" : "6";
            String payload = String.join(String.valueOf(RECORD_SEPARATOR), outbox);
            outbox.clear();
            return payload;
        }

        /** The WebSocket probe came: a waiting poll ends, so the client can pause polling and upgrade. */
        synchronized void probe() {
            probed = true;
            notifyAll();
        }

        synchronized void upgrade() {
            upgraded = true;
            for (String packet : outbox) {
                try {
                    webSocket.sendText(packet);
                } catch (IOException e) {
                    closed = true;
                }
            }
            outbox.clear();
            notifyAll();
        }

        void close() {
            synchronized (this) {
                if (closed) return;
                closed = true;
                notifyAll();
            }
            sessions.remove(sid);
            if (webSocket != null) webSocket.close();
            peerLeft(this);
        }
    }

    SignalingStandIn(StandIn standIn) {
        this.standIn = standIn;
        heartbeat.scheduleAtFixedRate(this::ping, PING_INTERVAL_MS, PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    void stop() {
        heartbeat.shutdownNow();
        for (Session session : new ArrayList<>(sessions.values())) session.close();
    }

    private void ping() {
        long now = System.currentTimeMillis();
        for (Session session : new ArrayList<>(sessions.values())) {
            // The timeout is checked only when the heartbeat runs, every 25 s, so a silent client
            // is closed later than in Engine.IO, which closes 20 s after an unanswered ping.
            // Example: the last pong comes at 0 s. At the 25 s tick, 25 is not over 45, so a ping
            // goes out. At the 50 s tick, 50 is over 45, so the session closes, rather than at 45
            // s.
            if (now - session.lastPong > PING_INTERVAL_MS + PING_TIMEOUT_MS) session.close();
            else session.send("2");
        }
    }

    // Engine.IO transport

    void handle(Https.Exchange ex) throws IOException {
        if (!ex.path.startsWith("/socket.io")) return;
        if (!"4".equals(ex.query.get("EIO"))) {
            ex.error(400, "bad_request", "Only Engine.IO protocol 4 is served");
            return;
        }
        String sid = ex.query.get("sid");
        Session session = sid == null ? null : sessions.get(sid);
        if (sid != null && session == null) {
            ex.text(400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if (ex.isWebSocketUpgrade()) {
            Https.WebSocket webSocket = ex.upgrade();
            if (session == null) {
                session = new Session();
                sessions.put(session.sid, session);
                session.webSocket = webSocket;
                session.upgraded = true;
                session.send("0" + handshake(session, false));
            } else {
                session.webSocket = webSocket;
            }
            Session current = session;
            webSocket.readLoop(new Https.WebSocket.Listener() {
                @Override
                public void onText(String text) {
                    if (text.equals("2probe")) {
                        try {
                            webSocket.sendText("3probe");
                            current.probe();
                        } catch (IOException e) {
                            current.close();
                        }
                    } else if (text.equals("5")) {
                        current.upgrade();
                    } else {
                        onEnginePacket(current, text);
                    }
                }

                @Override
                public void onBinary(byte[] data) {
                }
            });
            if (session.webSocket == webSocket) session.close();
            return;
        }
        if (session == null) {
            if (!"GET".equals(ex.method)) {
                ex.text(400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
                return;
            }
            session = new Session();
            sessions.put(session.sid, session);
            ex.text(200, "0" + handshake(session, true));
        } else if ("GET".equals(ex.method)) {
            try {
                ex.text(200, session.poll());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if ("POST".equals(ex.method)) {
            for (String packet : ex.bodyText().split(String.valueOf(RECORD_SEPARATOR))) {
                if (!packet.isEmpty()) onEnginePacket(session, packet);
            }
            ex.text(200, "ok");
        }
    }

    private String handshake(Session session, boolean polling) {
        JsonObject handshake = new JsonObject();
        handshake.addProperty("sid", session.sid);
        JsonArray upgrades = new JsonArray();
        if (polling) upgrades.add("websocket");
        handshake.add("upgrades", upgrades);
        handshake.addProperty("pingInterval", PING_INTERVAL_MS);
        handshake.addProperty("pingTimeout", PING_TIMEOUT_MS);
        handshake.addProperty("maxPayload", 1_000_000);
        return handshake.toString();
    }

    private void onEnginePacket(Session session, String packet) {
        switch (packet.charAt(0)) {
            case '1':
                session.close();
                break;
            case '3':
                session.lastPong = System.currentTimeMillis();
                break;
            case '4':
                onSocketIOPacket(session, packet.substring(1));
                break;
            default:
                break;
        }
    }

    // Socket.IO on the default namespace

    private void onSocketIOPacket(Session session, String packet) {
        char type = packet.charAt(0);
        int index = 1;
        // A namespace prefix is skipped, not checked, and every reply goes out on the default
        // namespace. Socket.IO would instead refuse a connection to an unknown namespace with a
        // connect error, "Invalid namespace".
        if (index < packet.length() && packet.charAt(index) == '/') {
            int comma = packet.indexOf(',', index);
            index = comma < 0 ? packet.length() : comma + 1;
        }
        int idStart = index;
        while (index < packet.length() && Character.isDigit(packet.charAt(index))) index++;
        String ackId = index > idStart ? packet.substring(idStart, index) : null;
        String json = packet.substring(index);
        // Only CONNECT, DISCONNECT and EVENT packets are acted on. An ACK from the client, a
        // CONNECT_ERROR and the binary types are ignored, unlike Socket.IO, which routes client
        // acks to the server's callbacks.
        switch (type) {
            case '0':
                onConnect(session, json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject());
                break;
            case '1':
                session.close();
                break;
            case '2':
                JsonArray event = JsonParser.parseString(json).getAsJsonArray();
                String name = event.get(0).getAsString();
                JsonObject args = event.size() > 1 && event.get(1).isJsonObject() ? event.get(1).getAsJsonObject() : new JsonObject();
                JsonObject response;
                synchronized (this) {
                    response = onRequest(session, name, args);
                }
                if (ackId != null) {
                    JsonArray ackArgs = new JsonArray();
                    ackArgs.add(response);
                    session.send("43" + ackId + ackArgs);
                }
                break;
            default:
                break;
        }
    }

    private void onConnect(Session session, JsonObject auth) {
        JsonObject claims = standIn.tokens.verify(ApiStandIn.string(auth, "token"));
        if (claims == null || !claims.has("channelId")) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "unauthorized");
            JsonObject data = new JsonObject();
            data.addProperty("errorCode", "unauthorized");
            data.addProperty("cause", "The signaling token is missing, invalid or expired");
            error.add("data", data);
            session.send("44" + error);
            return;
        }
        session.claims = claims;
        // API version 3 keeps the participant's peer id across reconnections.
        String peerId = "3".equals(ApiStandIn.string(auth, "apiVersion")) && claims.has("participantId")
                ? claims.get("participantId").getAsString() : newId();
        session.peer = new Peer(peerId, session);
        JsonObject connected = new JsonObject();
        connected.addProperty("sid", peerId);
        session.send("40" + connected);
    }

    private JsonObject onRequest(Session session, String name, JsonObject args) {
        Peer peer = session.peer;
        if (peer == null) return failure("unauthorized", "Not connected");
        if (!name.equals("channel.join") && peer.channelId == null && !name.equals("peer.ping")) {
            return failure("notJoined", "Join a channel first");
        }
        switch (name) {
            case "channel.join":
                return join(session, peer, args);
            case "channel.getPeers": {
                JsonArray list = new JsonArray();
                // The caller is listed too: its client takes its own permissions from the list
                for (Peer other : channel(peer.channelId).values()) list.add(describe(other, true));
                JsonObject response = success();
                response.add("peers", list);
                return response;
            }
            case "channel.getAudioObserverProducer": {
                JsonObject response = success();
                response.addProperty("producerId", audioObservers.computeIfAbsent(peer.channelId, id -> newId()));
                return response;
            }
            case "channel.confirmActivity":
                if (peer.activityConfirmationPending == null) return failure("notRequired", "No confirmation was asked for");
                peer.activityConfirmationPending = null;
                emitTo(peer, "channel.activityConfirmationAcquired", new JsonObject());
                return success();
            case "peer.ping":
                return success();
            case "peer.updateAppData": {
                peer.appData = args.has("appData") && args.get("appData").isJsonObject()
                        ? args.getAsJsonObject("appData") : new JsonObject();
                JsonObject update = new JsonObject();
                update.addProperty("peerId", peer.id);
                update.add("appData", peer.appData);
                // The other peers hear of the update
                emitToOthers(peer, "peer.updateAppData", update);
                return success();
            }
            case "router.getRtpCapabilities": {
                JsonObject response = success();
                response.add("rtpCapabilities", rtpCapabilities());
                return response;
            }
            case "transport.create":
                return createTransport(peer);
            case "transport.connect": {
                JsonObject transport = ownTransport(peer, args);
                if (transport == null) return failure("notFound", "Unknown transport");
                transport.add("remoteDtlsParameters", args.get("dtlsParameters"));
                transport.addProperty("connected", true);
                return success();
            }
            case "transport.getIceParameters": {
                JsonObject transport = ownTransport(peer, args);
                if (transport == null) return failure("notFound", "Unknown transport");
                transport.add("iceParameters", iceParameters());
                JsonObject response = success();
                response.add("iceParameters", transport.get("iceParameters"));
                return response;
            }
            case "transport.produce":
                return produce(peer, args);
            case "producer.close":
            case "producer.pause":
            case "producer.resume":
            case "producer.setMaxSpatialLayer":
                return producerRequest(peer, name, args);
            case "producer.requestMaxSpatialLayer": {
                JsonObject producer = producers.get(ApiStandIn.string(args, "producerId"));
                if (producer == null) return failure("notFound", "Unknown producer");
                Peer owner = channel(peer.channelId).get(ApiStandIn.string(producer, "peerId"));
                JsonObject request = new JsonObject();
                request.add("producerId", producer.get("id"));
                request.add("spatialLayer", args.get("spatialLayer"));
                if (owner != null) emitTo(owner, "producer.requestMaxSpatialLayer", request);
                return success();
            }
            case "consumer.create":
                return consume(peer, args);
            case "dataConsumer.create":
                return consumeData(peer, args);
            case "consumer.close":
            case "consumer.pause":
            case "consumer.resume":
            case "consumer.changeConsumerPreferredLayers": {
                JsonObject consumer = consumers.get(ApiStandIn.string(args, "consumerId"));
                if (consumer == null || !peer.id.equals(ApiStandIn.string(consumer, "peerId"))) {
                    return failure("notFound", "Unknown consumer");
                }
                if (name.equals("consumer.close")) consumers.remove(consumer.get("id").getAsString());
                else if (name.equals("consumer.pause")) consumer.addProperty("paused", true);
                else if (name.equals("consumer.resume")) consumer.addProperty("paused", false);
                else consumer.add("preferredSpatialLayer", args.get("spatialLayer"));
                return success();
            }
            default:
                return failure("unknownRequest", "Unknown request " + name);
        }
    }

    private JsonObject join(Session session, Peer peer, JsonObject args) {
        String channelId = ApiStandIn.string(args, "channelId");
        if (channelId == null || !channelId.equals(ApiStandIn.string(session.claims, "channelId"))) {
            return failure("forbidden", "The signaling token is not for this channel");
        }
        if (peer.channelId != null) return failure("alreadyJoined", "Already in a channel");
        Peer previous = channel(channelId).get(peer.id);
        if (previous != null && previous.session != null && previous.session != session) {
            previous.session.peer = null;
            removePeer(previous);
        }
        peer.channelId = channelId;
        peer.uid = ApiStandIn.string(args, "uid") != null ? ApiStandIn.string(args, "uid")
                : ApiStandIn.string(session.claims, "participantId");
        peer.role = ApiStandIn.string(args, "role");
        peer.appData = args.has("appData") && args.get("appData").isJsonObject() ? args.getAsJsonObject("appData") : new JsonObject();
        String roomRole = ApiStandIn.string(session.claims, "role");
        boolean moderator = "role_room_owner".equals(roomRole) || "role_room_moderator".equals(roomRole);
        peer.groups = new JsonArray();
        peer.groups.add(moderator ? "moderator" : "user");
        peer.producePermissions = producePermissions(channelId, moderator);
        addPeer(peer);
        return success();
    }

    private void addPeer(Peer peer) {
        channel(peer.channelId).put(peer.id, peer);
        // Every peer of the channel hears of the join, the joining one too (the SDK's local peer joined)
        for (Peer other : channel(peer.channelId).values()) emitTo(other, "channel.join", describe(peer, false));
        participantsCountChanged(peer.channelId);
    }

    private JsonArray producePermissions(String channelId, boolean moderator) {
        JsonObject room = roomOf(channelId);
        JsonArray permissions = new JsonArray();
        if (moderator || room == null || bool(room, "isCameraPublishingAllowed")) permissions.add("camera");
        if (moderator || room == null || bool(room, "isMicrophonePublishingAllowed")) permissions.add("microphone");
        if (moderator || room == null || bool(room, "isScreenMediaPublishingAllowed")) {
            permissions.add("screen-video");
            permissions.add("screen-audio");
        }
        return permissions;
    }

    private JsonObject createTransport(Peer peer) {
        JsonObject transport = new JsonObject();
        String id = UUID.randomUUID().toString();
        transport.addProperty("id", id);
        transport.addProperty("peerId", peer.id);
        transport.add("iceParameters", iceParameters());
        JsonArray candidates = new JsonArray();
        JsonObject candidate = new JsonObject();
        candidate.addProperty("foundation", "udpcandidate");
        candidate.addProperty("priority", 1076302079L);
        candidate.addProperty("ip", InetAddress.getLoopbackAddress().getHostAddress());
        candidate.addProperty("port", 40000 + random.nextInt(10000));
        candidate.addProperty("type", "host");
        candidate.addProperty("protocol", "udp");
        candidates.add(candidate);
        transport.add("iceCandidates", candidates);
        JsonObject dtls = new JsonObject();
        dtls.addProperty("role", "auto");
        JsonArray fingerprints = new JsonArray();
        JsonObject fingerprint = new JsonObject();
        fingerprint.addProperty("algorithm", "sha-256");
        byte[] digest = new byte[32];
        random.nextBytes(digest);
        fingerprint.addProperty("value", HexFormat.ofDelimiter(":").withUpperCase().formatHex(digest));
        fingerprints.add(fingerprint);
        dtls.add("fingerprints", fingerprints);
        transport.add("dtlsParameters", dtls);
        JsonObject sctp = new JsonObject();
        sctp.addProperty("port", 5000);
        sctp.addProperty("OS", 1024);
        sctp.addProperty("MIS", 1024);
        sctp.addProperty("maxMessageSize", 262144);
        transport.add("sctpParameters", sctp);
        transports.put(id, transport);
        JsonObject response = success();
        for (String key : new String[]{"id", "iceParameters", "iceCandidates", "dtlsParameters", "sctpParameters"}) {
            response.add(key, transport.get(key));
        }
        return response;
    }

    private JsonObject produce(Peer peer, JsonObject args) {
        JsonObject transport = ownTransport(peer, args);
        if (transport == null) return failure("notFound", "Unknown transport");
        JsonObject appData = args.has("appData") && args.get("appData").isJsonObject() ? args.getAsJsonObject("appData") : new JsonObject();
        String label = ApiStandIn.string(appData, "label");
        String permission = label == null ? null : label;
        if (permission != null && !peer.producePermissions.contains(new JsonPrimitive(permission))) {
            return failure("forbidden", "No permission to produce " + label);
        }
        JsonObject producer = addProducer(peer, ApiStandIn.string(args, "kind"), label, args.get("rtpParameters"), appData);
        JsonObject response = success();
        response.add("id", producer.get("id"));
        return response;
    }

    private JsonObject addProducer(Peer peer, String kind, String label, JsonElement rtpParameters, JsonObject appData) {
        JsonObject producer = new JsonObject();
        producer.addProperty("id", UUID.randomUUID().toString());
        producer.addProperty("peerId", peer.id);
        producer.addProperty("kind", kind);
        producer.addProperty("label", label);
        producer.addProperty("paused", false);
        producer.add("rtpParameters", rtpParameters);
        producer.add("appData", appData);
        producers.put(producer.get("id").getAsString(), producer);
        emitToOthers(peer, "peer.newProducer", producerDTO(producer));
        return producer;
    }

    private JsonObject producerRequest(Peer peer, String name, JsonObject args) {
        JsonObject producer = producers.get(ApiStandIn.string(args, "producerId"));
        if (producer == null || !peer.id.equals(ApiStandIn.string(producer, "peerId"))) {
            return failure("notFound", "Unknown producer");
        }
        JsonObject ids = new JsonObject();
        ids.addProperty("peerId", peer.id);
        ids.add("producerId", producer.get("id"));
        switch (name) {
            case "producer.close":
                closeProducer(peer, producer);
                break;
            case "producer.pause":
                producer.addProperty("paused", true);
                emitToOthers(peer, "producer.paused", ids);
                break;
            case "producer.resume":
                producer.addProperty("paused", false);
                emitToOthers(peer, "producer.resumed", ids);
                break;
            default:
                producer.add("maxSpatialLayer", args.get("maxSpatialLayer"));
                ids.add("spatialLayer", args.get("maxSpatialLayer"));
                emitToOthers(peer, "producer.setMaxSpatialLayer", ids);
                break;
        }
        return success();
    }

    private void closeProducer(Peer peer, JsonObject producer) {
        producers.remove(producer.get("id").getAsString());
        consumers.values().removeIf(consumer -> producer.get("id").equals(consumer.get("producerId")));
        emitToOthers(peer, "producer.close", producerDTO(producer));
    }

    private JsonObject consume(Peer peer, JsonObject args) {
        JsonObject transport = ownTransport(peer, args);
        JsonObject producer = producers.get(ApiStandIn.string(args, "producerId"));
        if (transport == null || producer == null) return failure("notFound", "Unknown transport or producer");
        JsonObject consumer = new JsonObject();
        consumer.addProperty("id", UUID.randomUUID().toString());
        consumer.addProperty("peerId", peer.id);
        consumer.add("producerId", producer.get("id"));
        consumer.add("kind", producer.get("kind"));
        consumer.addProperty("paused", false);
        consumers.put(consumer.get("id").getAsString(), consumer);
        JsonObject response = success();
        response.add("id", consumer.get("id"));
        response.add("producerId", producer.get("id"));
        response.add("kind", producer.get("kind"));
        response.add("rtpParameters", producer.get("rtpParameters"));
        response.add("producerPaused", producer.get("paused"));
        JsonObject appData = new JsonObject();
        JsonObject producerData = producer.get("appData").getAsJsonObject().deepCopy();
        if (producer.has("maxSpatialLayer")) producerData.add("maxSpatialLayer", producer.get("maxSpatialLayer"));
        appData.add("producerData", producerData);
        appData.add("peerId", producer.get("peerId"));
        response.add("appData", appData);
        return response;
    }

    private JsonObject consumeData(Peer peer, JsonObject args) {
        JsonObject transport = ownTransport(peer, args);
        String dataProducerId = ApiStandIn.string(args, "dataProducerId");
        if (transport == null || dataProducerId == null || !dataProducerId.equals(audioObservers.get(peer.channelId))) {
            return failure("notFound", "Unknown transport or data producer");
        }
        JsonObject response = success();
        response.addProperty("id", UUID.randomUUID().toString());
        response.addProperty("dataProducerId", dataProducerId);
        response.addProperty("label", "audioObserver");
        response.addProperty("protocol", "json");
        JsonObject stream = new JsonObject();
        stream.addProperty("streamId", random.nextInt(1024));
        stream.addProperty("ordered", true);
        response.add("sctpStreamParameters", stream);
        response.add("appData", args.has("appData") ? args.get("appData") : new JsonObject());
        return response;
    }

    private void peerLeft(Session session) {
        synchronized (this) {
            Peer peer = session.peer;
            if (peer == null || peer.channelId == null) return;
            removePeer(peer);
        }
    }

    private void removePeer(Peer peer) {
        Map<String, Peer> channel = channel(peer.channelId);
        if (channel.remove(peer.id) == null) return;
        producers.values().removeIf(producer -> peer.id.equals(ApiStandIn.string(producer, "peerId")));
        consumers.values().removeIf(consumer -> peer.id.equals(ApiStandIn.string(consumer, "peerId")));
        transports.values().removeIf(transport -> peer.id.equals(ApiStandIn.string(transport, "peerId")));
        for (Peer other : channel.values()) {
            if (other.session != null) other.session.send("42" + event("peer.disconnected", new JsonPrimitive(peer.id)));
        }
        participantsCountChanged(peer.channelId);
    }

    // What the REST side and a run ask of the channel

    synchronized int peerCount(String channelId) {
        Map<String, Peer> channel = channels.get(channelId);
        return channel == null ? 0 : channel.size();
    }

    /** Sends a custom event ("channel.event") to every peer of the channel. */
    synchronized void channelEvent(String channelId, String eventName, JsonObject data) {
        JsonObject event = new JsonObject();
        event.addProperty("channelId", channelId);
        event.addProperty("eventName", eventName);
        event.add("data", data);
        for (Peer peer : channel(channelId).values()) emitTo(peer, "channel.event", event);
    }

    /** Ends the call: every peer is disconnected by the server. */
    void closeChannel(String channelId) {
        List<Session> toClose = new ArrayList<>();
        synchronized (this) {
            for (Peer peer : new ArrayList<>(channel(channelId).values())) {
                if (peer.session != null) {
                    peer.session.send("41");
                    toClose.add(peer.session);
                }
                removePeer(peer);
            }
            channels.remove(channelId);
        }
        for (Session session : toClose) session.peer = null;
    }

    synchronized String addRemotePeer(String channelId, String name) {
        Peer peer = new Peer(newId(), null);
        peer.channelId = channelId;
        peer.uid = UUID.randomUUID().toString();
        peer.role = "host";
        peer.groups.add("user");
        peer.producePermissions = producePermissions(channelId, false);
        peer.appData.addProperty("name", name == null ? "Remote peer" : name);
        // As a client that joined with no approval needed and shows itself in the grid
        peer.appData.addProperty("joinApproval", "notNeeded");
        peer.appData.addProperty("isOutOfScreen", false);
        addPeer(peer);
        JsonObject audio = new JsonObject();
        audio.addProperty("peerId", peer.id);
        audio.addProperty("label", "microphone");
        addProducer(peer, "audio", "microphone", opusRtpParameters(), audio);
        JsonObject video = new JsonObject();
        video.addProperty("peerId", peer.id);
        video.addProperty("label", "camera");
        addProducer(peer, "video", "camera", vp8RtpParameters(), video);
        return peer.id;
    }

    synchronized void removeRemotePeer(String peerId) {
        for (Map<String, Peer> channel : new ArrayList<>(channels.values())) {
            Peer peer = channel.get(peerId);
            if (peer != null && peer.session == null) {
                for (JsonObject producer : new ArrayList<>(producers.values())) {
                    if (peerId.equals(ApiStandIn.string(producer, "peerId"))) closeProducer(peer, producer);
                }
                removePeer(peer);
            }
        }
    }

    synchronized void sendRemoteReaction(String peerId, String reactionType) {
        for (Map<String, Peer> channel : new ArrayList<>(channels.values())) {
            Peer peer = channel.get(peerId);
            if (peer != null) {
                JsonObject data = new JsonObject();
                data.addProperty("peerId", peerId);
                data.addProperty("reactionType", reactionType);
                channelEvent(peer.channelId, "newReaction", data);
            }
        }
    }

    /** Closes the Socket.IO connections of the channel's peers, as a lost network does; returns how many. */
    int dropConnections(String channelId) {
        List<Session> toClose = new ArrayList<>();
        synchronized (this) {
            for (Peer peer : channel(channelId).values()) if (peer.session != null) toClose.add(peer.session);
        }
        for (Session session : toClose) session.close();
        return toClose.size();
    }

    // Helpers

    private void participantsCountChanged(String channelId) {
        JsonObject room = roomOf(channelId);
        JsonObject data = new JsonObject();
        if (room != null) data.add("roomId", room.get("id"));
        data.addProperty("participantsCountInRoom", channel(channelId).size());
        channelEvent(channelId, "updateRoomParticipantsCount", data);
    }

    private JsonObject roomOf(String channelId) {
        return roomsByChannel.get(channelId);
    }

    /** The REST side's copy of a room's settings, for the permissions of its channel's peers. */
    void setRoom(String channelId, JsonObject room) {
        if (room == null) roomsByChannel.remove(channelId);
        else roomsByChannel.put(channelId, room);
        if (room != null) {
            synchronized (this) {
                producePermissionsChanged(channelId);
            }
        }
    }

    /** Gives the channel's users the room's produce permissions; a lost one closes its producers. */
    private void producePermissionsChanged(String channelId) {
        Map<String, Peer> channel = channels.get(channelId);
        if (channel == null) return;
        JsonArray permissions = producePermissions(channelId, false);
        JsonArray changed = new JsonArray();
        for (Peer peer : channel.values()) {
            if (!peer.groups.contains(new JsonPrimitive("user"))) continue;
            for (JsonElement label : permissions) {
                if (!peer.producePermissions.contains(label) && !changed.contains(label)) changed.add(label);
            }
            for (JsonElement label : peer.producePermissions) {
                if (!permissions.contains(label) && !changed.contains(label)) changed.add(label);
            }
        }
        if (changed.size() == 0) return;
        for (Peer peer : new ArrayList<>(channel.values())) {
            if (!peer.groups.contains(new JsonPrimitive("user"))) continue;
            peer.producePermissions = permissions;
            for (JsonObject producer : new ArrayList<>(producers.values())) {
                if (peer.id.equals(ApiStandIn.string(producer, "peerId")) && producer.get("label") != null
                        && !permissions.contains(producer.get("label"))) {
                    JsonObject forceClosed = new JsonObject();
                    forceClosed.add("producerId", producer.get("id"));
                    forceClosed.add("label", producer.get("label"));
                    emitTo(peer, "producer.forceClosed", forceClosed);
                    closeProducer(peer, producer);
                }
            }
        }
        JsonObject event = new JsonObject();
        JsonArray groups = new JsonArray();
        groups.add("user");
        event.add("groups", groups);
        event.add("producePermissions", permissions);
        event.add("changedProducePermissions", changed);
        for (Peer peer : channel.values()) emitTo(peer, "channel.changeProducePermissions", event);
    }

    /** Changes one peer's produce permissions (what a moderator grants or takes back). */
    synchronized void setPeerProducePermissions(String peerId, JsonArray permissions) {
        for (Map<String, Peer> channel : channels.values()) {
            Peer peer = channel.get(peerId);
            if (peer == null) continue;
            peer.producePermissions = permissions;
            JsonObject event = new JsonObject();
            event.addProperty("peerId", peerId);
            event.add("producePermissions", permissions);
            for (Peer other : channel.values()) emitTo(other, "peer.changeProducePermissions", event);
        }
    }

    /**
     * Asks the channel's peers to confirm they are still there; a peer that has not confirmed
     * within the given time gets "expired" and is disconnected; a later ask gives the peer its own time
     * again. Returns how many peers were asked.
     */
    synchronized int requireActivityConfirmation(String channelId, long seconds) {
        JsonObject data = new JsonObject();
        data.addProperty("time", seconds * 1000);
        Object ask = new Object();
        int asked = 0;
        for (Peer peer : channel(channelId).values()) {
            if (peer.session == null) continue;
            peer.activityConfirmationPending = ask;
            emitTo(peer, "channel.activityConfirmationRequired", data);
            asked++;
        }
        heartbeat.schedule(() -> {
            List<Session> expired = new ArrayList<>();
            synchronized (this) {
                for (Peer peer : channel(channelId).values()) {
                    if (peer.session != null && peer.activityConfirmationPending == ask) {
                        emitTo(peer, "channel.activityConfirmationExpired", new JsonObject());
                        peer.session.send("41");
                        expired.add(peer.session);
                    }
                }
            }
            for (Session session : expired) session.close();
        }, seconds, TimeUnit.SECONDS);
        return asked;
    }

    /** The channel's peers as a client sees them, with their app data and producers. */
    synchronized JsonArray peers(String channelId) {
        JsonArray list = new JsonArray();
        for (Peer peer : channel(channelId).values()) list.add(describe(peer, true));
        return list;
    }

    private Map<String, Peer> channel(String channelId) {
        return channels.computeIfAbsent(channelId, id -> new LinkedHashMap<>());
    }

    private JsonObject ownTransport(Peer peer, JsonObject args) {
        JsonObject transport = transports.get(ApiStandIn.string(args, "transportId"));
        return transport != null && peer.id.equals(ApiStandIn.string(transport, "peerId")) ? transport : null;
    }

    private JsonObject describe(Peer peer, boolean withProducers) {
        JsonObject json = new JsonObject();
        json.addProperty("id", peer.id);
        json.addProperty("uid", peer.uid);
        json.addProperty("role", peer.role);
        json.add("groups", peer.groups);
        json.add("producePermissions", peer.producePermissions);
        json.add("appData", peer.appData);
        if (withProducers) {
            JsonArray list = new JsonArray();
            for (JsonObject producer : producers.values()) {
                if (peer.id.equals(ApiStandIn.string(producer, "peerId"))) list.add(producerDTO(producer));
            }
            json.add("producers", list);
        }
        return json;
    }

    private static JsonObject producerDTO(JsonObject producer) {
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"id", "peerId", "kind", "label", "paused"}) dto.add(key, producer.get(key));
        return dto;
    }

    private void emitTo(Peer peer, String name, JsonElement data) {
        if (peer.session != null) peer.session.send("42" + event(name, data));
        else peer.received.add(event(name, data));
    }

    private void emitToOthers(Peer from, String name, JsonElement data) {
        for (Peer peer : channel(from.channelId).values()) {
            if (peer != from) emitTo(peer, name, data);
        }
    }

    private static JsonArray event(String name, JsonElement data) {
        JsonArray event = new JsonArray();
        event.add(name);
        event.add(data);
        return event;
    }

    private static JsonObject success() {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        return response;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("error", message);
        response.addProperty("errorCode", code);
        return response;
    }

    private static boolean bool(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsBoolean();
    }

    private JsonObject iceParameters() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String text = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        JsonObject ice = new JsonObject();
        ice.addProperty("usernameFragment", text.substring(0, 16));
        ice.addProperty("password", text.substring(8));
        ice.addProperty("iceLite", true);
        return ice;
    }

    private static JsonObject rtpCapabilities() {
        JsonObject capabilities = new JsonObject();
        JsonArray codecs = new JsonArray();
        codecs.add(codec("audio", "audio/opus", 100, 48000, 2));
        codecs.add(codec("video", "video/VP8", 101, 90000, 0));
        capabilities.add("codecs", codecs);
        capabilities.add("headerExtensions", new JsonArray());
        return capabilities;
    }

    private static JsonObject codec(String kind, String mimeType, int payloadType, int clockRate, int channels) {
        JsonObject codec = new JsonObject();
        codec.addProperty("kind", kind);
        codec.addProperty("mimeType", mimeType);
        codec.addProperty("preferredPayloadType", payloadType);
        codec.addProperty("payloadType", payloadType);
        codec.addProperty("clockRate", clockRate);
        if (channels > 0) codec.addProperty("channels", channels);
        codec.add("parameters", new JsonObject());
        codec.add("rtcpFeedback", new JsonArray());
        return codec;
    }

    private JsonObject opusRtpParameters() {
        return rtpParameters(codec("audio", "audio/opus", 100, 48000, 2));
    }

    private JsonObject vp8RtpParameters() {
        return rtpParameters(codec("video", "video/VP8", 101, 90000, 0));
    }

    private JsonObject rtpParameters(JsonObject codec) {
        codec.remove("kind");
        codec.remove("preferredPayloadType");
        JsonObject parameters = new JsonObject();
        JsonArray codecs = new JsonArray();
        codecs.add(codec);
        parameters.add("codecs", codecs);
        parameters.add("headerExtensions", new JsonArray());
        JsonArray encodings = new JsonArray();
        JsonObject encoding = new JsonObject();
        encoding.addProperty("ssrc", random.nextInt(Integer.MAX_VALUE));
        encodings.add(encoding);
        parameters.add("encodings", encodings);
        JsonObject rtcp = new JsonObject();
        rtcp.addProperty("cname", newId());
        parameters.add("rtcp", rtcp);
        return parameters;
    }

    private String newId() {
        byte[] bytes = new byte[15];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The stand-in's own peer raises or lowers its hand: its app data goes to the channel's others. */
    synchronized void raiseRemotePeerHand(String peerId, boolean isRaised) {
        for (Map<String, Peer> channel : new ArrayList<>(channels.values())) {
            Peer peer = channel.get(peerId);
            if (peer != null) {
                peer.appData.addProperty("isHandRaised", isRaised);
                JsonObject update = new JsonObject();
                update.addProperty("peerId", peer.id);
                update.add("appData", peer.appData);
                emitToOthers(peer, "peer.updateAppData", update);
            }
        }
    }

    /** The events the stand-in's own peer has received from the channel, oldest first. */
    synchronized JsonArray received(String peerId) {
        for (Map<String, Peer> channel : channels.values()) {
            Peer peer = channel.get(peerId);
            if (peer != null && peer.session == null) return peer.received.deepCopy();
        }
        return new JsonArray();
    }

    /**
     * Stops a peer's media of the label as a moderator does: its producer is closed, the peer is
     * told it was forced to close and that it is closed, the others that it is closed.
     */
    synchronized boolean forceCloseProducer(String peerId, String label) {
        for (Map<String, Peer> channel : channels.values()) {
            Peer peer = channel.get(peerId);
            if (peer == null) continue;
            for (JsonObject producer : new ArrayList<>(producers.values())) {
                if (!peerId.equals(ApiStandIn.string(producer, "peerId")) || !label.equals(ApiStandIn.string(producer, "label"))) continue;
                JsonObject forceClosed = new JsonObject();
                forceClosed.add("producerId", producer.get("id"));
                forceClosed.add("label", producer.get("label"));
                emitTo(peer, "producer.forceClosed", forceClosed);
                closeProducer(peer, producer);
                emitTo(peer, "producer.close", producerDTO(producer));
                return true;
            }
        }
        return false;
    }
}
