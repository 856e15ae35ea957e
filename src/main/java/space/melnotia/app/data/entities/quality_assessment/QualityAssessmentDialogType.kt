/*
 * Lists three dialog kinds: question, negative selection and gratitude.
 */
package space.melnotia.app.data.entities.quality_assessment

enum class QualityAssessmentDialogType {
  QUESTION,
  NEGATIVE_SELECTION,
  GRATITUDE
}
