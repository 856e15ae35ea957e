/*
 * Keeps an in-memory directory of chat users: the current user, other users keyed by id, and ids
 * treated as deleted. The data comes from a users repository built over the REST gateway and is
 * kept current by instant events. Construction starts fetching the current user and binds a batch
 * pipeline. Lookups that miss put ids on userIdsToFetchFlow, which is sampled every 500 ms and
 * fetched together. Results fill the map, and requested ids that are not returned are marked
 * deleted. Observers hear about reloads and updates through a notifier.
 */
package space.melnotia.chat_sdk.core_module.chat_core.users.users_list

import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.sample
import space.melnotia.chat_sdk.core_module.chat_core.users.users_repo.StockUsersRepo
import space.melnotia.chat_sdk.core_module.chat_core.users.users_repo.UsersRepo
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.users.SidedUser
import space.melnotia.chat_sdk.core_module.data.entities.users.SidedUserId
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UserReference
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsObserver
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

internal class StockUsersList(
    private val coroutineScope: CoroutineScope,
    restGateway: RestGateway
) : UsersList, InstantEventsObserver {
    private companion object {
        const val TAG = "StockUsersList"
        /**
         * Converting milliseconds to milliseconds leaves 500 unchanged; sample() uses it as its
         * period.
         */
        val FETCH_THROTTLING_INTERVAL_IN_MILLIS = TimeUnit.MILLISECONDS.toMillis(500)
    }

    /**
     * Stays null until fetchMyUser succeeds; reads and the private write go through methods
     * synchronized on this instance.
     */
    @Volatile
    override var me: User? = null
        @Synchronized get() = field
        @Synchronized private set(value) {
            field = value
        }

    private val usersRepo: UsersRepo = StockUsersRepo(restGateway)

    private val observers = OutsideSdkMainThreadObserverNotifier<UsersListObserver>()

    /**
     * Ids waiting for a batch fetch. The list is always replaced, never mutated, so the StateFlow
     * sees each change as a new value.
     */
    internal val userIdsToFetchFlow = MutableStateFlow<List<UserId>>(emptyList())

    private val anotherUsers =
        Collections.synchronizedMap(linkedMapOf<UserId, User>())

    /**
     * Ids that a batch fetch requested but did not get back; getUserReference answers Deleted for
     * them instead of scheduling another fetch.
     */
    private val deletedUsers =
        Collections.synchronizedSet(mutableSetOf<UserId>())

    /**
     * Both calls only launch work in coroutineScope, so construction returns before any user is
     * loaded.
     */
    init {
        fetchMyUser()
        bindUsersToFetch()
    }

    override fun subscribe(observer: UsersListObserver) {
        observers.add(observer = observer)
    }

    override fun unsubscribe(observer: UsersListObserver) {
        observers.remove(observer = observer)
    }

    @Synchronized
    override fun getAllUsers(): List<User> {
        // Iterating a synchronizedMap needs its own lock, so the copy is taken under it. The
        // current user then overwrites any same-id entry. Example: others {b, a} and me c give [a,
        // b, c], sorted by userId.value.
        return synchronized(anotherUsers) { anotherUsers.toMutableMap() }
            .also { users -> me?.let { users[it.userId] = it } }
            .values.sortedBy { it.userId.value }
    }

    @Synchronized
    override fun findUser(id: UserId): User? {
        val meUser = me
        // The current user wins over a map entry with the same id.
        return if (meUser?.userId == id) {
            meUser
        } else {
            anotherUsers[id]
        }
    }

    /**
     * Resolves in order: current user, cached other user, deleted id. Otherwise it queues a fetch
     * and returns Unknown at once; the outcome arrives later through onUsersUpdated.
     */
    override fun getUserReference(id: UserId): UserReference {
        val meUser = me
        if (meUser?.userId == id) {
            return UserReference.Known(SidedUser.Current(meUser))
        }

        anotherUsers[id]?.let { user ->
            return UserReference.Known(SidedUser.Another(user))
        }

        if (id in deletedUsers) {
            return UserReference.Deleted(SidedUserId.Another(id))
        }

        fetchUsers(listOf(id))
        return UserReference.Unknown(SidedUserId.Another(id))
    }

    override fun onUserUpdated(gateway: InstantEventsGateway, user: User) {
        // Returns early only when there is no current user and the id is not cached.
        if (me == null && anotherUsers[user.userId] == null) { return }
        if (me?.userId == user.userId) {
            // Merged with updateUser, so null fields in the event keep the stored values.
            me = me?.updateUser(user)
        }
        if (anotherUsers[user.userId] != null) {
            anotherUsers[user.userId] = anotherUsers[user.userId]?.updateUser(user)
        }
        observers.notify { it.onUsersUpdated(userIds = listOf(user.userId), usersList = this@StockUsersList) }
    }

    private fun fetchMyUser() {
        coroutineScope.launch {
            // On failure the error is only logged and me stays null; nothing retries here.
            when (val result = usersRepo.fetchMe()) {
                is Success -> {
                    me = result.value
                    observers.notify { it.onMyUserReloaded(usersList = this@StockUsersList) }
                }

                is Failure -> LDChatSDKLogger.logError(
                    tag = TAG,
                    message = "Fetching my user failed with error: ${result.error.exception.message}"
                )
            }
        }
    }

    private fun fetchAllUsers() {
        coroutineScope.launch {
            when (val result = usersRepo.fetchAll()) {
                is Success -> {
                    result.value.forEach {
                        anotherUsers[it.userId] = it
                    }
                    observers.notify { it.onUsersListReloaded(usersList = this@StockUsersList) }
                }

                is Failure -> LDChatSDKLogger.logError(
                    tag = TAG,
                    message = "Fetching users failed with error: ${result.error.exception.message}"
                )
            }
        }
    }

    /**
     * The union removes duplicates. Pending [1, 2] plus [2, 3] becomes [1, 2, 3].
     */
    private fun fetchUsers(ids: List<UserId>) {
        coroutineScope.launch {
            withMainContext {
                userIdsToFetchFlow.value = userIdsToFetchFlow.value.union(ids).toList()
            }
        }
    }

    private fun bindUsersToFetch() {
        // Empty lists are filtered so that clearing the pending ids does not start a request.
        // mapLatest cancels a fetch still running when a newer sample arrives.
        userIdsToFetchFlow
            .filter { it.isNotEmpty() }
            .sample(FETCH_THROTTLING_INTERVAL_IN_MILLIS)
            .mapLatest { ids ->
                when (val result = usersRepo.fetchSome(ids)) {
                    is Success -> handleFetchedUsers(users = result.value, userIds = ids)
                    is Failure -> LDChatSDKLogger.logError(
                        tag = TAG,
                        message = "Fetching users failed with error: ${result.error.exception.message}"
                    )
                }
            }.launchIn(coroutineScope)
    }

    private suspend fun handleFetchedUsers(users: List<User>, userIds: List<UserId>) {
        withMainContext {
            // Only the ids just handled are removed; ids queued during the fetch stay pending for
            // the next sample.
            userIdsToFetchFlow.value = userIdsToFetchFlow.value.filter { it !in userIds }

            // Requested ids that did not come back are treated as deleted
            val deleted = (deletedUsers union userIds).toMutableSet()
            // Example: previously deleted {5}, requested [1, 2], returned user 1. The union is {5,
            // 1, 2}, removing 1 leaves {5, 2}.
            users.forEach { user ->
                anotherUsers[user.userId] = user
                deleted.remove(user.userId)
            }
            deletedUsers.clear()
            deletedUsers.addAll(deleted)

            observers.notify { it.onUsersUpdated(userIds = userIds.toList(), usersList = this@StockUsersList) }
        }
    }

    /**
     * Takes name and avatarUrl from the incoming user when they are non-null and keeps every other
     * field of the receiver. Example: incoming name "x" with a null avatar changes only the name.
     */
    private fun User.updateUser(user: User): User {
        return copy(
            name = user.name ?: name,
            avatarUrl = user.avatarUrl ?: avatarUrl
        )
    }

    /**
     * Runs the block in coroutineScope's own context, so writes to the pending-id flow happen on
     * that scope's dispatcher.
     */
    private suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
        return withContext(coroutineScope.coroutineContext, block)
    }
}
