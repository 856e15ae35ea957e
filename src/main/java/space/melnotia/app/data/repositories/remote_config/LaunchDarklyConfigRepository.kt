/*
 * Forwards user and space updates, nulls included, and flag reads keyed by RemoteConfigKey
 * straight to LaunchDarklyConfigService. No state is kept, and the boolean read hands the caller's
 * default to the service unchanged.
 */
package space.melnotia.app.data.repositories.remote_config

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.network.api_services.LaunchDarklyConfigService

class LaunchDarklyConfigRepository {

    // Public functions

    fun updateUser(user: User?) {
        LaunchDarklyConfigService.update(user)
    }

    fun updateSpace(space: Space?) {
        LaunchDarklyConfigService.update(space)
    }

    /**
     * The result is nullable, so callers need their own fallback when no string value comes back.
     */
    fun getStringValue(key: RemoteConfigKey): String? {
        return LaunchDarklyConfigService.getStringValue(key)
    }

    fun getBooleanValue(key: RemoteConfigKey, defaultValue: Boolean): Boolean {
        return LaunchDarklyConfigService.getBooleanValue(key, defaultValue)
    }
}
