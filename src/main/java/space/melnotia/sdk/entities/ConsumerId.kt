/*
 * Typed wrapper for a consumer's string id; equality compares the value.
 */
package space.melnotia.sdk.entities

data class ConsumerId(val value: String)
