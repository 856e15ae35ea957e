/*
 * Holds a single setting, the centrifugeEndpoint string.
 */
package space.melnotia.chat_sdk.core_module.data.entities.settings

data class Settings(
        val centrifugeEndpoint: String
)
