/*
 * Request body for creating a space; isPublic is true unless given.
 */
package space.melnotia.app.data.network.entities.request

data class CreateSpaceRequest(val name: String, val isPublic: Boolean = true)
