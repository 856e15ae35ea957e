/*
 * Holds the fields for creating a data consumer, all nullable, so any may be absent.
 */
package space.melnotia.sdk.entities

import org.json.JSONObject

data class DataConsumerCreationParameters(
    val consumerId: DataConsumerId?,
    val producerId: DataProducerId?,
    val label: String?,
    val protocol: String?,
    val sctpStreamParameters: SCTPStreamParameters?,
    val appData: JSONObject?
)
