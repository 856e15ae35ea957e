/*
 * Contract for loading the permission set and for reading cached feature permissions for a room
 * role and room type.
 */
package space.melnotia.app.mvp.models.static_info

import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.static_info.Permission
import space.melnotia.app.domain.results.ExecutionResult

interface StaticInfoModel {
    suspend fun getPermissions(): ExecutionResult<Permission>
    /**
     * Both arguments and the result are nullable.
     */
    fun getCachedFeaturePermissions(role: RoomRole?, roomType: RoomType?): FeaturePermission?
}
