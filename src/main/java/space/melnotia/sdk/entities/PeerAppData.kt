/*
 * Pairs a peer id with that peer's app data JSON object.
 */
package space.melnotia.sdk.entities

import org.json.JSONObject

data class PeerAppData(
    val peerId: PeerId,
    val appData: JSONObject,
)
