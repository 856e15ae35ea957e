/*
 * Wraps a nullable list of spaces that Gson reads from the JSON "items" field.
 */
package space.melnotia.app.data.network.entities.response.spaces

import space.melnotia.app.data.entities.space.Space

data class SpacesResponse(
    val items: List<Space>?
)
