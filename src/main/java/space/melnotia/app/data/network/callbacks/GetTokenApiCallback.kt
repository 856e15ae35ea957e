/*
 * Handles token request responses by turning a 401 straight into a not-authorized error, instead
 * of the guest sign-in or refresh-and-retry path that ApiCallback takes. Every other response code
 * goes through the base handling.
 */
package space.melnotia.app.data.network.callbacks

import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Response
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.errors.NetworkErrorMessage

abstract class GetTokenApiCallback : ApiCallback<TokenData>() {

    override fun handleError(call: Call<TokenData?>, response: Response<TokenData?>) {
        val responseCode = response.code()
        // A 401 here never reaches ApiCallback's retry logic, so onError gets the not-authorized
        // message together with the response code.
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            val errorMessage = NetworkErrorMessage.NOT_AUTHORIZED.getMessage()
            val errorResponse = ApiErrorResponse(errorMessage, responseCode = responseCode)
            onError(errorResponse)
        } else {
            super.handleError(call, response)
        }
    }

}
