package space.melnotia.sdk.channel

enum class ChannelSessionStatus {

    /**
     * Current session is started, but stopped due to network error.
     * It will try to reconnect soon
     */
    RESTARTING,

    /**
     * Current session is starting.
     */
    STARTING,

    /**
     * Current session started correctly.
     */
    STARTED,

    /**
     * Current session cannot provide any feature. But it's possible to start.
     */
    STOPPED,

    /**
     * Current session is stopping.
     */
    STOPPING;

    /**
     * RESTARTING counts as starting, so callers treat a reconnect like a first start. The when
     * lists every value, so adding a status fails to compile until it is classified here.
     */
    fun isStarting() = when (this) {
        STARTING, RESTARTING -> true
        STOPPED, STOPPING, STARTED -> false
    }
}
