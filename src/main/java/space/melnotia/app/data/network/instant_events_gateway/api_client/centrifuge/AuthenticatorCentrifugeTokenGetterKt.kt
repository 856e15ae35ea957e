/*
 * Translate fetch outcomes into the Centrifuge TokenCallback, where exactly one of the error and
 * token arguments is non-null.
 */
package space.melnotia.app.data.network.instant_events_gateway.api_client.centrifuge

import io.github.centrifugal.centrifuge.TokenCallback

import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken

internal fun onErrorReceive(callback: TokenCallback, exception: Exception) {
    callback.Done(exception, null)
}

/**
 * Only the token's raw string value is handed to the library.
 */
internal fun onTokenReceive(callback: TokenCallback, authToken: AuthToken) {
    callback.Done(null, authToken.value)
}
