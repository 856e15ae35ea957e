package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Starts the server stand-in (stubs/server, standin.server.StandIn) for tests: one instance per test
 * JVM, loaded by the system class loader so Robolectric's sandboxes share it. The run's settings
 * (surefire argLine) map the app's hosts to it and trust its certificate.
 */
object StandInServer {

    /**
     * Loaded through the system class loader so Robolectric's sandboxes share one class, and with
     * it one running server.
     */
    private val type: Class<*> = ClassLoader.getSystemClassLoader().loadClass("standin.server.StandIn")

    /** Starts the stand-in if this JVM has none running yet. */
    fun start(): Any = type.getMethod("shared").invoke(null)

    /** Makes every access token issued so far expired, so the next call gets 401. */
    fun expireAccessTokens() {
        call("expireAccessTokens")
    }

    /** Adds the stand-in's own peer (audio and video) to a channel; returns its peer id. */
    fun addRemotePeer(channelId: String, name: String): String = call("addRemotePeer", channelId, name) as String

    fun removeRemotePeer(peerId: String) {
        call("removeRemotePeer", peerId)
    }

    /** Asks the channel's peers in session to confirm their activity; returns how many were asked. */
    fun requireActivityConfirmation(channelId: String, seconds: Long): Int =
        call("requireActivityConfirmation", channelId, seconds) as Int

    /** The channel's peers with their app data and producers (read as JSON text: the stand-in lives outside the sandbox). */
    fun channelPeers(channelId: String): JsonArray = JsonParser.parseString(call("channelPeers", channelId) as String).asJsonArray

    /** Drops the app's signaling connections in the channel, as a lost network does; returns how many. */
    fun dropConnections(channelId: String): Int = call("dropConnections", channelId) as Int

    /**
     * How many connects the chat's Centrifugo answered so far: a client gets the chat's events from
     * its connect on, and none published before.
     */
    fun chatConnects(): Int = call("chatConnects") as Int

    /** The votes of a chat poll: chat user id → the chosen option ids or the answer. */
    fun chatPollVotes(pollId: Int) = JsonParser.parseString(call("chatPollVotes", pollId) as String).asJsonObject

    /** Sets the room's "announcements", "demonstrations" (JSON arrays) or "callRestrictions" (null: the seed's); its call hears of them. */
    fun setCallData(roomId: String, part: String, json: String?) {
        call("setCallData", roomId, part, json)
    }

    /**
     * The channel's newest peer whose app data names it so (the app's peer is named as its user), or
     * null: an earlier test's peer stays until its connection times out.
     */
    fun channelPeer(channelId: String, name: String): JsonObject? =
        channelPeers(channelId).map { it.asJsonObject }.lastOrNull { it["appData"].asJsonObject["name"]?.asString == name }

    /** The producer of the label (camera, microphone, screen-video) of the channel's newest peer so named, or null. */
    fun channelPeerProducer(channelId: String, name: String, label: String): JsonObject? =
        channelPeer(channelId, name)?.getAsJsonArray("producers")?.map { it.asJsonObject }?.firstOrNull { it["label"].asString == label }

    fun forceCloseProducer(peerId: String, label: String): Boolean = call("forceCloseProducer", peerId, label) as Boolean

    /** Starts a breakout-rooms session in the room for all its participants; returns the breakout room's id. */
    fun startBreakoutRooms(roomId: String): String = call("startBreakoutRooms", roomId) as String

    fun stopBreakoutRooms(breakoutRoomId: String) {
        call("stopBreakoutRooms", breakoutRoomId)
    }

    /** The stand-in's own peer raises or lowers its hand (its app data sent to the channel). */
    fun raiseRemotePeerHand(peerId: String, isRaised: Boolean) {
        call("raiseRemotePeerHand", peerId, isRaised)
    }

    /** Makes the stand-in's own peer send a reaction (its type as the app's API names it) to its channel. */
    fun sendRemoteReaction(peerId: String, reactionType: String) {
        call("sendRemoteReaction", peerId, reactionType)
    }

    /** The events ([name, data]) the stand-in's own peer has received from its channel. */
    fun remotePeerEvents(peerId: String): JsonArray = JsonParser.parseString(call("remotePeerEvents", peerId) as String).asJsonArray

    private fun call(method: String, vararg args: Any?): Any? =
        type.methods.first { it.name == method && it.parameterCount == args.size }.invoke(start(), *args)
}
