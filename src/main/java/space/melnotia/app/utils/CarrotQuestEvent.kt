/*
 * Sealed set of analytics events for the chat SDK; each carries its event name, and OpenChat also
 * carries a screen label.
 */
package space.melnotia.app.utils

sealed class CarrotQuestEvent(val name: String) {
    data object SignIn : CarrotQuestEvent("\$authorized")
    data object SignUp : CarrotQuestEvent("\$registered")
    data object SignOut : CarrotQuestEvent("User Logout")

    /**
     * Открытие чата из конкретного окна приложения
     */
    data class OpenChat(val screenName: String) : CarrotQuestEvent("Open chat")
}
