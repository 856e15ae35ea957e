/*
 * Decoded with kotlinx.serialization from a payload whose socketUrl field becomes the domain
 * Settings' centrifugeEndpoint on conversion.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.settings.Settings

@Serializable
internal data class SettingsDTO(
    private val socketUrl: String
) {

    fun convertToSettings(): Settings {
        return Settings(centrifugeEndpoint = socketUrl)
    }
}
