/*
 * Typed wrapper for a producer's string id; equality compares the value.
 */
package space.melnotia.sdk.entities

data class ProducerId(val value: String)
