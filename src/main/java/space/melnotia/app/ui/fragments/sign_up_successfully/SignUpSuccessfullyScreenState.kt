/*
 * Defines the sign-up-success screen states; Initial is the only state.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

sealed interface SignUpSuccessfullyScreenState {

    data object Initial : SignUpSuccessfullyScreenState
}
