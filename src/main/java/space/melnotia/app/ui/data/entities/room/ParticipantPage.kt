/*
 * One page of participants with its column count, maximum size and page number.
 */
package space.melnotia.app.ui.data.entities.room

data class ParticipantPage(
    val participants: List<Participant>,
    val pageColumnQuantity: Int,
    val pageMaxSize: Int,
    val pageNumber: Int,
    val hasWebViewDemonstration: Boolean,
)
