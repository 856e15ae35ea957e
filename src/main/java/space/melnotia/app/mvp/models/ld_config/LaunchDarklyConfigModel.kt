/*
 * Exposes three remote feature-flag values and a hook that passes the current space to the flag
 * source.
 */
package space.melnotia.app.mvp.models.ld_config

import space.melnotia.app.data.entities.space.Space

interface LaunchDarklyConfigModel {
    val abracadabraTestFlagValue: String
    val isCloudRecordPauseAvailable: Boolean
    val isWebinarWaitingRoomAvailable: Boolean
    fun updateSpace(space: Space?)
}
