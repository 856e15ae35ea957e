/*
 * Declares the screen contract that SpacesView$$State implements, with an annotation on each
 * method choosing how Moxy keeps the call for views that attach later: latest only, shared-tag
 * replacement, or deliver once.
 */
package space.melnotia.app.mvp.views.spaces

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.mvp.views.BaseView
import space.melnotia.app.ui.fragments.spaces.SpacesAnalyticsScreenEvent

interface SpacesView : BaseView {
    @AddToEndSingle
    fun showUser(user: User)

    @AddToEndSingle
    fun showSpaces(spaces: List<Space>)

    /**
     * The loading calls share the tag spaces, so start and end replace each other and only the
     * last survives for replay. Refreshing works the same way under its own tag refresh.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "spaces")
    fun startSpacesLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "spaces")
    fun endSpacesLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "refresh")
    fun startSpacesRefreshing()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "refresh")
    fun endSpacesRefreshing()

    /**
     * Errors and events annotated this way are delivered once and are not replayed after that.
     */
    @OneExecution
    fun showSpacesLoadingError(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "signOut")
    fun startSignOut()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "signOut")
    fun endSignOut()

    @OneExecution
    fun showSignOutError(error: String)

    @OneExecution
    fun showUserSignedOut()

    @OneExecution
    fun showDefaultRoom(roomAlias: String)

    @OneExecution
    fun showSpace(space: Space)

    @OneExecution
    fun sendAnalyticsEvent(event: SpacesAnalyticsScreenEvent)
}
