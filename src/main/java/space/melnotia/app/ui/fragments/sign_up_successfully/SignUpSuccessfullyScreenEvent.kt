/*
 * Defines the one-off events the view model emits; CloseScreen is the only one.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

sealed interface SignUpSuccessfullyScreenEvent {
    data object CloseScreen : SignUpSuccessfullyScreenEvent
}
