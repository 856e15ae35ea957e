/*
 * Runs the space screen. It loads the space, its rooms and the current tariff plan from the models
 * and sends the results to SpaceView through Moxy's viewState. Room availability comes from the
 * plan's concurrent-call limit and is kept in isRoomAvailableById. showRooms passes that map to
 * the view together with the search-filtered rooms and the rooms whose link was just copied.
 * Callbacks and coroutines share the fields rooms, currentTariffPlan and searchQuery, so the rooms
 * and plan loaders recompute availability and redraw when they finish. Opening a room fetches the
 * rooms again and checks the limits before it navigates.
 */
package space.melnotia.app.mvp.presenters.spaces

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import moxy.presenterScope

import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.space.SpaceRole
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.extensions.isValid
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.mvp.models.plans.TariffPlansModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.spaces.SpaceView
import space.melnotia.app.ui.fragments.space.SpaceAnalyticsScreenEvent

/**
 * space is replaced when a fetched copy differs. Most methods force-unwrap space.id, so the space
 * passed in must already have an id.
 */
class SpacePresenter(
    private val userModel: UserModel,
    private val spacesModel: SpacesModel,
    private val tariffPlansModel: TariffPlansModel,
    private val authModel: AuthModel,
    private val launchDarklyConfigModel: LaunchDarklyConfigModel,
    private var space: Space
) : BasePresenter<SpaceView>() {

    /**
     * Stays null until the plan callback delivers a non-null plan. While it is null, availability
     * is not computed and the per-room limit checks return false.
     */
    private var currentTariffPlan: TariffPlan? = null
    /**
     * Null means the rooms have never loaded. The first load failure sets it to an empty list.
     */
    private var rooms: List<Room>? = null
    /**
     * Written only for rooms with a non-blank id and never cleared, so a room that disappears
     * keeps its last value.
     */
    private val isRoomAvailableById = mutableMapOf<String, Boolean>()

    /**
     * Each click adds one entry, and the delayed task removes one matching entry.
     */
    private val roomsWithCopiedLink = mutableListOf<Room>()

    private var searchQuery = ""

    /**
     * Shows the name and create-room access from the space passed in, before any refresh returns.
     */
    override fun onFirstViewAttach() {
        viewState.sendAnalyticsEvent(SpaceAnalyticsScreenEvent.SpaceOpenedEvent)
        showSpaceName()
        showCreateRoomAvailability()
        loadCurrentTariffPlanAndCheckRestrictions()
    }

    /**
     * The default-room command is issued before super.attachView. Space, rooms and plan are then
     * refreshed on every attach.
     */
    override fun attachView(view: SpaceView?) {
        showDefaultRoomIfNeed()
        super.attachView(view)

        updateSpace()
        loadRooms()
        loadCurrentTariffPlanAndCheckRestrictions()
    }

    /**
     * isUserRequest chooses the pull-to-refresh indicator instead of the full content loader.
     */
    fun onRefreshDataRequested(isUserRequest: Boolean = false) {
        updateSpace()
        loadRooms(isUserRequest)
        loadCurrentTariffPlanAndCheckRestrictions()
    }

    fun onSearchQueryChange(query: String) {
        // Only leading whitespace is removed, so the query "a " does not match a room named "ab".
        searchQuery = query.trimStart()
        showSearchQuery()
        showRooms()

        // Shows something only when the query equals the test constant.
        showTestMessage()
    }

    fun onCreateRoomButtonClicked() {
        // currentTariffPlan may still be null if the plan has not loaded.
        viewState.showRoomCreation(space.id!!, currentTariffPlan)
    }

    fun onRoomClicked(room: Room, isAvailable: Boolean) {
        viewState.sendAnalyticsEvent(SpaceAnalyticsScreenEvent.RoomEntry)

        when {
            isAvailable -> showRoom(room)
            !isAvailable -> showMaxConcurrentCallsRestrictionMessage()
        }
    }

    fun onRoomLinkClicked(room: Room) {
        roomsWithCopiedLink.add(room)
        showRooms()
        // The delayed removal runs in presenterScope, so it is cancelled together with the
        // presenter.
        presenterScope.launch {
            // Keep the "link copied" highlight for a short while
            delay(2000L)
            roomsWithCopiedLink.remove(room)
            showRooms()
        }
    }

    fun onRoomInfoClicked(room: Room) {
        // Unlike the other handlers, a space without an id is ignored here instead of
        // force-unwrapped.
        val spaceId = space.id ?: return
        viewState.showRoomSettings(spaceId, room, currentTariffPlan)
    }

    fun onRecoverFromSpaceErrorButtonClick() {
        updateSpace()
    }

    fun onProfileButtonClicked() {
        presenterScope.launch {
            // A fresh token is fetched before the profile link is requested. An Error without a
            // message shows nothing.
            when (val result = authModel.getUpdatedTokenData()) {
                is ExecutionResult.Success -> getMobileProfileLink(result.data)
                is ExecutionResult.Error -> result.message?.let {
                    viewState.showError(it)
                }
            }
        }
    }

    private suspend fun getMobileProfileLink(tokenData: TokenData) {
        when (val result = spacesModel.getMobileProfileLink(space.id!!, tokenData.accessToken!!)) {
            is ExecutionResult.Success -> viewState.showMobileProfile(result.data)
            is ExecutionResult.Error -> result.message?.let {
                viewState.showError(it)
            }
        }
    }

    private fun loadRooms(isUserRequest: Boolean = false) {
        showRoomsLoading(isUserRequest)

        val spaceId = space.id!!
        // The space is saved as last visited before the rooms are drawn.
        spacesModel.getSpaceRooms(spaceId, object : SpacesModel.GetSpaceRoomsCallback {
            override fun onSuccess(data: List<Room>) {
                spacesModel.saveLastVisitedSpaceId(spaceId)
                onRoomsLoadingSuccess(data)
                hideRoomsLoading(isUserRequest)
            }

            override fun onError(error: String) {
                onRoomsLoadingError(error)
                hideRoomsLoading(isUserRequest)
            }
        })
    }

    private fun showRoomsLoading(isUserRequest: Boolean = false) {
        when {
            isUserRequest -> viewState.startRoomsRefreshing()
            else -> viewState.startContentLoading()
        }
    }

    private fun hideRoomsLoading(isUserRequest: Boolean = false) {
        when {
            isUserRequest -> viewState.endRoomsRefreshing()
            else -> viewState.endContentLoading()
        }
    }

    private fun onRoomsLoadingSuccess(roomsData: List<Room>) {
        rooms = roomsData
        // A successful load clears the search and pushes the empty query back to the view.
        searchQuery = ""
        showSearchQuery()
        applyMaxConcurrentCallsRestrictionToRoomsAvailability()
        showRooms()
    }

    private fun onRoomsLoadingError(errorMessage: String) {
        // Only the first failure substitutes an empty list and shows the empty state. Later
        // failures keep the rooms already loaded.
        if (rooms == null) {
            rooms = listOf()
            showEmptyState()
        }
        viewState.showError(errorMessage)
    }

    private fun showEmptyState() {
        viewState.showEmptyState()
    }

    private fun showMaxConcurrentCallsRestrictionMessage() {
        viewState.showMaxConcurrentCallsRestrictionMessage()
    }

    private fun showMaxParticipantsInRoomRestrictionMessage() {
        viewState.showMaxParticipantsInRoomRestriction()
    }

    private fun showSearchQuery() {
        viewState.showSearchQuery(searchQuery)
    }

    /**
     * With rooms [Alpha, Beta], the query "x" shows no results and the query "al" shows only
     * Alpha. No loaded rooms shows the empty state.
     */
    private fun showRooms() {
        if (rooms?.isNotEmpty() == true) {
            val filteredRooms = getFilteredRooms()

            // A blank query never produces the no-results state, even if the filter left nothing.
            if (filteredRooms.isEmpty() && searchQuery.isNotBlank()) {
                viewState.showSearchNoResults()
            } else {
                viewState.showRooms(
                    filteredRooms,
                    isRoomAvailableById,
                    roomsWithCopiedLink
                )
            }
        } else {
            showEmptyState()
        }
    }

    private fun getFilteredRooms(): List<Room> {
        // A room with a null name never matches, even with an empty query. A non-null name always
        // contains "".
        val matchSearchPredicate = { text: String? ->
            text?.contains(other = searchQuery, ignoreCase = true) ?: false
        }

        return rooms?.filter { matchSearchPredicate(it.name) } ?: emptyList()
    }

    private fun showRoom(room: Room) {
        // Uses the full content loader. It is hidden even when checkRestrictionsAndShowRoom
        // returns early.
        presenterScope.launch {
            showRoomsLoading()
            checkRestrictionsAndShowRoom(room)
            hideRoomsLoading()
        }
    }

    private suspend fun checkRestrictionsAndShowRoom(room: Room) {
        // Fetches the rooms again so the limits use current member counts. On failure the error is
        // already shown, and the room is not opened.
        rooms = updateRooms() ?: return
        applyMaxConcurrentCallsRestrictionToRoomsAvailability()

        // A missing entry, for example when no plan has loaded yet, counts as available.
        val isAvailable: Boolean? = isRoomAvailableById[room.id]
        when {
            isAvailable == false -> {
                // max concurrent calls restriction exceeded
                showRooms()
                showMaxConcurrentCallsRestrictionMessage()
            }
            else -> {
                // Uses the freshly fetched copy, matched by id, because the clicked instance may
                // be stale.
                val updatedRoom = rooms?.firstOrNull { it.id == room.id }
                when {
                    updatedRoom == null -> {
                        showRooms()
                        viewState.showRoomNotFoundError()
                    }
                    isMaxParticipantsInRoomRestrictionExceeded(updatedRoom) -> {
                        showRooms()
                        showMaxParticipantsInRoomRestrictionMessage()
                    }
                    else -> {
                        // A room without an alias is not opened, and no message is shown.
                        updatedRoom.alias?.let { viewState.showRoom(it, currentTariffPlan) }
                    }
                }
            }
        }
    }

    private suspend fun updateRooms(): List<Room>? {
        val spaceId = space.id!!

        // Each callback path resumes exactly once, with the rooms or with null.
        return suspendCoroutine { continuation ->
            spacesModel.getSpaceRooms(spaceId, object : SpacesModel.GetSpaceRoomsCallback {
                override fun onSuccess(data: List<Room>) {
                    continuation.resume(data)
                }

                override fun onError(error: String) {
                    // The error is shown here, so callers only receive null.
                    viewState.showError(error)
                    continuation.resume(null)
                }
            })
        }
    }

    private fun updateSpace() {
        presenterScope.launch {
            val spaceId = space.id!!

            when (val result = spacesModel.getSpace(spaceId)) {
                is ExecutionResult.Success -> {
                    val updatedSpace = result.data
                    // An invalid space shows the space error with no message and skips the rest of
                    // the update.
                    if (!updatedSpace.isValid()) {
                        viewState.showSpaceError(null)
                        return@launch
                    }

                    // The config model receives every valid fetched space, even if it is
                    // unchanged.
                    launchDarklyConfigModel.updateSpace(updatedSpace)

                    // Space equality decides this. An equal copy skips the redraw of the name and
                    // create-room access.
                    if (space == updatedSpace) {
                        // Space was not updated
                        return@launch
                    }

                    space = updatedSpace!!
                    showSpaceName()
                    showCreateRoomAvailability()
                }
                is ExecutionResult.Error -> viewState.showSpaceError(result.message)
            }
        }
    }

    private fun showSpaceName() {
        viewState.showSpaceName(space.name)
    }

    private fun showCreateRoomAvailability() {
        // Only owners and moderators may create rooms.
        val isCreationAvailable =
            space.role == SpaceRole.OWNER || space.role == SpaceRole.MODERATOR
        viewState.showCreateRoomAvailability(isCreationAvailable)
    }

    private fun loadCurrentTariffPlanAndCheckRestrictions() {
        val spaceId = space.id!!

        tariffPlansModel.getCurrentTariffPlan(spaceId, object : TariffPlansModel.GetCurrentTariffPlanCallback {
            override fun onSuccess(data: TariffPlan?) {
                // A null plan is ignored, and the previous plan stays in use.
                if (data == null) return

                currentTariffPlan = data
                applyMaxConcurrentCallsRestrictionToRoomsAvailability()

                if (rooms?.isNotEmpty() == true) {
                    showRooms()
                }
            }
        })
    }

    private fun applyMaxConcurrentCallsRestrictionToRoomsAvailability() {
        // Without a plan, the availability map is left as it is.
        if (currentTariffPlan == null) return

        val nonEmptyRooms = rooms?.filter { !it.id.isNullOrBlank() }
        // At the limit, only rooms already in a call stay enterable. With a limit of 2 and two
        // active rooms, idle rooms become false and the active ones stay true.
        if (isMaxConcurrentCallsRestrictionExceeded()) {
            nonEmptyRooms?.forEach { isRoomAvailableById[it.id!!] = hasMembers(it) }
        } else {
            nonEmptyRooms?.forEach { isRoomAvailableById[it.id!!] = true }
        }
    }

    private fun isMaxConcurrentCallsRestrictionExceeded(): Boolean {
        val maxConcurrentCallsRestriction =
            currentTariffPlan?.restrictions?.maxConcurrentCalls ?: return false

        if (maxConcurrentCallsRestriction.enabled != true) return false

        val restrictionValue = maxConcurrentCallsRestriction.value ?: return false
        // Counts every room with members, including rooms with blank ids. With a limit of 3 and 3
        // active rooms, 3 >= 3 is exceeded.
        return rooms?.count { hasMembers(it) }?.let { it >= restrictionValue } ?: false
    }

    /**
     * A null member count counts as no members.
     */
    private fun hasMembers(room: Room): Boolean = room.memberCount?.let { it > 0 } ?: false

    private fun isMaxParticipantsInRoomRestrictionExceeded(room: Room): Boolean {
        val tariffPlan = currentTariffPlan
        if (tariffPlan == null || room.id == null) return false

        // Only LESSON and WEBINAR rooms have a participant limit.
        val maxParticipantsInRoomRestriction = when (room.type) {
            RoomType.LESSON -> tariffPlan.restrictions?.maxParticipantsInConference
            RoomType.WEBINAR -> tariffPlan.restrictions?.maxParticipantsInWebinar
            else -> return false
        }

        if (maxParticipantsInRoomRestriction?.enabled != true) return false

        val restrictionValue = maxParticipantsInRoomRestriction.value ?: return false
        // A room at exactly the limit is full. With a limit of 10 and 10 members, it is exceeded.
        return room.memberCount?.let { it >= restrictionValue } ?: false
    }

    private fun showDefaultRoomIfNeed() {
        userModel.getDefaultRoom()?.alias?.let { defaultRoomAlias ->
            viewState.showDefaultRoom(defaultRoomAlias)
        }
    }

    private fun showTestMessage() {
        // The comparison is case-sensitive and uses the query after trimStart.
        if (searchQuery == ABRACADABRA_SPELL) {
            val testText = launchDarklyConfigModel.abracadabraTestFlagValue

            viewState.showSuccess(testText)
        }
    }

    private companion object {

        @Deprecated("For test purposes only.")
        const val ABRACADABRA_SPELL = "abracadabra"
    }
}
