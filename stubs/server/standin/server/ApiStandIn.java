// Stand-in for the app's main REST API (https://api.app.example/, the app's ApiService): tokens,
// users, static permissions, tariff plans, spaces, rooms, calls, recordings, reactions and
// participants, all kept in memory and seeded from stubs/server/seed.json. Changes that the real
// servers announce go out through the signaling and Centrifugo stand-ins.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ApiStandIn {

    private static final String[] ROOM_SETTINGS = {
            "name", "type", "waitingRoomAudience", "isAutoRecordingAllowed", "isChatAllowed",
            "isMicrophonePublishingAllowed", "isScreenMediaPublishingAllowed", "isCameraPublishingAllowed",
            "isSelfRenamingAllowed", "isHandRaisingAllowed"
    };

    private final StandIn standIn;
    volatile long accessTokenSeconds = Long.getLong("standin.accessTokenSeconds", 3600);
    private volatile long accessTokensValidAfterMs = 0;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Set<String> liveRefreshTokens = new HashSet<>();
    private final Set<String> revokedTokenIds = new HashSet<>();
    final Map<String, JsonObject> spaces = new LinkedHashMap<>();
    /** spaceId → userId → role_space_* */
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    /** inviteId → {spaceId, role} */
    private final Map<String, JsonObject> invites = new LinkedHashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, JsonObject> participants = new LinkedHashMap<>();
    /** roomId → active call */
    private final Map<String, JsonObject> calls = new LinkedHashMap<>();
    /** roomId → the room's current recording */
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    /** waitId → {roomId, name, ticket} */
    final Map<String, JsonObject> waiting = new LinkedHashMap<>();
    /** Password change requests received, readable back by a run. */
    final JsonArray passwordChangeRequests = new JsonArray();
    private final JsonObject permissions;
    private final Map<String, JsonObject> plans = new LinkedHashMap<>();
    private final JsonObject roomRestrictions;

    ApiStandIn(StandIn standIn, JsonObject seed) {
        this.standIn = standIn;
        permissions = seed.getAsJsonObject("permissions");
        for (JsonElement plan : seed.getAsJsonArray("plans")) {
            plans.put(plan.getAsJsonObject().get("id").getAsString(), plan.getAsJsonObject());
        }
        roomRestrictions = seed.getAsJsonObject("callRestrictions");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            String id = createUser(string(user, "username"), string(user, "email"), string(user, "phone"),
                    string(user, "password"));
            if (user.has("id")) {
                JsonObject created = users.remove(id);
                created.addProperty("id", user.get("id").getAsString());
                users.put(user.get("id").getAsString(), created);
                passwords.put(user.get("id").getAsString(), passwords.remove(id));
            }
        }
        for (JsonElement element : seed.getAsJsonArray("spaces")) {
            JsonObject seedSpace = element.getAsJsonObject();
            JsonObject space = new JsonObject();
            for (String key : new String[]{"id", "name", "logo", "description", "chatToken", "accountId", "planId"}) {
                if (seedSpace.has(key)) space.add(key, seedSpace.get(key));
            }
            spaces.put(space.get("id").getAsString(), space);
            Map<String, String> spaceMembers = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> member : seedSpace.getAsJsonObject("members").entrySet()) {
                spaceMembers.put(member.getKey(), member.getValue().getAsString());
            }
            members.put(space.get("id").getAsString(), spaceMembers);
            if (seedSpace.has("invites")) {
                for (Map.Entry<String, JsonElement> invite : seedSpace.getAsJsonObject("invites").entrySet()) {
                    JsonObject value = new JsonObject();
                    value.addProperty("spaceId", space.get("id").getAsString());
                    value.addProperty("role", invite.getValue().getAsString());
                    invites.put(invite.getKey(), value);
                }
            }
            for (JsonElement roomElement : seedSpace.getAsJsonArray("rooms")) {
                JsonObject room = newRoom(space.get("id").getAsString(), roomElement.getAsJsonObject());
                if (roomElement.getAsJsonObject().has("id")) {
                    rooms.remove(room.get("id").getAsString());
                    room.add("id", roomElement.getAsJsonObject().get("id"));
                    standIn.signaling.setRoom(room.get("channelId").getAsString(), null);
                    room.addProperty("channelId", "channel-" + room.get("id").getAsString());
                    rooms.put(room.get("id").getAsString(), room);
                    standIn.signaling.setRoom(room.get("channelId").getAsString(), room.deepCopy());
                }
            }
        }
    }

    void register(Https https) {
        https.route("api.app.example", exchange -> {
            synchronized (this) {
                handle(exchange);
            }
        });
    }

    void expireAccessTokens() {
        accessTokensValidAfterMs = System.currentTimeMillis() + 1;
    }

    private void handle(Https.Exchange ex) throws IOException {
        if (ex.path.startsWith("/standin/")) {
            handleControl(ex);
            return;
        }
        if (ex.matches("POST", "/v1/auth/token")) {
            token(ex);
            return;
        }
        if (ex.matches("POST", "/v1/users")) {
            signUp(ex);
            return;
        }
        JsonObject claims = authenticate(ex);
        if (claims == null) {
            ex.error(401, "invalid_token", "The access token is missing, invalid or expired");
            return;
        }
        String userId = claims.get("sub").getAsString();
        JsonObject me = users.get(userId);
        if (me == null) {
            ex.error(401, "invalid_token", "The user of the token no longer exists");
            return;
        }
        if (ex.matches("DELETE", "/v1/auth/token")) {
            revokedTokenIds.add(claims.get("jti").getAsString());
            if (claims.has("rid")) liveRefreshTokens.remove(claims.get("rid").getAsString());
            ex.ok(new JsonObject());
        } else if (ex.matches("GET", "/v1/users/me")) {
            ex.ok(publicUser(me));
        } else if (ex.matches("PUT", "/v1/users/me")) {
            JsonObject body = ex.jsonBody();
            for (String key : new String[]{"username", "targetUse", "referralCode", "activityTypes", "customActivityType"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) me.add(key, body.get(key));
            }
            ex.ok(new JsonObject());
        } else if (ex.matches("DELETE", "/v1/users/{userId}")) {
            deleteUser(ex, userId);
        } else if (ex.matches("POST", "/v1/users/me/request-change-password")) {
            JsonObject request = ex.jsonBody();
            request.addProperty("userId", userId);
            passwordChangeRequests.add(request);
            ex.ok(new JsonObject());
        } else if (ex.matches("GET", "/v1/users/me/chat-token/{chatToken}")) {
            String chatUserId = ex.query.getOrDefault("userId", userId);
            String token = standIn.chat.userToken(ex.param("chatToken"), chatUserId,
                    ex.query.get("username"), ex.query.get("spaceId"), ex.query.get("roomId"));
            if (token == null) {
                ex.error(404, "not_found", "No chat application for this token");
                return;
            }
            JsonObject response = new JsonObject();
            response.addProperty("userToken", token);
            ex.ok(response);
        } else if (ex.matches("PUT", "/v1/users/me/update-chat-user/{chatToken}")) {
            JsonObject body = ex.jsonBody();
            standIn.chat.updateUser(string(body, "userId"), string(body, "username"));
            ex.ok(new JsonObject());
        } else if (ex.matches("GET", "/v1/static/permissions")) {
            ex.ok(permissions);
        } else if (ex.matches("GET", "/v1/plans/current")) {
            JsonObject space = spaces.get(ex.query.get("spaceId"));
            if (space == null || !isMember(space, userId)) {
                ex.error(404, "not_found", "Space not found");
                return;
            }
            ex.ok(plans.get(space.get("planId").getAsString()));
        } else if (ex.path.startsWith("/v1/spaces")) {
            spaces(ex, userId);
        }
    }

    // Tokens and users

    private void token(Https.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        String grantType = string(body, "grant_type");
        String userId;
        if ("password".equals(grantType)) {
            userId = userIdByEmail(string(body, "username"));
            if (userId == null || !passwords.get(userId).equals(string(body, "password"))) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                error.addProperty("error_description", "Invalid credentials");
                ex.json(400, error);
                return;
            }
        } else if ("refresh_token".equals(grantType)) {
            JsonObject claims = standIn.tokens.verify(string(body, "refresh_token"));
            if (claims == null || !"refresh".equals(string(claims, "typ"))
                    || !liveRefreshTokens.remove(claims.get("jti").getAsString())
                    || !users.containsKey(string(claims, "sub"))) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                error.addProperty("error_description", "Invalid refresh token");
                ex.json(400, error);
                return;
            }
            userId = claims.get("sub").getAsString();
        } else {
            // Any other grant (client credentials) signs in a new guest.
            userId = createUser(null, null, null, null);
            users.get(userId).addProperty("guest", true);
        }
        ex.ok(tokenPair(userId));
    }

    private JsonObject tokenPair(String userId) {
        JsonObject refreshClaims = new JsonObject();
        refreshClaims.addProperty("sub", userId);
        refreshClaims.addProperty("typ", "refresh");
        String refreshToken = standIn.tokens.issue(refreshClaims, 0);
        String refreshId = standIn.tokens.verify(refreshToken).get("jti").getAsString();
        liveRefreshTokens.add(refreshId);
        JsonObject accessClaims = new JsonObject();
        accessClaims.addProperty("sub", userId);
        accessClaims.addProperty("eid", userId);
        accessClaims.addProperty("typ", "access");
        accessClaims.addProperty("rid", refreshId);
        JsonObject pair = new JsonObject();
        pair.addProperty("access_token", standIn.tokens.issue(accessClaims, accessTokenSeconds));
        pair.addProperty("refresh_token", refreshToken);
        pair.addProperty("token_type", "Bearer");
        pair.addProperty("expires_in", accessTokenSeconds);
        return pair;
    }

    private JsonObject authenticate(Https.Exchange ex) {
        JsonObject claims = standIn.tokens.verify(ex.bearerToken());
        if (claims == null || !"access".equals(string(claims, "typ"))) return null;
        if (claims.get("iatMs").getAsLong() < accessTokensValidAfterMs) return null;
        if (revokedTokenIds.contains(claims.get("jti").getAsString())) return null;
        return claims;
    }

    private void signUp(Https.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        String email = string(body, "email");
        String password = string(body, "password");
        JsonObject errors = new JsonObject();
        if (email == null || !email.contains("@")) errors.addProperty("email", "Enter a valid email");
        else if (userIdByEmail(email) != null) errors.addProperty("email", "This email is already registered");
        if (password == null || password.length() < 6) errors.addProperty("password", "The password is too short");
        if (errors.size() > 0) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Validation failed");
            error.add("errors", errors);
            ex.json(422, error);
            return;
        }
        String id = createUser(string(body, "username"), email, string(body, "phone"), password);
        if (body.has("meta")) users.get(id).add("meta", body.get("meta"));
        JsonObject response = new JsonObject();
        response.addProperty("id", id);
        ex.ok(response);
    }

    private void deleteUser(Https.Exchange ex, String userId) throws IOException {
        if (!ex.param("userId").equals(userId)) {
            ex.error(403, "forbidden", "Only the user can delete itself");
            return;
        }
        if (!passwords.getOrDefault(userId, "").equals(string(ex.jsonBody(), "password"))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Wrong password");
            JsonObject errors = new JsonObject();
            errors.addProperty("password", "Wrong password");
            error.add("errors", errors);
            ex.json(400, error);
            return;
        }
        users.remove(userId);
        passwords.remove(userId);
        for (Map<String, String> spaceMembers : members.values()) spaceMembers.remove(userId);
        ex.ok(new JsonObject());
    }

    private String createUser(String username, String email, String phone, String password) {
        String id = UUID.randomUUID().toString();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("username", username);
        user.addProperty("phone", phone);
        user.add("image", JsonNull.INSTANCE);
        users.put(id, user);
        passwords.put(id, password == null ? UUID.randomUUID().toString() : password);
        return id;
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "email", "username", "phone", "image", "carrotQuestToken"}) {
            result.add(key, user.has(key) ? user.get(key) : JsonNull.INSTANCE);
        }
        return result;
    }

    private String userIdByEmail(String email) {
        if (email == null) return null;
        for (JsonObject user : users.values()) {
            if (email.equalsIgnoreCase(string(user, "email"))) return user.get("id").getAsString();
        }
        return null;
    }

    // Spaces and rooms

    private void spaces(Https.Exchange ex, String userId) throws IOException {
        if (ex.matches("GET", "/v1/spaces")) {
            JsonArray items = new JsonArray();
            for (JsonObject space : spaces.values()) {
                if (isMember(space, userId)) items.add(spaceFor(space, userId));
            }
            JsonObject response = new JsonObject();
            response.add("items", items);
            ex.ok(response);
            return;
        }
        if (ex.matches("POST", "/v1/spaces")) {
            JsonObject body = ex.jsonBody();
            String name = string(body, "name");
            if (name == null || name.isBlank()) {
                ex.error(422, "validation", "The space needs a name");
                return;
            }
            JsonObject space = new JsonObject();
            String id = UUID.randomUUID().toString();
            space.addProperty("id", id);
            space.addProperty("name", name);
            space.addProperty("isPublic", !body.has("isPublic") || body.get("isPublic").getAsBoolean());
            space.addProperty("chatToken", standIn.chat.newApplication());
            space.addProperty("accountId", userId);
            space.addProperty("planId", plans.keySet().iterator().next());
            spaces.put(id, space);
            Map<String, String> spaceMembers = new LinkedHashMap<>();
            spaceMembers.put(userId, "role_space_owner");
            members.put(id, spaceMembers);
            JsonObject response = new JsonObject();
            response.addProperty("id", id);
            ex.ok(response);
            return;
        }
        if (ex.matches("GET", "/v1/spaces/room-by-alias/{alias}")) {
            for (JsonObject room : rooms.values()) {
                if (ex.param("alias").equals(string(room, "alias"))) {
                    ex.ok(roomFor(room, userId));
                    return;
                }
            }
            ex.error(404, "not_found", "Room not found");
            return;
        }
        if (ex.matches("POST", "/v1/spaces/{spaceId}/invites/{inviteId}/activate")) {
            JsonObject invite = invites.get(ex.param("inviteId"));
            JsonObject space = spaces.get(ex.param("spaceId"));
            if (invite == null || space == null || !ex.param("spaceId").equals(string(invite, "spaceId"))) {
                ex.error(404, "not_found", "Invite not found");
                return;
            }
            members.get(ex.param("spaceId")).putIfAbsent(userId, string(invite, "role"));
            ex.ok(spaceFor(space, userId));
            return;
        }
        String[] segments = ex.path.split("/");
        if (segments.length < 4) return;
        JsonObject space = spaces.get(java.net.URLDecoder.decode(segments[3], java.nio.charset.StandardCharsets.UTF_8));
        if (space == null) {
            ex.error(404, "not_found", "Space not found");
            return;
        }
        String spaceId = space.get("id").getAsString();
        // Rooms and participants are open to whoever has the room's link; the space itself to members.
        boolean spaceLevel = ex.matches("GET", "/v1/spaces/{spaceId}") || ex.matches("GET", "/v1/spaces/{spaceId}/statistics")
                || ex.matches("GET", "/v1/spaces/{spaceId}/rooms") || ex.matches("POST", "/v1/spaces/{spaceId}/rooms");
        if (spaceLevel && !isMember(space, userId)) {
            ex.error(404, "not_found", "Space not found");
            return;
        }
        if (ex.matches("GET", "/v1/spaces/{spaceId}")) {
            ex.ok(spaceFor(space, userId));
        } else if (ex.matches("GET", "/v1/spaces/{spaceId}/statistics")) {
            JsonObject byRooms = new JsonObject();
            int total = 0;
            for (JsonObject room : rooms.values()) {
                if (!spaceId.equals(string(room, "spaceId"))) continue;
                int count = standIn.signaling.peerCount(string(room, "channelId"));
                byRooms.addProperty(room.get("id").getAsString(), count);
                total += count;
            }
            JsonObject response = new JsonObject();
            response.addProperty("total", total);
            response.add("totalByRooms", byRooms);
            ex.ok(response);
        } else if (ex.matches("GET", "/v1/spaces/{spaceId}/rooms")) {
            JsonArray items = new JsonArray();
            for (JsonObject room : rooms.values()) {
                if (spaceId.equals(string(room, "spaceId"))) items.add(roomFor(room, userId));
            }
            JsonObject response = new JsonObject();
            response.add("items", items);
            ex.ok(response);
        } else if (ex.matches("POST", "/v1/spaces/{spaceId}/rooms")) {
            if (!canModerate(spaceId, userId)) {
                ex.error(403, "forbidden", "Only owners and moderators create rooms");
                return;
            }
            ex.ok(roomFor(newRoom(spaceId, ex.jsonBody()), userId));
        } else if (ex.matches("POST", "/v1/spaces/{spaceId}/participants")) {
            createParticipant(ex, spaceId, userId);
        } else if (ex.matches("POST", "/v1/spaces/{spaceId}/participants/{participantId}/signaling-token")) {
            signalingToken(ex, spaceId, userId);
        } else if (segments.length >= 6 && "rooms".equals(segments[4])) {
            JsonObject room = rooms.get(java.net.URLDecoder.decode(segments[5], java.nio.charset.StandardCharsets.UTF_8));
            if (room == null || !spaceId.equals(string(room, "spaceId"))) {
                ex.error(404, "not_found", "Room not found");
                return;
            }
            room(ex, space, room, userId);
        }
    }

    private void room(Https.Exchange ex, JsonObject space, JsonObject room, String userId) throws IOException {
        String spaceId = space.get("id").getAsString();
        String roomId = room.get("id").getAsString();
        String channelId = room.get("channelId").getAsString();
        String base = "/v1/spaces/{spaceId}/rooms/{roomId}";
        boolean moderator = canModerate(spaceId, userId);
        if (ex.matches("GET", base)) {
            ex.ok(roomFor(room, userId));
        } else if (ex.matches("PUT", base)) {
            if (!moderator) {
                ex.error(403, "forbidden", "Only owners and moderators change rooms");
                return;
            }
            JsonObject body = ex.jsonBody();
            for (String key : ROOM_SETTINGS) {
                if (body.has(key) && !body.get(key).isJsonNull()) room.add(key, body.get(key));
            }
            if (body.has("isScreenMediaPublishingAllowed")) {
                room.add("isScreensharingAllowed", body.get("isScreenMediaPublishingAllowed"));
            }
            roomChanged(room);
            ex.ok(new JsonObject());
        } else if (ex.matches("DELETE", base)) {
            if (!moderator) {
                ex.error(403, "forbidden", "Only owners and moderators delete rooms");
                return;
            }
            rooms.remove(roomId);
            calls.remove(roomId);
            standIn.signaling.setRoom(channelId, null);
            standIn.signaling.closeChannel(channelId);
            ex.ok(new JsonObject());
        } else if (ex.matches("PUT", base + "/join-settings/fields")) {
            if (!moderator) {
                ex.error(403, "forbidden", "Only owners and moderators change rooms");
                return;
            }
            JsonObject joinSettings = new JsonObject();
            JsonObject body = ex.jsonBody();
            joinSettings.add("fields", body.has("fields") ? body.get("fields") : new JsonArray());
            room.add("joinSettings", joinSettings);
            roomChanged(room);
            ex.ok(roomFor(room, userId));
        } else if (ex.matches("POST", base + "/join")) {
            JsonObject body = ex.jsonBody();
            String ticket = string(body, "ticket");
            if (!moderator && needsWaitingRoom(room, spaceId, userId) && !validTicket(ticket, roomId)) {
                ex.error(403, "waiting_room", "The room admits participants through its waiting room");
                return;
            }
            String participantId = string(body, "participantId");
            if (participantId != null && participants.containsKey(participantId)) {
                participants.get(participantId).addProperty("joinedAt", Instant.now().toString());
            }
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", base + "/waitroom/join")) {
            String waitId = UUID.randomUUID().toString();
            JsonObject entry = new JsonObject();
            entry.addProperty("waitId", waitId);
            entry.addProperty("roomId", roomId);
            entry.addProperty("userId", userId);
            entry.addProperty("name", string(ex.jsonBody(), "name"));
            waiting.put(waitId, entry);
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", userId);
            JsonArray channels = new JsonArray();
            channels.add(CentrifugoStandIn.waitingChannel(waitId));
            claims.add("channels", channels);
            JsonObject response = new JsonObject();
            response.addProperty("token", standIn.tokens.issue(claims, 3600));
            ex.ok(response);
        } else if (ex.matches("GET", base + "/active-call")) {
            JsonObject call = calls.get(roomId);
            if (call == null) {
                ex.error(404, "not_found", "The room has no active call");
                return;
            }
            call.addProperty("participantsCount", standIn.signaling.peerCount(channelId));
            ex.ok(call);
        } else if (ex.matches("GET", base + "/calls/data")) {
            JsonObject call = calls.get(roomId);
            JsonObject data = new JsonObject();
            data.add("announcements", room.has("announcements") ? room.get("announcements") : new JsonArray());
            data.add("demonstrations", room.has("demonstrations") ? room.get("demonstrations") : new JsonArray());
            data.add("restrictions", room.has("callRestrictions") ? room.get("callRestrictions") : roomRestrictions);
            data.add("callStartedAt", call == null ? JsonNull.INSTANCE : call.get("startedAt"));
            ex.ok(data);
        } else if (ex.matches("POST", base + "/finish-call")) {
            if (!moderator) {
                ex.error(403, "forbidden", "Only owners and moderators finish calls");
                return;
            }
            calls.remove(roomId);
            records.remove(roomId);
            standIn.signaling.closeChannel(channelId);
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", base + "/reactions")) {
            JsonObject body = ex.jsonBody();
            JsonObject data = new JsonObject();
            data.add("peerId", body.get("peerId"));
            data.add("reactionType", body.get("type"));
            standIn.signaling.channelEvent(channelId, "newReaction", data);
            ex.ok(new JsonObject());
        } else if (ex.matches("GET", base + "/records/current")) {
            JsonObject record = records.get(roomId);
            if (record == null) {
                ex.error(404, "not_found", "The room has no active cloud record");
                return;
            }
            ex.ok(record);
        } else if (ex.path.startsWith("/v1/spaces/" + spaceId + "/rooms/" + roomId + "/records/")) {
            record(ex, room, moderator);
        }
    }

    private void record(Https.Exchange ex, JsonObject room, boolean moderator) throws IOException {
        String roomId = room.get("id").getAsString();
        String action = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        if (!"POST".equals(ex.method)) return;
        if (!moderator) {
            ex.error(403, "forbidden", "Only owners and moderators record");
            return;
        }
        JsonObject record = records.get(roomId);
        String state = record == null ? "idle" : string(record, "state");
        String next;
        switch (action) {
            case "start":
                next = "idle".equals(state) || "stopped".equals(state) ? "recording" : null;
                break;
            case "pause":
                next = "recording".equals(state) ? "paused" : null;
                break;
            case "resume":
                next = "paused".equals(state) ? "recording" : null;
                break;
            case "stop":
                next = "recording".equals(state) || "paused".equals(state) ? "stopped" : null;
                break;
            default:
                return;
        }
        if (next == null) {
            ex.error(409, "conflict", "The recording is " + state);
            return;
        }
        if ("start".equals(action)) {
            record = new JsonObject();
            record.addProperty("id", UUID.randomUUID().toString());
            records.put(roomId, record);
        }
        record.addProperty("state", next);
        standIn.signaling.channelEvent(room.get("channelId").getAsString(), "roomRecord", record);
        ex.ok(new JsonObject());
    }

    private void createParticipant(Https.Exchange ex, String spaceId, String userId) throws IOException {
        JsonObject body = ex.jsonBody();
        JsonObject room = rooms.get(string(body, "roomId"));
        if (room == null || !spaceId.equals(string(room, "spaceId"))) {
            ex.error(404, "not_found", "Room not found");
            return;
        }
        JsonObject participant = new JsonObject();
        participant.addProperty("id", UUID.randomUUID().toString());
        participant.addProperty("name", string(body, "name"));
        participant.addProperty("role", string(body, "role"));
        participant.addProperty("roomId", string(body, "roomId"));
        participant.addProperty("spaceId", spaceId);
        participant.add("image", body.has("image") ? body.get("image") : JsonNull.INSTANCE);
        participant.addProperty("clientUniqueId", string(body, "clientUniqueId"));
        participant.addProperty("userId", userId);
        participants.put(participant.get("id").getAsString(), participant);
        ex.ok(participant);
    }

    private void signalingToken(Https.Exchange ex, String spaceId, String userId) throws IOException {
        JsonObject participant = participants.get(ex.param("participantId"));
        if (participant == null || !spaceId.equals(string(participant, "spaceId"))
                || !userId.equals(string(participant, "userId"))) {
            ex.error(404, "not_found", "Participant not found");
            return;
        }
        JsonObject room = rooms.get(string(participant, "roomId"));
        if (room == null) {
            ex.error(404, "not_found", "Room not found");
            return;
        }
        String ticket = string(ex.jsonBody(), "ticket");
        if (!canModerate(spaceId, userId) && needsWaitingRoom(room, spaceId, userId)
                && !validTicket(ticket, room.get("id").getAsString())) {
            ex.error(403, "waiting_room", "The room admits participants through its waiting room");
            return;
        }
        String roomId = room.get("id").getAsString();
        calls.computeIfAbsent(roomId, id -> {
            JsonObject call = new JsonObject();
            call.addProperty("id", UUID.randomUUID().toString());
            call.addProperty("startedAt", Instant.now().toString());
            call.addProperty("participantsCount", 0);
            return call;
        });
        JsonObject signalingClaims = new JsonObject();
        signalingClaims.addProperty("sub", participant.get("id").getAsString());
        signalingClaims.addProperty("participantId", participant.get("id").getAsString());
        signalingClaims.addProperty("channelId", room.get("channelId").getAsString());
        signalingClaims.addProperty("role", roleInRoom(spaceId, userId));
        signalingClaims.addProperty("name", string(participant, "name"));
        JsonObject centrifugeClaims = new JsonObject();
        centrifugeClaims.addProperty("sub", userId);
        JsonArray channels = new JsonArray();
        channels.add(CentrifugoStandIn.roomChannel(roomId));
        centrifugeClaims.add("channels", channels);
        JsonObject response = new JsonObject();
        response.addProperty("signalingToken", standIn.tokens.issue(signalingClaims, 24 * 3600));
        response.addProperty("centrifugeToken", standIn.tokens.issue(centrifugeClaims, 24 * 3600));
        ex.ok(response);
    }

    private JsonObject newRoom(String spaceId, JsonObject settings) {
        JsonObject room = new JsonObject();
        String id = UUID.randomUUID().toString();
        room.addProperty("id", id);
        room.add("parentRoomId", JsonNull.INSTANCE);
        room.addProperty("spaceId", spaceId);
        room.addProperty("appId", "app-" + spaceId);
        room.addProperty("alias", settings.has("alias") ? settings.get("alias").getAsString() : id.substring(0, 8));
        room.addProperty("channelId", "channel-" + id);
        room.addProperty("name", "Room");
        room.addProperty("type", "lesson");
        room.addProperty("waitingRoomAudience", "nobody");
        room.addProperty("isAutoRecordingAllowed", false);
        room.addProperty("isChatAllowed", true);
        room.addProperty("isMicrophonePublishingAllowed", true);
        room.addProperty("isCameraPublishingAllowed", true);
        room.addProperty("isScreenMediaPublishingAllowed", true);
        room.addProperty("isScreensharingAllowed", true);
        room.addProperty("isSelfRenamingAllowed", true);
        room.addProperty("isHandRaisingAllowed", true);
        JsonObject joinSettings = new JsonObject();
        joinSettings.add("fields", new JsonArray());
        room.add("joinSettings", joinSettings);
        for (String key : ROOM_SETTINGS) {
            if (settings.has(key) && !settings.get(key).isJsonNull()) room.add(key, settings.get(key));
        }
        for (String key : new String[]{"announcements", "demonstrations", "joinSettings"}) {
            if (settings.has(key)) room.add(key, settings.get(key));
        }
        rooms.put(id, room);
        standIn.signaling.setRoom(room.get("channelId").getAsString(), room.deepCopy());
        return room;
    }

    /** Tells the room's call and the Centrifugo subscribers of the room that it changed. */
    private void roomChanged(JsonObject room) {
        standIn.signaling.setRoom(room.get("channelId").getAsString(), room.deepCopy());
        JsonObject payload = new JsonObject();
        payload.add("room", roomFor(room, null));
        standIn.centrifugo.publish(CentrifugoStandIn.roomChannel(room.get("id").getAsString()), "roomUpdated", payload);
        JsonObject restrictions = new JsonObject();
        for (String key : new String[]{"isChatAllowed", "isMicrophonePublishingAllowed", "isCameraPublishingAllowed",
                "isScreenMediaPublishingAllowed", "isSelfRenamingAllowed", "isHandRaisingAllowed"}) {
            restrictions.add(key, room.get(key));
        }
        standIn.signaling.channelEvent(room.get("channelId").getAsString(), "restrictionsUpdated", restrictions);
    }

    /** Lets a waiting participant in: its ticket goes out on its Centrifugo channel. */
    synchronized boolean admitWaiting(String waitId) {
        JsonObject entry = waiting.remove(waitId);
        if (entry == null) return false;
        JsonObject claims = new JsonObject();
        claims.addProperty("typ", "ticket");
        claims.addProperty("roomId", string(entry, "roomId"));
        claims.addProperty("userId", string(entry, "userId"));
        JsonObject payload = new JsonObject();
        payload.addProperty("waitId", waitId);
        payload.addProperty("roomId", string(entry, "roomId"));
        payload.addProperty("ticket", standIn.tokens.issue(claims, 3600));
        standIn.centrifugo.publish(CentrifugoStandIn.waitingChannel(waitId), "waitroomJoinRoom", payload);
        return true;
    }

    /** Turns a waiting participant away. */
    synchronized boolean refuseWaiting(String waitId) {
        JsonObject entry = waiting.remove(waitId);
        if (entry == null) return false;
        JsonObject payload = new JsonObject();
        payload.addProperty("waitId", waitId);
        payload.addProperty("roomId", string(entry, "roomId"));
        standIn.centrifugo.publish(CentrifugoStandIn.waitingChannel(waitId), "waitroomExitWait", payload);
        return true;
    }

    /** The stand-in's own controls, for a run: waiting room decisions and what it received. */
    private void handleControl(Https.Exchange ex) throws IOException {
        if (ex.matches("GET", "/standin/waiting")) {
            JsonArray items = new JsonArray();
            waiting.values().forEach(items::add);
            ex.ok(items);
        } else if (ex.matches("POST", "/standin/waiting/{waitId}/admit")) {
            if (admitWaiting(ex.param("waitId"))) ex.ok(new JsonObject());
            else ex.error(404, "not_found", "No such waiting participant");
        } else if (ex.matches("POST", "/standin/waiting/{waitId}/refuse")) {
            if (refuseWaiting(ex.param("waitId"))) ex.ok(new JsonObject());
            else ex.error(404, "not_found", "No such waiting participant");
        } else if (ex.matches("PUT", "/standin/tokens/lifetime")) {
            accessTokenSeconds = ex.jsonBody().get("seconds").getAsLong();
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", "/standin/tokens/expire")) {
            expireAccessTokens();
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", "/standin/channels/{channelId}/peers")) {
            JsonObject response = new JsonObject();
            response.addProperty("peerId", standIn.signaling.addRemotePeer(ex.param("channelId"),
                    string(ex.jsonBody(), "name")));
            ex.ok(response);
        } else if (ex.matches("POST", "/standin/channels/{channelId}/events")) {
            JsonObject body = ex.jsonBody();
            standIn.signaling.channelEvent(ex.param("channelId"), string(body, "eventName"),
                    body.has("data") ? body.getAsJsonObject("data") : new JsonObject());
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", "/standin/channels/{channelId}/activity-confirmation")) {
            standIn.signaling.requireActivityConfirmation(ex.param("channelId"), ex.jsonBody().get("seconds").getAsLong());
            ex.ok(new JsonObject());
        } else if (ex.matches("PUT", "/standin/peers/{peerId}/produce-permissions")) {
            standIn.signaling.setPeerProducePermissions(ex.param("peerId"), ex.jsonBody().getAsJsonArray("producePermissions"));
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", "/standin/peers/{peerId}/reactions")) {
            standIn.signaling.sendRemoteReaction(ex.param("peerId"), string(ex.jsonBody(), "type"));
            ex.ok(new JsonObject());
        } else if (ex.matches("DELETE", "/standin/peers/{peerId}")) {
            standIn.signaling.removeRemotePeer(ex.param("peerId"));
            ex.ok(new JsonObject());
        } else if (ex.matches("POST", "/standin/chat/channels/{channelId}/polls")) {
            JsonObject body = ex.jsonBody();
            int pollId = standIn.chat.startPoll(Integer.parseInt(ex.param("channelId")), string(body, "question"),
                    strings(body.getAsJsonArray("options")),
                    body.has("isOpenEnded") && body.get("isOpenEnded").getAsBoolean(),
                    body.has("isMultiselect") && body.get("isMultiselect").getAsBoolean());
            if (pollId < 0) {
                ex.error(404, "not_found", "No such chat channel");
                return;
            }
            JsonObject response = new JsonObject();
            response.addProperty("id", pollId);
            ex.ok(response);
        } else if (ex.matches("POST", "/standin/chat/polls/{pollId}/stop")) {
            if (standIn.chat.stopPoll(Integer.parseInt(ex.param("pollId")))) ex.ok(new JsonObject());
            else ex.error(404, "not_found", "No such poll");
        } else if (ex.matches("PUT", "/standin/chat/channels/{channelId}/settings")) {
            if (standIn.chat.updateChannelSettings(Integer.parseInt(ex.param("channelId")), ex.jsonBody())) ex.ok(new JsonObject());
            else ex.error(404, "not_found", "No such chat channel");
        } else if (ex.matches("POST", "/standin/chat/channels/{channelId}/clean")) {
            if (standIn.chat.cleanChannel(Integer.parseInt(ex.param("channelId")))) ex.ok(new JsonObject());
            else ex.error(404, "not_found", "No such chat channel");
        } else if (ex.matches("GET", "/standin/analytics/{kind}")) {
            ex.ok(standIn.analytics.received(ex.param("kind")));
        } else if (ex.matches("GET", "/standin/password-change-requests")) {
            ex.ok(passwordChangeRequests);
        } else if (ex.matches("PUT", "/standin/plans/{planId}")) {
            // Merges the body's features and restrictions into the plan; answers with the plan before.
            JsonObject plan = plans.get(ex.param("planId"));
            JsonObject before = plan.deepCopy();
            for (Map.Entry<String, JsonElement> part : ex.jsonBody().entrySet()) {
                part.getValue().getAsJsonObject().entrySet().forEach(e -> plan.getAsJsonObject(part.getKey()).add(e.getKey(), e.getValue()));
            }
            ex.ok(before);
        }
    }

    private boolean validTicket(String ticket, String roomId) {
        JsonObject claims = standIn.tokens.verify(ticket);
        return claims != null && "ticket".equals(string(claims, "typ")) && roomId.equals(string(claims, "roomId"));
    }

    private boolean needsWaitingRoom(JsonObject room, String spaceId, String userId) {
        String audience = string(room, "waitingRoomAudience");
        return "everybody".equals(audience) || "all".equals(audience);
    }

    private JsonObject spaceFor(JsonObject space, String userId) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "name", "logo", "description", "chatToken", "accountId"}) {
            result.add(key, space.has(key) ? space.get(key) : JsonNull.INSTANCE);
        }
        result.addProperty("roleInSpace", members.get(space.get("id").getAsString()).get(userId));
        return result;
    }

    private JsonObject roomFor(JsonObject room, String userId) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : room.entrySet()) {
            if (!entry.getKey().equals("announcements") && !entry.getKey().equals("demonstrations")
                    && !entry.getKey().equals("callRestrictions")) {
                result.add(entry.getKey(), entry.getValue());
            }
        }
        result.addProperty("memberCount", standIn.signaling.peerCount(string(room, "channelId")));
        if (userId != null) result.addProperty("roleInRoom", roleInRoom(string(room, "spaceId"), userId));
        return result;
    }

    private String roleInRoom(String spaceId, String userId) {
        String spaceRole = members.containsKey(spaceId) ? members.get(spaceId).get(userId) : null;
        if (spaceRole == null) return users.containsKey(userId) && users.get(userId).has("guest") ? "role_room_guest" : "role_room_user";
        return spaceRole.replace("role_space_", "role_room_");
    }

    private boolean isMember(JsonObject space, String userId) {
        Map<String, String> spaceMembers = members.get(space.get("id").getAsString());
        return spaceMembers != null && spaceMembers.containsKey(userId);
    }

    boolean canModerate(String spaceId, String userId) {
        String role = members.containsKey(spaceId) ? members.get(spaceId).get(userId) : null;
        return "role_space_owner".equals(role) || "role_space_moderator".equals(role);
    }

    static String string(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) return null;
        return object.get(key).getAsString();
    }

    static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) array.forEach(element -> result.add(element.getAsString()));
        return result;
    }

    /**
     * Starts a breakout-rooms session in the room: one breakout room, a child of it, for all the
     * room's participants; the room's call hears of it. Returns the breakout room's id.
     */
    synchronized String startBreakoutRooms(String roomId) {
        JsonObject parent = rooms.get(roomId);
        JsonObject settings = new JsonObject();
        settings.addProperty("name", string(parent, "name") + " 1");
        settings.addProperty("type", string(parent, "type"));
        JsonObject breakout = newRoom(string(parent, "spaceId"), settings);
        breakout.addProperty("parentRoomId", roomId);
        JsonArray participantIds = new JsonArray();
        for (JsonObject participant : participants.values()) {
            if (roomId.equals(string(participant, "roomId"))) participantIds.add(participant.get("id"));
        }
        JsonObject group = new JsonObject();
        group.add("participantIds", participantIds);
        group.add("room", roomFor(breakout, null));
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject session = new JsonObject();
        session.addProperty("action", "start");
        session.add("groups", groups);
        standIn.signaling.channelEvent(string(parent, "channelId"), "breakoutRoomsSessionEvent", session);
        return breakout.get("id").getAsString();
    }

    /** Ends the breakout-rooms session of the breakout room: its call hears of it. */
    synchronized void stopBreakoutRooms(String breakoutRoomId) {
        JsonObject breakout = rooms.get(breakoutRoomId);
        JsonObject session = new JsonObject();
        session.addProperty("action", "stop");
        standIn.signaling.channelEvent(string(breakout, "channelId"), "breakoutRoomsSessionEvent", session);
    }

    /**
     * Replaces the room's announcements, demonstrations or call restrictions (what the call's data
     * answers with) as its moderator does; the room's call hears of the change at once.
     */
    synchronized void setCallData(String roomId, String part, JsonElement value) {
        JsonObject room = rooms.get(roomId);
        if (value.isJsonNull()) room.remove(part);
        else room.add(part, value);
        JsonObject data = new JsonObject();
        String event;
        switch (part) {
            case "announcements":
                data.add("activeAnnouncements", value);
                event = "announcementsUpdated";
                break;
            case "demonstrations":
                data.add("allDemonstrations", value);
                event = "demonstrationsUpdated";
                break;
            default:
                data.add("restrictions", value.isJsonNull() ? roomRestrictions : value);
                event = "restrictionsUpdated";
                break;
        }
        standIn.signaling.channelEvent(string(room, "channelId"), event, data);
    }
}
