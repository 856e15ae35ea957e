/*
 * Loads permissions from the repository and saves each successful result. When loading fails, it
 * falls back to the saved copy. Feature permission lookups go straight to the repository cache.
 */
package space.melnotia.app.mvp.models.static_info

import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.static_info.Permission
import space.melnotia.app.data.repositories.static_info.StaticInfoRepository
import space.melnotia.app.domain.results.ExecutionResult

class StaticInfoModelProd(
   private val repository: StaticInfoRepository
) : StaticInfoModel {
    override suspend fun getPermissions(): ExecutionResult<Permission> {
        val result = repository.getPermissions()
        return when (result) {
            is ExecutionResult.Error -> {
                // On error, a cached set is returned as Success if one exists; otherwise the
                // original Error is passed on.
                repository.getCachedPermissions()?.let { ExecutionResult.Success(it) } ?: result
            }
            is ExecutionResult.Success -> {
                result.data.let {
                    // Saving here keeps the cache that later failures fall back on up to date.
                    repository.savePermissions(it)
                    ExecutionResult.Success(it)
                }
            }
        }
    }

    override fun getCachedFeaturePermissions(role: RoomRole?, roomType: RoomType?) =
        repository.getCachedFeaturePermissions(role, roomType)
}
