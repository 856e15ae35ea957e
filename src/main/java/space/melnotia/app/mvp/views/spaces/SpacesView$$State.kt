/*
 * Implements SpacesView as a Moxy view state, so a presenter can call it whether or not a screen
 * is attached. Each call is recorded as a command object and forwarded to the attached views. Each
 * public method builds the matching inner command and lets its strategy edit the shared
 * viewCommands queue in beforeApply. It then returns early if no view is attached, otherwise calls
 * the same method on every attached view, and finally lets the strategy clean up in afterApply.
 * The strategy and tag passed to each ViewCommand mirror the annotations on SpacesView and decide
 * what the queue keeps for replay when a view attaches.
 */
package space.melnotia.app.mvp.views.spaces

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.ui.fragments.spaces.SpacesAnalyticsScreenEvent

// Moxy locates the view state by the "$$State" naming convention
class `SpacesView$$State` : MvpViewState<SpacesView>(), SpacesView {

    /**
     * Every method below follows the same order. beforeApply must run before the hasNotView check
     * so the command is queued even when nothing is attached. The early return then skips
     * afterApply, leaving the command in the queue to be replayed on attach.
     */
    override fun showUser(user: User) {
        val command = ShowUserCommand(user)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // Every attached view gets the call, not just the first; with two views attached, both
        // receive the same user.
        views.forEach {
            it.showUser(user)
        }

        // For AddToEndSingleStrategy, afterApply leaves the queue as it is, so the latest user
        // stays queued and is shown again to a view that attaches later.
        viewCommands.afterApply(command)
    }

    override fun showSpaces(spaces: List<Space>) {
        val command = ShowSpacesCommand(spaces)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSpaces(spaces)
        }

        viewCommands.afterApply(command)
    }

    override fun startSpacesLoading() {
        val command = StartSpacesLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.startSpacesLoading()
        }

        viewCommands.afterApply(command)
    }

    override fun endSpacesLoading() {
        val command = EndSpacesLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.endSpacesLoading()
        }

        viewCommands.afterApply(command)
    }

    override fun startSpacesRefreshing() {
        val command = StartSpacesRefreshingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.startSpacesRefreshing()
        }

        viewCommands.afterApply(command)
    }

    override fun endSpacesRefreshing() {
        val command = EndSpacesRefreshingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.endSpacesRefreshing()
        }

        viewCommands.afterApply(command)
    }

    override fun showSpacesLoadingError(error: String) {
        val command = ShowSpacesLoadingErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSpacesLoadingError(error)
        }

        // For the one-execution strategy this call removes the command it just delivered, so a
        // recreated view is not shown the same loading error a second time.
        viewCommands.afterApply(command)
    }

    override fun startSignOut() {
        val command = StartSignOutCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.startSignOut()
        }

        viewCommands.afterApply(command)
    }

    override fun endSignOut() {
        val command = EndSignOutCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.endSignOut()
        }

        viewCommands.afterApply(command)
    }

    override fun showSignOutError(error: String) {
        val command = ShowSignOutErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSignOutError(error)
        }

        viewCommands.afterApply(command)
    }

    override fun showUserSignedOut() {
        val command = ShowUserSignedOutCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUserSignedOut()
        }

        viewCommands.afterApply(command)
    }

    override fun showDefaultRoom(roomAlias: String) {
        val command = ShowDefaultRoomCommand(roomAlias)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showDefaultRoom(roomAlias)
        }

        viewCommands.afterApply(command)
    }

    override fun showSpace(space: Space) {
        val command = ShowSpaceCommand(space)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSpace(space)
        }

        viewCommands.afterApply(command)
    }

    override fun sendAnalyticsEvent(event: SpacesAnalyticsScreenEvent) {
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.sendAnalyticsEvent(event)
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy matches queued commands by class, so a new showUser removes any
     * earlier ShowUserCommand and goes to the end; replay shows only the latest user.
     */
    inner class ShowUserCommand(val user: User) : ViewCommand<SpacesView>("showUser", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showUser(user)
        }
    }

    /**
     * The same by-class replacement applies here, so after several showSpaces calls only the most
     * recent list is replayed to a newly attached view.
     */
    inner class ShowSpacesCommand(val spaces: List<Space>) : ViewCommand<SpacesView>("showSpaces", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showSpaces(spaces)
        }
    }

    /**
     * Start and end loading share the tag spaces, and AddToEndSingleTagStrategy removes every
     * queued command with that tag before adding this one, so at most one of the pair is queued.
     * For example, startSpacesLoading then endSpacesLoading while detached leaves only
     * EndSpacesLoadingCommand, and a view that attaches receives just endSpacesLoading.
     */
    inner class StartSpacesLoadingCommand : ViewCommand<SpacesView>("spaces", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.startSpacesLoading()
        }
    }

    inner class EndSpacesLoadingCommand : ViewCommand<SpacesView>("spaces", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.endSpacesLoading()
        }
    }

    /**
     * Refreshing uses its own tag refresh, so the refresh pair replaces each other without
     * touching the loading command kept under spaces.
     */
    inner class StartSpacesRefreshingCommand : ViewCommand<SpacesView>("refresh", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.startSpacesRefreshing()
        }
    }

    inner class EndSpacesRefreshingCommand : ViewCommand<SpacesView>("refresh", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.endSpacesRefreshing()
        }
    }

    /**
     * OneExecutionStateStrategy adds the command in beforeApply and removes it in afterApply, so
     * an error raised while detached is delivered once when a view attaches and then dropped.
     */
    inner class ShowSpacesLoadingErrorCommand(val error: String) : ViewCommand<SpacesView>("showSpacesLoadingError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showSpacesLoadingError(error)
        }
    }

    /**
     * Under AddToEndSingleStrategy a newer StartSignOutCommand replaces an older queued one and
     * moves to the end of the queue.
     */
    inner class StartSignOutCommand : ViewCommand<SpacesView>("signOut", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.startSignOut()
        }
    }

    inner class EndSignOutCommand : ViewCommand<SpacesView>("signOut", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.endSignOut()
        }
    }

    /**
     * The sign-out error follows the same deliver-once rule as the loading error, so it is never
     * replayed after it has reached a view.
     */
    inner class ShowSignOutErrorCommand(val error: String) : ViewCommand<SpacesView>("showSignOutError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showSignOutError(error)
        }
    }

    inner class ShowUserSignedOutCommand : ViewCommand<SpacesView>("showUserSignedOut", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showUserSignedOut()
        }
    }

    inner class ShowDefaultRoomCommand(val roomAlias: String) : ViewCommand<SpacesView>("showDefaultRoom", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showDefaultRoom(roomAlias)
        }
    }

    /**
     * The chosen space is passed to the view once; if no view is attached it waits in the queue
     * until one attaches, then is removed.
     */
    inner class ShowSpaceCommand(val space: Space) : ViewCommand<SpacesView>("showSpace", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.showSpace(space)
        }
    }

    /**
     * Analytics events also use the one-execution strategy, so an event sent while detached is
     * passed once to the next attached view rather than lost or repeated.
     */
    inner class SendAnalyticsEventCommand(val event: SpacesAnalyticsScreenEvent) : ViewCommand<SpacesView>("sendAnalyticsEvent", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SpacesView) {
            view.sendAnalyticsEvent(event)
        }
    }
}
