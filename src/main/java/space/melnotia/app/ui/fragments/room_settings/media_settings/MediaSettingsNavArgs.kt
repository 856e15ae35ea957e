/*
 * Function object that returns the fragment's arguments Bundle, reading it anew on each call
 * rather than at construction.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.os.Bundle
import androidx.fragment.app.Fragment

/** @suppress */
class MediaSettingsNavArgs(private val fragment: Fragment) : () -> Bundle {
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
