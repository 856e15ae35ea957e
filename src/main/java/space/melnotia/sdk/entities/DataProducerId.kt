/*
 * Typed wrapper for a data producer's string id; compared by value.
 */
package space.melnotia.sdk.entities

data class DataProducerId(val value: String)
