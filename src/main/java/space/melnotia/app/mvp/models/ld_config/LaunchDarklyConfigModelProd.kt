/*
 * Reads feature flags from LaunchDarklyConfigRepository on every property access and caches
 * nothing here, so two reads can differ once the repository's data changes. Each property maps to
 * exactly one RemoteConfigKey and falls back to a fixed value when the flag is unset.
 */
package space.melnotia.app.mvp.models.ld_config

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.repositories.remote_config.LaunchDarklyConfigRepository
import space.melnotia.app.data.repositories.remote_config.RemoteConfigKey

class LaunchDarklyConfigModelProd(
    private val launchDarklyConfigRepository: LaunchDarklyConfigRepository
) : LaunchDarklyConfigModel {
    override fun updateSpace(space: Space?) {
        launchDarklyConfigRepository.updateSpace(space)
    }

    override val abracadabraTestFlagValue: String
        get() {
            val key = RemoteConfigKey.ABRACADABRA
            // A null from the repository becomes the literal "no value", so this getter always
            // yields a string.
            return launchDarklyConfigRepository.getStringValue(key) ?: "no value"
        }

    override val isCloudRecordPauseAvailable: Boolean
        get() {
            val key = RemoteConfigKey.CLOUD_RECORD_PAUSE
            // False is the default handed to the repository, so the pause feature stays off unless
            // the flag says otherwise.
            return launchDarklyConfigRepository.getBooleanValue(key, false)
        }

    override val isWebinarWaitingRoomAvailable: Boolean
        get() {
            val key = RemoteConfigKey.SECURE_WEBINAR_WAITING_ROOM
            return launchDarklyConfigRepository.getBooleanValue(key, false)
        }
}
