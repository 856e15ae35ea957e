/*
 * Declares the Retrofit call that fetches the settings of the application whose id is placed in
 * the URL path.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.GET
import retrofit2.http.Path

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.SettingsDTO

internal interface SettingsRestService {

    @GET("applications/{app_id}/settings")
    suspend fun fetchSettings(@Path("app_id") appId: String): SettingsDTO
}
