/*
 * Implements SplashView as a Moxy view state. Each call is wrapped in a command, passed through
 * its strategy's beforeApply on the shared viewCommands queue, and forwarded to every attached
 * view if there is one, then passed to afterApply. Most commands use OneExecutionStateStrategy, so
 * a call made before the screen attaches is held and delivered once on attach. The permissions
 * error show and hide calls share a tag, so only the newer of the two is kept.
 */
package space.melnotia.app.mvp.views.splash

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.data.entities.space.Space

// Moxy locates the view state by the "$$State" naming convention
class `SplashView$$State` : MvpViewState<SplashView>(), SplashView {

    override fun showUserSpaces() {
        val command = ShowUserSpacesCommand()
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so a one-execution command stays queued until a view
        // attaches and the queue replays it.
        if (hasNotView()) return

        views.forEach {
            it.showUserSpaces()
        }

        viewCommands.afterApply(command)
    }

    override fun showSignIn() {
        val command = ShowSignInCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSignIn()
        }

        viewCommands.afterApply(command)
    }

    override fun showLastVisitedSpace(space: Space) {
        val command = ShowLastVisitedSpaceCommand(space)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLastVisitedSpace(space)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The message may be null and is passed through unchanged to the command and to each view.
     */
    override fun showGetPermissionsError(message: String?) {
        val command = ShowGetPermissionsErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showGetPermissionsError(message)
        }

        viewCommands.afterApply(command)
    }

    override fun hideGetPermissionsError() {
        val command = HideGetPermissionsErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.hideGetPermissionsError()
        }

        viewCommands.afterApply(command)
    }

    override fun showUserInputName(email: String) {
        val command = ShowUserInputNameCommand(email)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUserInputName(email)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowUserSpacesCommand : ViewCommand<SplashView>("showUserSpaces", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.showUserSpaces()
        }
    }

    inner class ShowSignInCommand : ViewCommand<SplashView>("showSignIn", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.showSignIn()
        }
    }

    inner class ShowLastVisitedSpaceCommand(val space: Space) : ViewCommand<SplashView>("showLastVisitedSpace", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.showLastVisitedSpace(space)
        }
    }

    /**
     * This command shares the tag get_permissions_error with HideGetPermissionsErrorCommand, and
     * AddToEndSingleTagStrategy drops any queued command with that tag first. For example, show,
     * hide, show while detached leaves one ShowGetPermissionsErrorCommand holding the last
     * message.
     */
    inner class ShowGetPermissionsErrorCommand(val message: String?) : ViewCommand<SplashView>("get_permissions_error", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.showGetPermissionsError(message)
        }
    }

    inner class HideGetPermissionsErrorCommand : ViewCommand<SplashView>("get_permissions_error", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.hideGetPermissionsError()
        }
    }

    /**
     * Delivered once; the email is held only until the command has run on a view.
     */
    inner class ShowUserInputNameCommand(val email: String) : ViewCommand<SplashView>("showUserInputName", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.showUserInputName(email)
        }
    }


}
