/*
 * Typed wrapper for a data consumer's string id; compared by value.
 */
package space.melnotia.sdk.entities

data class DataConsumerId(val value: String)
