/*
 * Records each SpaceView call as a command so that views attached later can be brought up to date,
 * and forwards the call to the views attached now. Each override builds a command and lets
 * viewCommands apply the command's strategy to the queue. It returns early when no view is
 * attached; otherwise it calls the same method on every view and then lets the strategy trim the
 * queue. When a view attaches, MvpViewState replays the queue through each command's apply.
 * AddToEndSingle commands stay queued as the latest state, while OneExecution commands leave the
 * queue once they are delivered.
 */
package space.melnotia.app.mvp.views.spaces

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.fragments.space.SpaceAnalyticsScreenEvent

/**
 * Only replay goes through the inner command classes. A live call bypasses them and reaches the
 * attached views directly.
 */
class `SpaceView$$State` : MvpViewState<SpaceView>(), SpaceView {

    /**
     * Keeps the argument of one call so the call can be repeated later. The first constructor
     * argument is the command's tag, but AddToEndSingleStrategy matches queued commands by class,
     * not by tag.
     */
    inner class ShowSpaceNameCommand internal constructor(
            val spaceName: String?
    ) : ViewCommand<SpaceView>("showSpaceName", AddToEndSingleStrategy::class.java) {

        /**
         * Runs only when the queue is replayed onto a newly attached view.
         */
        override fun apply(view: SpaceView) {
            view.showSpaceName(spaceName)
        }
    }

    inner class ShowCreateRoomAvailabilityCommand internal constructor(
            val isAvailable: Boolean
    ) : ViewCommand<SpaceView>("showCreateRoomAvailability", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showCreateRoomAvailability(isAvailable)
        }
    }

    /**
     * Holds the three collections by reference as passed. A second showRooms call removes this
     * command from the queue, so only the newest room list is replayed.
     */
    inner class ShowRoomsCommand internal constructor(
            val rooms: List<Room>,
            val isRoomAvailableById: Map<String, Boolean>,
            val roomsWithCopiedLink: List<Room>
    ) : ViewCommand<SpaceView>("showRooms", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showRooms(rooms, isRoomAvailableById, roomsWithCopiedLink)
        }
    }

    /**
     * AddToEndSingleTagStrategy matches the tag contentLoading, so this command and
     * EndContentLoadingCommand replace each other. Example: start and then end while detached
     * leaves only the end command, so the attaching view never sees the loader start.
     */
    inner class StartContentLoadingCommand internal constructor() : ViewCommand<SpaceView>("contentLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.startContentLoading()
        }
    }

    inner class EndContentLoadingCommand internal constructor() : ViewCommand<SpaceView>("contentLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.endContentLoading()
        }
    }

    /**
     * The refresh_rooms tag pairs this command with EndRoomsRefreshingCommand. Whichever was
     * called last is the one replayed.
     */
    inner class StartRoomsRefreshingCommand internal constructor() : ViewCommand<SpaceView>("refresh_rooms", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.startRoomsRefreshing()
        }
    }

    inner class EndRoomsRefreshingCommand internal constructor() : ViewCommand<SpaceView>("refresh_rooms", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.endRoomsRefreshing()
        }
    }

    inner class ShowSearchQueryCommand internal constructor(
            val query: String
    ) : ViewCommand<SpaceView>("showSearchQuery", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showSearchQuery(query)
        }
    }

    /**
     * This command differs in class from ShowSearchNoResultsCommand and ShowRoomsCommand, so none
     * of them removes another. All of them can be queued together and are replayed in call order.
     */
    inner class ShowEmptyStateCommand internal constructor() : ViewCommand<SpaceView>("showEmptyState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showEmptyState()
        }
    }

    inner class ShowSearchNoResultsCommand internal constructor() : ViewCommand<SpaceView>("showSearchNoResults", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showSearchNoResults()
        }
    }

    /**
     * OneExecutionStateStrategy appends the command in beforeApply and removes it in afterApply.
     * The command outlives its call only if no view was attached at the time.
     */
    inner class ShowRoomCreationCommand internal constructor(
            val spaceId: String,
            val currentTariffPlan: TariffPlan?
    ) : ViewCommand<SpaceView>("showRoomCreation", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showRoomCreation(spaceId, currentTariffPlan)
        }
    }

    inner class ShowRoomCommand internal constructor(
            val roomAlias: String,
            val currentTariffPlan: TariffPlan?
    ) : ViewCommand<SpaceView>("showRoom", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showRoom(roomAlias, currentTariffPlan)
        }
    }

    /**
     * Two identical messages sent while detached become two separate commands, and both are
     * replayed once.
     */
    inner class ShowSuccessCommand internal constructor(
            val message: String
    ) : ViewCommand<SpaceView>("showSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showSuccess(message)
        }
    }

    inner class ShowErrorCommand internal constructor(
            val error: String
    ) : ViewCommand<SpaceView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showError(error)
        }
    }

    inner class ShowRoomNotFoundErrorCommand internal constructor() : ViewCommand<SpaceView>("showRoomNotFoundError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showRoomNotFoundError()
        }
    }

    /**
     * A null error is stored and passed on unchanged. What null means is up to the view.
     */
    inner class ShowSpaceErrorCommand internal constructor(
            val error: String?
    ) : ViewCommand<SpaceView>("showSpaceError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showSpaceError(error)
        }
    }

    inner class ShowMaxConcurrentCallsRestrictionMessageCommand internal constructor() :
            ViewCommand<SpaceView>("showMaxConcurrentCallsRestrictionMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showMaxConcurrentCallsRestrictionMessage()
        }
    }

    inner class ShowMaxParticipantsInRoomRestrictionCommand internal constructor() :
            ViewCommand<SpaceView>("showMaxParticipantsInRoomRestriction", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showMaxParticipantsInRoomRestriction()
        }
    }

    /**
     * The room is kept by reference until the command is delivered.
     */
    inner class ShowRoomSettingsCommand internal constructor(
            val spaceId: String,
            val room: Room,
            val currentTariffPlan: TariffPlan?
    ) : ViewCommand<SpaceView>("showRoomSettings", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showRoomSettings(spaceId, room, currentTariffPlan)
        }
    }

    inner class ShowMobileProfileCommand internal constructor(
            val url: String
    ) : ViewCommand<SpaceView>("showMobileProfile", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showMobileProfile(url)
        }
    }

    inner class ShowDefaultRoomCommand internal constructor(
            val roomAlias: String
    ) : ViewCommand<SpaceView>("showDefaultRoom", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.showDefaultRoom(roomAlias)
        }
    }

    /**
     * An event sent while no view is attached is not lost: it waits in the queue and is delivered
     * to the first view that attaches.
     */
    inner class SendAnalyticsEventCommand internal constructor(
            val event: SpaceAnalyticsScreenEvent
    ) : ViewCommand<SpaceView>("sendAnalyticsEvent", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceView) {
            view.sendAnalyticsEvent(event)
        }
    }

    /**
     * Steps: beforeApply places the command in the queue by its strategy. hasNotView then returns,
     * skipping afterApply, so the queued command waits for an attach. Otherwise every attached
     * view is called, and afterApply lets the strategy trim the queue. The same sequence repeats
     * in every override below.
     */
    override fun showSpaceName(spaceName: String?) {
        ShowSpaceNameCommand(spaceName).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showSpaceName(spaceName) }
            viewCommands.afterApply(this)
        }
    }

    override fun showCreateRoomAvailability(isAvailable: Boolean) {
        ShowCreateRoomAvailabilityCommand(isAvailable).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showCreateRoomAvailability(isAvailable) }
            viewCommands.afterApply(this)
        }
    }


    /**
     * Example: calling with list A while detached and then with list B leaves only B's command,
     * and an attaching view receives B once.
     */
    override fun showRooms(rooms: List<Room>, isRoomAvailableById: Map<String, Boolean>, roomsWithCopiedLink: List<Room>) {
        ShowRoomsCommand(rooms, isRoomAvailableById, roomsWithCopiedLink).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showRooms(rooms, isRoomAvailableById, roomsWithCopiedLink) }
            viewCommands.afterApply(this)
        }
    }


    /**
     * Because the tag is shared, this call removes any pending EndContentLoadingCommand, so the
     * loader shows on replay.
     */
    override fun startContentLoading() {
        StartContentLoadingCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.startContentLoading() }
            viewCommands.afterApply(this)
        }
    }

    /**
     * This call removes any pending StartContentLoadingCommand.
     */
    override fun endContentLoading() {
        EndContentLoadingCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.endContentLoading() }
            viewCommands.afterApply(this)
        }
    }

    override fun startRoomsRefreshing() {
        StartRoomsRefreshingCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.startRoomsRefreshing() }
            viewCommands.afterApply(this)
        }
    }

    override fun endRoomsRefreshing() {
        EndRoomsRefreshingCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.endRoomsRefreshing() }
            viewCommands.afterApply(this)
        }
    }

    override fun showSearchQuery(query: String) {
        ShowSearchQueryCommand(query).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showSearchQuery(query) }
            viewCommands.afterApply(this)
        }
    }

    /**
     * Previous ShowEmptyStateCommand entries are removed, but a queued showRooms is not, so a
     * replay shows the rooms and then the empty state, in call order.
     */
    override fun showEmptyState() {
        ShowEmptyStateCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showEmptyState() }
            viewCommands.afterApply(this)
        }
    }

    override fun showSearchNoResults() {
        ShowSearchNoResultsCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showSearchNoResults() }
            viewCommands.afterApply(this)
        }
    }

    /**
     * With no view attached, the early return leaves the command queued. On attach it is applied
     * once and then removed, so the creation screen opens a single time.
     */
    override fun showRoomCreation(spaceId: String, currentTariffPlan: TariffPlan?) {
        ShowRoomCreationCommand(spaceId, currentTariffPlan).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showRoomCreation(spaceId, currentTariffPlan) }
            viewCommands.afterApply(this)
        }
    }

    /**
     * Same queue-then-forward path. The room alias and tariff plan reach the view as given.
     */
    override fun showRoom(roomAlias: String, currentTariffPlan: TariffPlan?) {
        ShowRoomCommand(roomAlias, currentTariffPlan).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showRoom(roomAlias, currentTariffPlan) }
            viewCommands.afterApply(this)
        }
    }

    override fun showSuccess(message: String) {
        ShowSuccessCommand(message).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showSuccess(message) }
            viewCommands.afterApply(this)
        }
    }

    /**
     * Unlike AddToEndSingle calls, repeated errors do not replace each other; each one is
     * delivered once.
     */
    override fun showError(error: String) {
        ShowErrorCommand(error).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showError(error) }
            viewCommands.afterApply(this)
        }
    }

    override fun showRoomNotFoundError() {
        ShowRoomNotFoundErrorCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showRoomNotFoundError() }
            viewCommands.afterApply(this)
        }
    }

    override fun showSpaceError(error: String?) {
        ShowSpaceErrorCommand(error).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showSpaceError(error) }
            viewCommands.afterApply(this)
        }
    }

    override fun showMaxConcurrentCallsRestrictionMessage() {
        ShowMaxConcurrentCallsRestrictionMessageCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showMaxConcurrentCallsRestrictionMessage() }
            viewCommands.afterApply(this)
        }
    }

    override fun showMaxParticipantsInRoomRestriction() {
        ShowMaxParticipantsInRoomRestrictionCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showMaxParticipantsInRoomRestriction() }
            viewCommands.afterApply(this)
        }
    }

    /**
     * With views attached, each view gets the call and afterApply then removes the command, so
     * reattaching does not reopen the settings.
     */
    override fun showRoomSettings(spaceId: String, room: Room, currentTariffPlan: TariffPlan?) {
        ShowRoomSettingsCommand(spaceId, room, currentTariffPlan).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showRoomSettings(spaceId, room, currentTariffPlan) }
            viewCommands.afterApply(this)
        }
    }

    /**
     * The url is not checked here; the view receives exactly the string passed.
     */
    override fun showMobileProfile(url: String) {
        ShowMobileProfileCommand(url).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showMobileProfile(url) }
            viewCommands.afterApply(this)
        }
    }

    override fun showDefaultRoom(roomAlias: String) {
        ShowDefaultRoomCommand(roomAlias).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.showDefaultRoom(roomAlias) }
            viewCommands.afterApply(this)
        }
    }

    /**
     * Delivered once to every view attached at the time of the call, or to the first view that
     * attaches later.
     */
    override fun sendAnalyticsEvent(event: SpaceAnalyticsScreenEvent) {
        SendAnalyticsEventCommand(event).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return
            views.forEach { it.sendAnalyticsEvent(event) }
            viewCommands.afterApply(this)
        }
    }
}
