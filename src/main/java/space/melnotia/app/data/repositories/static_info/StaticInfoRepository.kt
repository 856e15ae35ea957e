/*
 * Fetches the permission tree from the API and keeps a locally stored copy that can be narrowed
 * down to one role's feature permissions. getPermissions only returns the network result. Storing
 * it is up to the caller through savePermissions, and getCachedFeaturePermissions reads whatever
 * is currently in StaticInfoSharedPreferencesStorage.
 */
package space.melnotia.app.data.repositories.static_info

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.database.StaticInfoSharedPreferencesStorage
import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.static_info.Permission
import space.melnotia.app.data.entities.static_info.RolePermission
import space.melnotia.app.data.entities.static_info.RoomTypePermission
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive

class StaticInfoRepository(
    private val apiService: ApiService,
    private val staticInfoSharedPreferencesStorage: StaticInfoSharedPreferencesStorage
) {

    // Public functions

    suspend fun getPermissions(): ExecutionResult<Permission> {
        // Suspends until the enqueued request reports through one of the two ApiCallback methods,
        // turning that callback into an ExecutionResult.
        return suspendCancellableCoroutine { continuation ->
            apiService.getPermissions().enqueue(object : ApiCallback<Permission>() {
                override fun onSuccess(data: Permission?) {
                    // data is nullable here, so the Success can wrap a null Permission.
                    continuation.resumeIfActive(ExecutionResult.Success(data) as ExecutionResult<Permission>)
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    continuation.resumeIfActive(
                        ExecutionResult.Error(errorResponse.message),
                    )
                }
            })
        }
    }

    fun getCachedFeaturePermissions(role: RoomRole?, roomType: RoomType?): FeaturePermission? {
        // A leaf can only be picked when both role and room type are known; if either is null the
        // lookup is skipped and null is returned.
        return if (role != null && roomType != null) {
            val room: RoomTypePermission? = getCachedPermissions()?.room
            // Room type picks the branch: LESSON reads room.conference and WEBINAR reads
            // room.webinar. A missing level on the way, such as no stored permissions or no room
            // section, gives null.
            val conference: RolePermission? = when (roomType) {
                RoomType.LESSON -> room?.conference
                RoomType.WEBINAR -> room?.webinar
            }
            // Role then picks the FeaturePermission in that branch, so WEBINAR with MODERATOR
            // yields room.webinar.moderator. Both when expressions are exhaustive without else, so
            // a new RoomType or RoomRole constant stops this compiling until it gets a branch.
            when (role) {
                RoomRole.OWNER -> conference?.owner
                RoomRole.MODERATOR -> conference?.moderator
                RoomRole.USER -> conference?.user
                RoomRole.SPEAKER -> conference?.speaker
                RoomRole.GUEST -> conference?.guest
            }
        } else {
            null
        }
    }

    fun getCachedPermissions(): Permission? {
        return staticInfoSharedPreferencesStorage.getPermissions()
    }

    /**
     * Replaces the stored copy that both cached getters read; a null argument is passed to storage
     * as is.
     */
    fun savePermissions(permission: Permission?) {
        staticInfoSharedPreferencesStorage.savePermissions(permission)
    }
}
