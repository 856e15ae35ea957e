/*
 * Wraps TokenCallback.Done, which takes an error and a token string, in two helpers: success
 * passes the raw token value with no error, and failure passes the exception with no token.
 */
@file:JvmName("AuthenticatorCentrifugeTokenGetterKt")

package space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.centrifuge

import io.github.centrifugal.centrifuge.TokenCallback

import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken

internal fun TokenCallback.onTokenReceive(authToken: AuthToken) = Done(
    null,
    authToken.value
)

internal fun TokenCallback.onErrorReceive(exception: Exception) = Done(
    exception,
    null
)
