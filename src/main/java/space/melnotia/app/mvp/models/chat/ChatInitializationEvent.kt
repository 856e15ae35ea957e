/*
 * Events from chat setup: Ready, the only case, means the resolved channel reported READY.
 */
package space.melnotia.app.mvp.models.chat

sealed class ChatInitializationEvent {
    data object Ready : ChatInitializationEvent()
}
