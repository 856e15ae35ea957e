/*
 * Parcelize generates the Parcelable code, so this nullable list of join-settings fields can be
 * passed in Android bundles and intents.
 */
package space.melnotia.app.data.network.entities.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import space.melnotia.app.data.entities.room.RoomJoinSettingsField

@Parcelize
data class RoomJoinSettings(
    val fields: List<RoomJoinSettingsField>?
): Parcelable
