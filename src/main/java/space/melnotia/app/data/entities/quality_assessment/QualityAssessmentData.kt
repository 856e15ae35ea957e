/*
 * Bundles room info with per-variant selection flags and a user option that can be changed.
 */
package space.melnotia.app.data.entities.quality_assessment

data class QualityAssessmentData(
  val info: QualityAssessmentRoomInfo,
  val selectedNegativeVariants: MutableMap<QualityAssessmentNegativeVariant, Boolean>,
  var userOption: String?
)
