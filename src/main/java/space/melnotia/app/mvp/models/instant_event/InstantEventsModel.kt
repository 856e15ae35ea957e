/*
 * Declares the contract for the instant-events connection: set it up with an authenticator and a
 * coroutine scope, connect or disconnect with an optional token, and add or drop observers of
 * incoming events.
 */
package space.melnotia.app.mvp.models.instant_event

import kotlinx.coroutines.CoroutineScope
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver

interface InstantEventsModel {
    fun initialize(
        authenticator: Authenticator,
        coroutineScope: CoroutineScope
    )

    suspend fun connect(authToken: AuthToken?)
    suspend fun disconnect()

    fun subscribeToReceiveInstantEvents(observer: InstantEventsObserver)
    fun unsubscribeToReceiveInstantEvents(observer: InstantEventsObserver)
}
