/*
 * Receives data-channel messages through a data-consumer listener and passes decoded events to an
 * optional delegate. Each message is decoded as UTF-8, parsed as a JSON object, and matched by
 * DataChannelEventHandler. Lifecycle callbacks only log. The delegate can be set or replaced after
 * construction, since it is read on every message.
 */
package space.melnotia.sdk.data_channel

import org.json.JSONObject
import org.mediasoup.droid.DataConsumer
import org.webrtc.DataChannel
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logVerbose
import kotlin.text.Charsets

/**
 * While delegate is null, decoded events are discarded.
 */
internal class DataChannelSession(var delegate: DataChannelSessionDelegate? = null) {

    /**
     * Built once per session; the same listener instance is what gets attached to a data consumer.
     */
    val dataConsumerListener: DataConsumer.Listener = createDataConsumerListener()

    private fun createDataConsumerListener() =
        object : DataConsumer.Listener {
            override fun OnConnecting(consumer: DataConsumer?) {
                LDSDKLogger.logVerbose(TAG, "Data consumer got onConnecting event")
            }

            override fun OnOpen(consumer: DataConsumer?) {
                LDSDKLogger.logVerbose(TAG, "Data consumer got onOpen event")
            }

            override fun OnClosing(consumer: DataConsumer?) {
                LDSDKLogger.logVerbose(TAG, "Data consumer got onClosing event")
            }

            override fun OnClose(consumer: DataConsumer?) {
                LDSDKLogger.logVerbose(TAG, "Data consumer got onClose event")
            }

            override fun OnTransportClose(consumer: DataConsumer?) {
                LDSDKLogger.logVerbose(TAG, "Data consumer got onTransportClose event")
            }

            override fun OnMessage(consumer: DataConsumer?, data: DataChannel.Buffer?) {
                // A null buffer is ignored without logging.
                data ?: return

                // decode reads the ByteBuffer from its position to its limit and advances that
                // position.
                val eventString = Charsets.UTF_8.decode(data.data).toString()

                // Any text that is not a JSON object makes this constructor throw JSONException.
                val eventJson = JSONObject(eventString)
                // Messages with unknown or missing event names yield null and stop here, never
                // reaching the delegate.
                val event = DataChannelEventHandler.handleEvent(eventJson = eventJson) ?: return
                delegate?.onEventReceived(event = event)
            }
        }

    private companion object {
        const val TAG = "DataChannelSession"
    }
}
