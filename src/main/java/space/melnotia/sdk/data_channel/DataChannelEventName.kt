/*
 * String values of the "event" field that the handler recognizes.
 */
package space.melnotia.sdk.data_channel

object DataChannelEventName {

    const val PEERS_VOLUMES = "peers-volumes"

    const val SILENCE = "silence"
}
