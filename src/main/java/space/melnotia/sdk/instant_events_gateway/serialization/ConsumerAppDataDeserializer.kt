/*
 * Extracts from a consumer's app data the producer's current maximum spatial layer and a list of
 * its video layers. Each layer comes from an entry of producerData.encodings and gets the width
 * and height from producerData.trackTransformParams. If either dimension is missing, or if no
 * encoding has all the fields it needs, the list is null rather than empty.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONArray
import org.json.JSONObject
import space.melnotia.sdk.entities.ConsumerAppData
import space.melnotia.sdk.entities.video_layers.VideoLayer
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class ConsumerAppDataDeserializer : SocketIODeserializer<ConsumerAppData> {
    override fun deserialize(jsonObject: JSONObject): ConsumerAppData {

        val producerData: JSONObject? = jsonObject.optJSONObject("producerData")
        // optInt returns 0 for a missing key, so this is null only when producerData itself is
        // absent.
        val maxSpatialLayer: Int? = producerData?.optInt("maxSpatialLayer")

        val trackTransformParams: JSONObject? = producerData?.optJSONObject("trackTransformParams")
        val videoWidth: Int? = trackTransformParams?.getIntOrNull("width")
        val videoHeight: Int? = trackTransformParams?.getIntOrNull("height")

        val videoLayers: List<VideoLayer>? = if(videoWidth != null && videoHeight != null) {
            // width and height come from producerData, so it is present here
            val videoLayers = getVideoLayers(producerData!!.optJSONArray("encodings") ?: JSONArray(), videoWidth, videoHeight)
            // An empty list is turned into null, so callers handle a single "no layers" case.
            if (videoLayers.isNotEmpty()) videoLayers else null
        } else {
            null
        }

        return ConsumerAppData(
            currentProducerVideoLayerIndex = maxSpatialLayer,
            producerVideoLayers = videoLayers,
        )
    }

    private fun getVideoLayers(jsonVideoLayers: JSONArray, videoWidth: Int, videoHeight: Int): List<VideoLayer> {
        // layerIndex is the entry's position in the array and stays that way when earlier entries
        // are skipped; for example, if entry 0 lacks maxBitrate, the first layer returned has
        // layerIndex 1.
        return jsonVideoLayers.mapIndexed { index, jsonObject ->
            val maxBitrate: Int? = jsonObject.getIntOrNull("maxBitrate")
            val maxFramerate: Int? = jsonObject.getIntOrNull("maxFramerate")
            val scaleResolutionDownBy: Int? = jsonObject.getIntOrNull("scaleResolutionDownBy")

            return@mapIndexed if (maxBitrate == null || maxFramerate == null || scaleResolutionDownBy == null)
                 null
            else VideoLayer(
                layerIndex = index,
                maxBitrate = maxBitrate,
                maxFramerate = maxFramerate,
                scaleFactor = scaleResolutionDownBy,
                width = videoWidth,
                height = videoHeight
            )
        }.filterNotNull()
    }
}
