/*
 * Forwards each InstantEventsModel call to InstantEventsRepository and keeps no state or logic of
 * its own. Arguments, including each observer, reach the repository unchanged. Any needed order of
 * calls, and how observers are stored, is therefore decided only by the repository.
 */
package space.melnotia.app.mvp.models.instant_event

import kotlinx.coroutines.CoroutineScope
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver
import space.melnotia.app.data.repositories.events.InstantEventsRepository

class InstantEventsModelProd(
    private val instantEventsRepository: InstantEventsRepository
) : InstantEventsModel {
    override fun initialize(
        authenticator: Authenticator,
        coroutineScope: CoroutineScope
    ) {
        instantEventsRepository.initialize(authenticator, coroutineScope)
    }

    /**
     * A null token is passed on as is, and nothing here checks it.
     */
    override suspend fun connect(authToken: AuthToken?) {
        instantEventsRepository.connect(authToken)
    }

    override suspend fun disconnect() {
        instantEventsRepository.disconnect()
    }

    override fun subscribeToReceiveInstantEvents(observer: InstantEventsObserver) {
        instantEventsRepository.subscribe(observer)
    }

    override fun unsubscribeToReceiveInstantEvents(observer: InstantEventsObserver) {
        instantEventsRepository.unsubscribe(observer)
    }
}
