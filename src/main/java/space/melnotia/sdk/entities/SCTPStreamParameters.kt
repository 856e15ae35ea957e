/*
 * Holds an SCTP stream's id and ordered-delivery flag, both nullable.
 */
package space.melnotia.sdk.entities

data class SCTPStreamParameters(
    val streamId: Long?,
    val isOrdered: Boolean?
)
