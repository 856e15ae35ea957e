/*
 * Stores the Permission object as Gson JSON text under one key. It is turned back into an object
 * on read with a fresh Gson instance.
 */
package space.melnotia.app.data.database

import com.google.gson.Gson

import space.melnotia.app.data.entities.static_info.Permission
import space.melnotia.extensions.SharedPreferencesStorage

class StaticInfoSharedPreferencesStorage {

    private companion object {

        const val PREFERENCE_NAME = "STATIC_INFO_SHARED_PREFERENCES"

        const val PERMISSIONS = "PERMISSIONS"
    }

    private val storage = SharedPreferencesStorage(PREFERENCE_NAME)

    fun getPermissions(): Permission? {
        // A missing value returns null before Gson is called.
        val value = storage.getStringValue(PERMISSIONS) ?: return null
        return Gson().fromJson(value, Permission::class.java)
    }

    fun savePermissions(permissions: Permission?) {
        // A null argument leaves any stored permissions as they are. It does not clear them;
        // clear() does that.
        permissions ?: return
        val value = Gson().toJson(permissions)
        storage.setValueImmediately(PERMISSIONS, value)
    }

    fun clear() = storage.clearImmediately()
}
