/*
 * Typed wrapper for a peer's string id; equality compares the value.
 */
package space.melnotia.sdk.entities

data class PeerId(val value: String)
