// Stand-in for the chat service (https://api.messaging.example, the chat SDK's rest_gateway services,
// and its Centrifugo at the socketUrl the application settings name): applications, users, channels,
// messages with slow mode and attachments, pinned messages and polls, kept in memory; every change
// goes out as the chat's Centrifugo event to the personal channel of each member of the chat channel.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ChatStandIn {

    static final String EVENTS_HOST = "chat-events.messaging.example";
    private static final int PAGE_SIZE = 50;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC);

    private final StandIn standIn;
    final CentrifugoStandIn centrifugo;
    /** chat token of a space → application id */
    private final Map<String, String> applications = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** application id + ":" + external user id → chat user id */
    private final Map<String, Integer> usersByExternalId = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> members = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> messages = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pins = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> polls = new LinkedHashMap<>();
    /** pollId → userId → chosen option ids or answer */
    private final Map<Integer, Map<Integer, JsonElement>> votes = new LinkedHashMap<>();
    /** channelId:userId → time of the last message, for slow mode */
    private final Map<String, Long> lastMessageAt = new LinkedHashMap<>();
    private int nextId = 1;

    ChatStandIn(StandIn standIn, JsonObject seed) {
        this.standIn = standIn;
        this.centrifugo = new CentrifugoStandIn(standIn.tokens, (claims, channel) -> false);
        if (seed.has("spaces")) {
            for (JsonElement space : seed.getAsJsonArray("spaces")) {
                String chatToken = ApiStandIn.string(space.getAsJsonObject(), "chatToken");
                if (chatToken != null) applications.put(chatToken, "app-" + chatToken);
            }
        }
        if (seed.has("chatChannels")) {
            for (JsonElement element : seed.getAsJsonArray("chatChannels")) {
                JsonObject seedChannel = element.getAsJsonObject();
                JsonObject channel = newChannel(ApiStandIn.string(seedChannel, "externalId"), ApiStandIn.string(seedChannel, "name"));
                channel.addProperty("public", true);
                if (seedChannel.has("settings")) channel.add("settings", seedChannel.get("settings"));
            }
        }
    }

    void register(Https https) {
        https.route("api.messaging.example", exchange -> {
            synchronized (this) {
                handle(exchange);
            }
        });
        https.route(EVENTS_HOST, centrifugo::handle);
    }

    /** A new chat application, for a new space; returns the space's chat token. */
    synchronized String newApplication() {
        String chatToken = UUID.randomUUID().toString();
        applications.put(chatToken, "app-" + chatToken);
        return chatToken;
    }

    /** The chat user token of the app's user (its chat user made on first call). */
    synchronized String userToken(String chatToken, String externalUserId, String username, String spaceId, String roomId) {
        String appId = applications.get(chatToken);
        if (appId == null) return null;
        int userId = usersByExternalId.computeIfAbsent(appId + ":" + externalUserId, key -> {
            JsonObject user = new JsonObject();
            int id = nextId++;
            user.addProperty("id", id);
            user.addProperty("displayName", username);
            user.add("avatarUrl", JsonNull.INSTANCE);
            user.addProperty("role", "user");
            user.addProperty("externalId", externalUserId);
            users.put(id, user);
            return id;
        });
        if (username != null) users.get(userId).addProperty("displayName", username);
        // The space's owners and moderators moderate its rooms' chats.
        users.get(userId).addProperty("role", spaceId != null && standIn.api.canModerate(spaceId, externalUserId) ? "moderator" : "user");
        return token(userId, appId);
    }

    /** Renames the chat user of an app user, and tells the channels it is in. */
    synchronized void updateUser(String externalUserId, String username) {
        for (Map.Entry<String, Integer> entry : usersByExternalId.entrySet()) {
            if (entry.getKey().endsWith(":" + externalUserId)) {
                JsonObject user = users.get(entry.getValue());
                if (username != null) user.addProperty("displayName", username);
                Set<Integer> audience = new LinkedHashSet<>();
                for (Map.Entry<Integer, Set<Integer>> channel : members.entrySet()) {
                    if (channel.getValue().contains(entry.getValue())) audience.addAll(channel.getValue());
                }
                publish(audience, "user-update-profile", userDTO(user));
            }
        }
    }

    private String token(int userId, String appId) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(userId));
        claims.addProperty("typ", "chat");
        claims.addProperty("appId", appId);
        return standIn.tokens.issue(claims, 24 * 3600);
    }

    private void handle(Https.Exchange ex) throws IOException {
        if (ex.matches("POST", "/login")) {
            login(ex);
            return;
        }
        if (ex.matches("GET", "/applications/{appId}/settings")) {
            JsonObject settings = new JsonObject();
            settings.addProperty("socketUrl", "wss://" + EVENTS_HOST + "/connection/websocket");
            ex.ok(settings);
            return;
        }
        JsonObject claims = standIn.tokens.verify(ex.bearerToken());
        if (claims == null || !"chat".equals(ApiStandIn.string(claims, "typ"))) {
            ex.error(401, "unauthorized", "The chat token is missing, invalid or expired");
            return;
        }
        int userId = Integer.parseInt(claims.get("sub").getAsString());
        JsonObject me = users.get(userId);
        if (me == null) {
            ex.error(401, "unauthorized", "Unknown chat user");
            return;
        }
        if (ex.matches("GET", "/centrifuge-token")) {
            JsonObject tokenClaims = new JsonObject();
            tokenClaims.addProperty("sub", String.valueOf(userId));
            JsonArray personal = new JsonArray();
            personal.add(personalChannel(userId));
            tokenClaims.add("channels", personal);
            JsonObject response = new JsonObject();
            response.addProperty("token", standIn.tokens.issue(tokenClaims, 24 * 3600));
            ex.ok(response);
        } else if (ex.matches("GET", "/profile")) {
            ex.ok(userDTO(me));
        } else if (ex.matches("GET", "/users")) {
            Set<Integer> known = new LinkedHashSet<>();
            for (Set<Integer> channelMembers : members.values()) {
                if (channelMembers.contains(userId)) known.addAll(channelMembers);
            }
            JsonArray list = new JsonArray();
            for (int id : known) list.add(userDTO(users.get(id)));
            ex.ok(list);
        } else if (ex.matches("POST", "/users/fetch")) {
            JsonArray list = new JsonArray();
            JsonObject body = ex.jsonBody();
            if (body.has("ids")) {
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject user = users.get(id.getAsInt());
                    if (user != null) list.add(userDTO(user));
                }
            }
            ex.ok(list);
        } else if (ex.matches("GET", "/get-initial")) {
            JsonArray joined = new JsonArray();
            JsonArray publics = new JsonArray();
            for (JsonObject channel : channels.values()) {
                int id = channel.get("id").getAsInt();
                if (members.get(id).contains(userId)) joined.add(channelData(channel, userId));
                else if (channel.has("public")) publics.add(listItem(channel));
            }
            JsonObject response = new JsonObject();
            response.add("channels", joined);
            response.add("publics", publics);
            ex.ok(response);
        } else if (ex.matches("GET", "/channels")) {
            JsonArray list = new JsonArray();
            for (JsonObject channel : channels.values()) {
                if (members.get(channel.get("id").getAsInt()).contains(userId)) list.add(listItem(channel));
            }
            ex.ok(list);
        } else if (ex.matches("POST", "/channels/join")) {
            JsonObject channel = channels.get(intOf(ex.jsonBody(), "id"));
            if (channel == null) {
                ex.error(404, "not_found", "No such channel");
                return;
            }
            members.get(channel.get("id").getAsInt()).add(userId);
            ex.ok(channelData(channel, userId));
        } else if (ex.matches("POST", "/channels/join-external/{externalId}")) {
            JsonObject channel = null;
            for (JsonObject candidate : channels.values()) {
                if (ex.param("externalId").equals(ApiStandIn.string(candidate, "externalId"))) channel = candidate;
            }
            if (channel == null) channel = newChannel(ex.param("externalId"), "Chat");
            members.get(channel.get("id").getAsInt()).add(userId);
            ex.ok(channelData(channel, userId));
        } else if (ex.matches("POST", "/channels/leave")) {
            Set<Integer> channelMembers = members.get(intOf(ex.jsonBody(), "id"));
            if (channelMembers != null) channelMembers.remove(userId);
            ex.ok(new JsonObject());
        } else if (ex.matches("GET", "/messages/channel/{channelId}")) {
            listMessages(ex, userId);
        } else if (ex.matches("POST", "/messages/send")) {
            sendMessage(ex, userId);
        } else if (ex.matches("DELETE", "/messages/{messageId}")) {
            JsonObject message = messages.get(Integer.parseInt(ex.param("messageId")));
            if (message == null || !canModerateOrOwn(message, me, userId)) {
                ex.error(404, "not_found", "No such message");
                return;
            }
            messages.remove(message.get("id").getAsInt());
            pins.values().removeIf(pin -> pin.get("messageId").equals(message.get("id")));
            JsonObject event = new JsonObject();
            event.add("channelId", message.get("channelId"));
            JsonArray ids = new JsonArray();
            ids.add(message.get("id"));
            event.add("ids", ids);
            publish(members.get(message.get("channelId").getAsInt()), "delete-messages", event);
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", "/messages-pinned")) {
            JsonObject body = ex.jsonBody();
            JsonObject message = messages.get(intOf(body, "messageId"));
            if (message == null || message.get("channelId").getAsInt() != intOf(body, "channelId")) {
                ex.error(404, "not_found", "No such message");
                return;
            }
            JsonObject pin = new JsonObject();
            pin.addProperty("id", nextId++);
            pin.add("messageId", message.get("id"));
            pin.add("channelId", message.get("channelId"));
            pins.put(pin.get("id").getAsInt(), pin);
            pinnedChanged(message.get("channelId").getAsInt());
            JsonObject response = new JsonObject();
            response.add("id", pin.get("id"));
            ex.ok(response);
        } else if (ex.matches("DELETE", "/messages-pinned/{pinId}")) {
            JsonObject pin = pins.remove(Integer.parseInt(ex.param("pinId")));
            if (pin == null) {
                ex.error(404, "not_found", "No such pin");
                return;
            }
            pinnedChanged(pin.get("channelId").getAsInt());
            ex.ok(new JsonObject());
        } else if (ex.matches("GET", "/messages-pinned/channel/{channelId}")) {
            int channelId = Integer.parseInt(ex.param("channelId"));
            JsonArray list = new JsonArray();
            for (JsonObject pin : pins.values()) {
                if (pin.get("channelId").getAsInt() != channelId) continue;
                JsonObject item = new JsonObject();
                item.add("id", pin.get("id"));
                JsonObject message = messageDTO(messages.get(pin.get("messageId").getAsInt()));
                message.remove("randomId");
                item.add("message", message);
                list.add(item);
            }
            ex.ok(list);
        } else if (ex.matches("POST", "/polls/vote")) {
            vote(ex, userId);
        }
    }

    private void login(Https.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        String username = ApiStandIn.string(body, "username");
        String password = ApiStandIn.string(body, "password");
        String appId = ApiStandIn.string(body, "app_id");
        if (username == null || password == null || appId == null || !applications.containsValue(appId)) {
            ex.error(401, "unauthorized", "Unknown application or credentials");
            return;
        }
        Integer userId = usersByExternalId.get(appId + ":" + username);
        if (userId == null) {
            userToken(applications.entrySet().stream().filter(e -> e.getValue().equals(appId)).findFirst().get().getKey(),
                    username, username, null, null);
            userId = usersByExternalId.get(appId + ":" + username);
            passwords.put(userId, password);
        } else if (!password.equals(passwords.get(userId))) {
            ex.error(401, "unauthorized", "Wrong password");
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("access_token", token(userId, appId));
        ex.ok(response);
    }

    private void listMessages(Https.Exchange ex, int userId) throws IOException {
        int channelId = Integer.parseInt(ex.param("channelId"));
        if (!members.containsKey(channelId) || !members.get(channelId).contains(userId)) {
            ex.error(403, "forbidden", "Not a member of the channel");
            return;
        }
        String before = ex.query.get("before");
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject message : messages.values()) {
            if (message.get("channelId").getAsInt() != channelId) continue;
            if (before != null && !before.isEmpty() && message.get("id").getAsInt() >= Integer.parseInt(before)) continue;
            older.add(message);
        }
        List<JsonObject> page = older.subList(Math.max(0, older.size() - PAGE_SIZE), older.size());
        JsonArray list = new JsonArray();
        for (JsonObject message : page) list.add(messageDTO(message));
        JsonObject response = new JsonObject();
        response.add("messages", list);
        if (older.size() > PAGE_SIZE) response.addProperty("prev", page.get(0).get("id").getAsString());
        else response.add("prev", JsonNull.INSTANCE);
        response.add("next", JsonNull.INSTANCE);
        ex.ok(response);
    }

    private void sendMessage(Https.Exchange ex, int userId) throws IOException {
        JsonObject body = ex.jsonBody();
        int channelId = intOf(body, "channelId");
        JsonObject channel = channels.get(channelId);
        if (channel == null || !members.get(channelId).contains(userId)) {
            ex.error(403, "forbidden", "Not a member of the channel");
            return;
        }
        JsonObject settings = channel.getAsJsonObject("settings");
        long slowMode = settings.has("slowModeInSecs") && !settings.get("slowModeInSecs").isJsonNull()
                ? settings.get("slowModeInSecs").getAsLong() : 0;
        long now = System.currentTimeMillis();
        Long last = lastMessageAt.get(channelId + ":" + userId);
        boolean moderator = "moderator".equals(ApiStandIn.string(users.get(userId), "role"));
        if (!moderator && slowMode > 0 && last != null && now - last < slowMode * 1000) {
            ex.error(429, "slow_mode", "Slow mode: wait " + ((slowMode * 1000 - (now - last) + 999) / 1000) + " s");
            return;
        }
        lastMessageAt.put(channelId + ":" + userId, now);
        String text = ApiStandIn.string(body, "text");
        boolean linksRemoved = false;
        if (settings.has("disallowLinks") && !settings.get("disallowLinks").isJsonNull()
                && settings.get("disallowLinks").getAsBoolean() && text != null && !moderator) {
            String stripped = text.replaceAll("(?i)\\b(https?://|www\\.)\\S+", "");
            linksRemoved = !stripped.equals(text);
            text = stripped;
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId++);
        message.addProperty("channelId", channelId);
        message.add("randomId", body.get("randomId"));
        message.addProperty("text", text);
        message.addProperty("createdAt", DATE.format(Instant.now()));
        message.addProperty("type", "user");
        message.addProperty("userId", userId);
        if (linksRemoved) {
            JsonObject meta = new JsonObject();
            meta.addProperty("linksRemoved", true);
            message.add("meta", meta);
        }
        if (body.has("attachments")) {
            // Files another client has already put on its file server: name, url, size, fileId, mimeType.
            JsonArray attachments = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("attachments")) {
                JsonObject attachment = element.getAsJsonObject().deepCopy();
                attachment.addProperty("id", nextId++);
                attachment.add("messageId", message.get("id"));
                attachments.add(attachment);
            }
            message.add("attachments", attachments);
        }
        messages.put(message.get("id").getAsInt(), message);
        JsonObject event = new JsonObject();
        event.addProperty("channelId", channelId);
        event.add("message", messageDTO(message));
        publish(members.get(channelId), "message", event);
        ex.ok(new JsonObject());
    }

    private void vote(Https.Exchange ex, int userId) throws IOException {
        JsonObject body = ex.jsonBody();
        JsonObject poll;
        JsonElement choice;
        if (body.has("poll_id")) {
            poll = polls.get(intOf(body, "poll_id"));
            choice = body.get("answer");
        } else {
            poll = null;
            JsonArray ids = body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
            for (JsonObject candidate : polls.values()) {
                for (JsonElement option : candidate.getAsJsonArray("options")) {
                    if (ids.size() > 0 && option.getAsJsonObject().get("id").equals(ids.get(0))) poll = candidate;
                }
            }
            choice = ids;
        }
        if (poll == null || !"in_progress".equals(ApiStandIn.string(poll, "status"))
                || !members.get(poll.get("channelId").getAsInt()).contains(userId)) {
            ex.error(404, "not_found", "No open poll for this vote");
            return;
        }
        int pollId = poll.get("id").getAsInt();
        if (votes.get(pollId).containsKey(userId)) {
            ex.error(409, "already_voted", "Already voted");
            return;
        }
        votes.get(pollId).put(userId, choice);
        JsonObject event = new JsonObject();
        event.addProperty("pollId", pollId);
        event.add("channelId", poll.get("channelId"));
        event.add("options", optionCounts(poll));
        publish(members.get(poll.get("channelId").getAsInt()), "poll-votes-update", event);
        ex.ok(new JsonObject());
    }

    /** Starts a poll in a chat channel (what a moderator's console does); returns its id. */
    synchronized int startPoll(int channelId, String question, List<String> options, boolean openEnded, boolean multiselect) {
        if (!channels.containsKey(channelId)) return -1;
        JsonObject poll = new JsonObject();
        int id = nextId++;
        poll.addProperty("id", id);
        poll.addProperty("channelId", channelId);
        poll.addProperty("question", question);
        JsonArray optionList = new JsonArray();
        for (String title : options) {
            JsonObject option = new JsonObject();
            option.addProperty("id", nextId++);
            option.addProperty("option", title);
            option.addProperty("valid", false);
            optionList.add(option);
        }
        poll.add("options", optionList);
        poll.addProperty("withAnswer", false);
        poll.addProperty("isOpenEnded", openEnded);
        poll.addProperty("isMultiselect", multiselect);
        poll.addProperty("status", "in_progress");
        polls.put(id, poll);
        votes.put(id, new LinkedHashMap<>());
        publish(members.get(channelId), "poll-start", poll);
        return id;
    }

    synchronized boolean stopPoll(int pollId) {
        JsonObject poll = polls.get(pollId);
        if (poll == null) return false;
        poll.addProperty("status", "done");
        publish(members.get(poll.get("channelId").getAsInt()), "poll-stop", poll);
        return true;
    }

    /** Changes a chat channel's settings (slow mode, links), as its moderator would. */
    synchronized boolean updateChannelSettings(int channelId, JsonObject settings) {
        JsonObject channel = channels.get(channelId);
        if (channel == null) return false;
        JsonObject current = channel.getAsJsonObject("settings");
        for (String key : new String[]{"slowModeInSecs", "disallowLinks"}) {
            if (settings.has(key)) current.add(key, settings.get(key));
        }
        JsonObject event = new JsonObject();
        event.addProperty("channelId", channelId);
        event.add("settings", current);
        publish(members.get(channelId), "user-update-channel-settings", event);
        return true;
    }

    /** Clears a chat channel's messages, as its moderator would. */
    synchronized boolean cleanChannel(int channelId) {
        if (!channels.containsKey(channelId)) return false;
        messages.values().removeIf(message -> message.get("channelId").getAsInt() == channelId);
        pins.values().removeIf(pin -> pin.get("channelId").getAsInt() == channelId);
        JsonObject event = new JsonObject();
        event.addProperty("channelId", channelId);
        publish(members.get(channelId), "clean-channel-messages", event);
        return true;
    }

    private JsonArray optionCounts(JsonObject poll) {
        JsonArray counts = new JsonArray();
        for (JsonElement option : poll.getAsJsonArray("options")) {
            JsonElement optionId = option.getAsJsonObject().get("id");
            int count = 0;
            for (JsonElement choice : votes.get(poll.get("id").getAsInt()).values()) {
                if (choice.isJsonArray() && choice.getAsJsonArray().contains(optionId)) count++;
            }
            JsonObject entry = new JsonObject();
            entry.add("id", optionId);
            entry.addProperty("votesCount", count);
            counts.add(entry);
        }
        return counts;
    }

    private void pinnedChanged(int channelId) {
        JsonObject event = new JsonObject();
        event.addProperty("channelId", channelId);
        publish(members.get(channelId), "message-pinned", event);
    }

    private void publish(Set<Integer> audience, String event, JsonElement payload) {
        if (audience == null) return;
        for (int userId : audience) centrifugo.publish(personalChannel(userId), event, payload);
    }

    private static String personalChannel(int userId) {
        return "personal:" + userId;
    }

    private JsonObject newChannel(String externalId, String name) {
        JsonObject channel = new JsonObject();
        int id = nextId++;
        channel.addProperty("id", id);
        channel.addProperty("externalId", externalId);
        channel.addProperty("name", name == null ? "Chat" : name);
        JsonObject settings = new JsonObject();
        settings.add("slowModeInSecs", JsonNull.INSTANCE);
        settings.addProperty("disallowLinks", false);
        channel.add("settings", settings);
        channels.put(id, channel);
        members.put(id, new LinkedHashSet<>());
        return channel;
    }

    private JsonObject channelData(JsonObject channel, int userId) {
        JsonObject data = listItem(channel);
        JsonArray channelPolls = new JsonArray();
        for (JsonObject poll : polls.values()) {
            if (!poll.get("channelId").equals(channel.get("id"))) continue;
            JsonObject voted = new JsonObject();
            JsonElement mine = votes.get(poll.get("id").getAsInt()).get(userId);
            for (String key : new String[]{"id", "channelId", "question", "withAnswer", "isOpenEnded", "isMultiselect", "status"}) {
                voted.add(key, poll.get(key));
            }
            voted.addProperty("isVoted", mine != null);
            JsonArray options = new JsonArray();
            JsonArray counts = optionCounts(poll);
            for (int i = 0; i < counts.size(); i++) {
                JsonObject option = poll.getAsJsonArray("options").get(i).getAsJsonObject().deepCopy();
                option.add("votesCount", counts.get(i).getAsJsonObject().get("votesCount"));
                option.addProperty("isVoted", mine != null && mine.isJsonArray() && mine.getAsJsonArray().contains(option.get("id")));
                options.add(option);
            }
            voted.add("options", options);
            channelPolls.add(voted);
        }
        data.add("polls", channelPolls);
        data.add("settings", channel.get("settings"));
        return data;
    }

    private static JsonObject listItem(JsonObject channel) {
        JsonObject item = new JsonObject();
        item.add("id", channel.get("id"));
        item.add("externalId", channel.get("externalId"));
        item.add("name", channel.get("name"));
        return item;
    }

    private static JsonObject messageDTO(JsonObject message) {
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"id", "randomId", "text", "createdAt", "type", "userId"}) {
            dto.add(key, message.has(key) ? message.get(key) : JsonNull.INSTANCE);
        }
        if (message.has("meta")) dto.add("meta", message.get("meta"));
        dto.add("attachments", message.has("attachments") ? message.get("attachments") : new JsonArray());
        return dto;
    }

    private static JsonObject userDTO(JsonObject user) {
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"id", "displayName", "avatarUrl", "role"}) dto.add(key, user.get(key));
        return dto;
    }

    private static boolean canModerateOrOwn(JsonObject message, JsonObject me, int userId) {
        return message.get("userId").getAsInt() == userId || "moderator".equals(ApiStandIn.string(me, "role"));
    }

    private static int intOf(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : -1;
    }

    /** The votes of a poll: chat user id → the chosen option ids or the answer, as JSON text. */
    synchronized String pollVotes(int pollId) {
        JsonObject list = new JsonObject();
        Map<Integer, JsonElement> pollVotes = votes.get(pollId);
        if (pollVotes != null) pollVotes.forEach((userId, choice) -> list.add(String.valueOf(userId), choice));
        return list.toString();
    }
}
