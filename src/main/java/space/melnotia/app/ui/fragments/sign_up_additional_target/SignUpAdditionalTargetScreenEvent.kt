/*
 * Events the screen can emit: show the user's spaces, optionally with a given Space, or show an
 * error message text.
 */
package space.melnotia.app.ui.fragments.sign_up_additional_target

import space.melnotia.app.data.entities.space.Space

sealed interface SignUpAdditionalTargetScreenEvent {
    data class ShowUserSpaces(val space: Space?): SignUpAdditionalTargetScreenEvent

    data class ShowErrorMessage(val message: String): SignUpAdditionalTargetScreenEvent
}
