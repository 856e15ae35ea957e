// Stand-in for the app's servers as one program on this machine: the main REST API, the load
// balancer, analytics, media signaling (Socket.IO), the app's and the chat's Centrifugo and the chat
// REST API. It keeps all state in memory and answers each call from it.
//
// Reaching it is a setting of the run, not of the code: a hosts file that names the servers' hosts
// for the loopback address (-Djdk.net.hosts.file=stubs/server/hosts) and a trust store holding the
// certificate made at start (-Djavax.net.ssl.trustStore=target/standin/truststore.p12,
// -Djavax.net.ssl.trustStorePassword=changeit).
//
// Settings (system properties): standin.port (443), standin.dir (target/standin: key and trust
// stores), standin.hosts (the hosts file; its names go into the certificate), standin.seed
// (stubs/server/seed.json), standin.accessTokenSeconds (3600), standin.mediaHost (media.app.example).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class StandIn {

    static final String STORE_PASSWORD = "changeit";

    private final Https https = new Https();
    final Tokens tokens = new Tokens();
    final ApiStandIn api;
    final BalancerStandIn balancer;
    final AnalyticsStandIn analytics;
    final SignalingStandIn signaling;
    final CentrifugoStandIn centrifugo;
    final ChatStandIn chat;

    private StandIn(JsonObject seed) {
        signaling = new SignalingStandIn(this);
        centrifugo = new CentrifugoStandIn(tokens, (claims, channel) -> false);
        api = new ApiStandIn(this, seed);
        balancer = new BalancerStandIn(System.getProperty("standin.mediaHost", "media.app.example"));
        analytics = new AnalyticsStandIn();
        chat = new ChatStandIn(this, seed);
    }

    public static void main(String[] args) throws Exception {
        StandIn standIn = start();
        System.out.println("Stand-in listening on " + standIn.https.port()
                + "; trust store " + trustStore().toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Starts the stand-in with the settings of the system properties. */
    public static synchronized StandIn start() throws Exception {
        Path seedFile = Path.of(System.getProperty("standin.seed", "stubs/server/seed.json"));
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        StandIn standIn = new StandIn(seed);
        standIn.listen();
        return standIn;
    }

    private static StandIn shared;

    /** The one stand-in of this JVM, started on first use (tests share it). */
    public static synchronized StandIn shared() throws Exception {
        if (shared == null) shared = start();
        return shared;
    }

    public void stop() {
        https.stop();
        signaling.stop();
    }

    public int port() {
        return https.port();
    }

    /** The trust store that holds the stand-in's certificate. */
    public static Path trustStore() {
        return Path.of(System.getProperty("standin.dir", "target/standin"), "truststore.p12");
    }

    /** Lifetime of the access tokens issued from now on. */
    public void setAccessTokenLifetimeSeconds(long seconds) {
        api.accessTokenSeconds = seconds;
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public void expireAccessTokens() {
        api.expireAccessTokens();
    }

    /** What the analytics endpoint of the kind (qos, metrics, feedback, event, log) received. */
    public JsonArray analyticsReceived(String kind) {
        return analytics.received(kind);
    }

    /** Adds a peer of the stand-in's own to the channel; it produces audio and video. */
    public String addRemotePeer(String channelId, String name) {
        return signaling.addRemotePeer(channelId, name);
    }

    /** The channel's peers with their app data and producers, as JSON text. */
    public String channelPeers(String channelId) {
        return signaling.peers(channelId).toString();
    }

    /** Makes the stand-in's own peer leave its channel. */
    public void removeRemotePeer(String peerId) {
        signaling.removeRemotePeer(peerId);
    }

    /** Asks the channel's peers to confirm their activity within the time; returns how many were asked. */
    public int requireActivityConfirmation(String channelId, long seconds) {
        return signaling.requireActivityConfirmation(channelId, seconds);
    }

    /** Makes the stand-in's own peer send a reaction to its channel. */
    public void sendRemoteReaction(String peerId, String reactionType) {
        signaling.sendRemoteReaction(peerId, reactionType);
    }

    /** Drops the app's signaling connections in the channel (a lost network); returns how many. */
    public int dropConnections(String channelId) {
        return signaling.dropConnections(channelId);
    }

    /** The votes of a chat poll: chat user id → the chosen option ids or the answer, as JSON text. */
    public String chatPollVotes(int pollId) {
        return chat.pollVotes(pollId);
    }

    /** How many connects the chat's Centrifugo answered so far. */
    public int chatConnects() {
        return chat.centrifugo.connectsAnswered();
    }

    private void listen() throws Exception {
        List<String> hosts = hostNames();
        SSLContext sslContext = sslContext(hosts);
        api.register(https);
        https.route("lb.balancer.example", balancer::handle);
        https.route("analytics.app.example", analytics::handle);
        https.route(System.getProperty("standin.mediaHost", "media.app.example"), signaling::handle);
        https.route("events.app.example", centrifugo::handle);
        chat.register(https);
        int port = Integer.getInteger("standin.port", 443);
        // Another run on this machine may still hold the port for a moment.
        for (int attempt = 0; ; attempt++) {
            try {
                https.start(sslContext, port);
                return;
            } catch (BindException e) {
                if (attempt >= 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    private static List<String> hostNames() throws IOException {
        String file = System.getProperty("standin.hosts", System.getProperty("jdk.net.hosts.file", "stubs/server/hosts"));
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(Path.of(file), StandardCharsets.UTF_8)) {
            String content = line.replaceAll("#.*", "").trim();
            if (content.isEmpty()) continue;
            String[] fields = content.split("\\s+");
            for (int i = 1; i < fields.length; i++) names.add(fields[i]);
        }
        return new ArrayList<>(names);
    }

    /** Makes the key pair and certificate with the JDK's keytool once, and their trust store. */
    private static synchronized SSLContext sslContext(List<String> hosts) throws Exception {
        Path dir = Path.of(System.getProperty("standin.dir", "target/standin"));
        Files.createDirectories(dir);
        Path keyStore = dir.resolve("keystore.p12");
        Path names = dir.resolve("hostnames.txt");
        String hostList = String.join(",", hosts);
        boolean fresh = Files.exists(keyStore) && Files.exists(trustStore())
                && Files.exists(names) && Files.readString(names).equals(hostList);
        if (!fresh) {
            Files.deleteIfExists(keyStore);
            Files.deleteIfExists(trustStore());
            Path certificate = dir.resolve("standin.pem");
            StringBuilder san = new StringBuilder();
            for (String host : hosts) san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stand-in", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", keyStore.toString(),
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keyStore.toString(),
                    "-storepass", STORE_PASSWORD, "-file", certificate.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", certificate.toString(),
                    "-storetype", "PKCS12", "-keystore", trustStore().toString(), "-storepass", STORE_PASSWORD);
            Files.writeString(names, hostList);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    /** Makes the stand-in's own peer raise or lower its hand. */
    public void raiseRemotePeerHand(String peerId, boolean isRaised) {
        signaling.raiseRemotePeerHand(peerId, isRaised);
    }

    /** The events ([name, data]) the stand-in's own peer has received from its channel, as JSON text. */
    public String remotePeerEvents(String peerId) {
        return signaling.received(peerId).toString();
    }

    /**
     * Sets the room's "announcements" or "demonstrations" (a JSON array) or "callRestrictions" (a
     * JSON object, or null for the seed's) as its moderator does: the call's data answers with them
     * and the room's call hears of them.
     */
    public void setCallData(String roomId, String part, String json) {
        api.setCallData(roomId, part, json == null ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(json));
    }

    /** Stops a peer's media of the label (camera, microphone, screen-video) as a moderator does. */
    public boolean forceCloseProducer(String peerId, String label) {
        return signaling.forceCloseProducer(peerId, label);
    }

    /** Starts a breakout-rooms session in the room for all its participants; returns the breakout room's id. */
    public String startBreakoutRooms(String roomId) {
        return api.startBreakoutRooms(roomId);
    }

    /** Ends the breakout-rooms session: the breakout room's call is told to go back. */
    public void stopBreakoutRooms(String breakoutRoomId) {
        api.stopBreakoutRooms(breakoutRoomId);
    }
}
