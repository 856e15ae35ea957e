/*
 * Fetches the settings for an app id through the authorized request executor and converts a
 * successful response into the Settings domain model. Errors are not mapped, so callers receive
 * the gateway's own error.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.settings

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AppId
import space.melnotia.chat_sdk.core_module.data.entities.settings.Settings
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.SettingsDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.SettingsRestService

internal class SettingsRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: SettingsRestService
) {

    suspend fun fetchSettings(
        appId: AppId
    ): Result<Settings, RestGatewayResult.Error> {
        // On success the response body is cast to SettingsDTO before conversion, so a body of
        // another type throws instead of yielding a Failure.
        return when (val result = requestExecutor.execute { service.fetchSettings(appId.value) }) {
            is RestGatewayResult.Success -> Success((result.responseBody as SettingsDTO).convertToSettings())
            is RestGatewayResult.Error -> Failure(result)
        }
    }
}
