/*
 * Gives one client id per installation. The first call generates a BSON ObjectId-style string and
 * saves it, and later calls return the saved value.
 */
package space.melnotia.app.data.database

import space.melnotia.app.data.generators.bson.BSONObjectIdGenerator
import space.melnotia.extensions.SharedPreferencesStorage

object UniqueClientIdStorage {

    private const val CLIENT_ID_FIELD_NAME = "CLIENT_ID"

    private val storage = SharedPreferencesStorage("UNIQUE_CLIENT_ID")

    fun getClientId(): String {
        val existedClientId = storage.getStringValue(CLIENT_ID_FIELD_NAME)
        // An empty stored value counts as missing, so a new id replaces it.
        if (!existedClientId.isNullOrEmpty()) return existedClientId
        val newClientId = generateClientId()
        // The id is saved with setValueImmediately before it is returned. The value handed out is
        // already stored when getClientId returns.
        storage.setValueImmediately(CLIENT_ID_FIELD_NAME, newClientId)
        return newClientId
    }

    private fun generateClientId(): String = BSONObjectIdGenerator.generateBSONObjectId()
}
