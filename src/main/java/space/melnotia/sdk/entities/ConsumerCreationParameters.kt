/*
 * Holds consumer creation inputs: ids, kind, RTP parameters as text, pause state and app data;
 * only isProducerPaused is non-null.
 */
package space.melnotia.sdk.entities

import org.json.JSONObject

data class ConsumerCreationParameters(
        val id: String?,
        val producerId: String?,
        val kind: String?,
        val rtpParameters: String?,
        val isProducerPaused: Boolean,
        val appData: JSONObject?,
)
