/*
 * Maps each negative feedback variant to a string resource id and resolves its display text
 * through ResourcesUtils.
 */
package space.melnotia.app.data.entities.quality_assessment

import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

enum class QualityAssessmentNegativeVariant(@StringRes private val textResourceId: Int) {
  CONNECTION_PROBLEMS(R.string.description_feedback_details_join_problems),
  OTHER_PARTICIPANT_MEDIA_PROBLEMS(R.string.description_feedback_details_tracks_problems),
  UI_PROBLEMS(R.string.description_feedback_details_ui_problems);

  companion object {
    fun getText(variant: QualityAssessmentNegativeVariant): String {
      // valueOf(variant.name) yields the same constant as variant, so the text comes from that
      // variant's own resource id.
      return ResourcesUtils.getString(valueOf(variant.name).textResourceId)
    }
  }
}
