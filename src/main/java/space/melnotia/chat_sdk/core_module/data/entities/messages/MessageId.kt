package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Идентификатор сообщения.
 * Может представлять себя как локальный, не присвоенный сервером (null-серверный id),
 * либо как серверный, пришедший с сервера (null-локальный id),
 * либо как и тот, и второй (оба поля не null).
 */
sealed class MessageId {

    /**
     * Идентификатор сообщения на сервере.
     */
    open val serverId: Int? = null

    /**
     * Локальный идентификатор сообщения.
     */
    open val localId: String? = null

    /**
     * Set once the server assigns an id to a locally created message, so both ids are known.
     */
    class Both(
        override val localId: String,
        override val serverId: Int,
    ) : MessageId()

    class Local(override val localId: String) : MessageId()

    class Server(override val serverId: Int) : MessageId()

    /**
     * If either side is Local, only localIds are compared, so Local never equals Server, whose
     * localId is null. Otherwise, if either side is Server, only serverIds are compared, so
     * Server(5) equals Both("a", 5). Two Both values must match on both ids.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageId) return false
        return if (this is Local || other is Local)
            localId == other.localId
        else if (this is Server || other is Server)
            serverId == other.serverId
        else
            localId == other.localId && serverId == other.serverId
    }

    override fun hashCode(): Int {
        return serverId.hashCode()
    }
}
