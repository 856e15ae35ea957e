package space.melnotia.app.data.network

import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.mvp.models.base.SimpleCallback

/**
 * Gives the network layer the stored tokens and a way to refresh them after a 401.
 */
interface AuthTokenProvider {

    fun getTokenData(): TokenData

    /**
     * Asynchronous: the new tokens can be read only after the callback runs.
     */
    fun refreshTokenData(callback: SimpleCallback)
}
