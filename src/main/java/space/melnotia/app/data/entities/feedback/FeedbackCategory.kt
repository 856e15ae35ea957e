/*
 * Feedback categories, each bound to a view id, a label string and an icon.
 */
package space.melnotia.app.data.entities.feedback

import space.melnotia.app.R

/**
 * Each constant stores three Android resource ids, in order: view id, label string, drawable icon.
 * Resource ids are plain Ints, so swapping two arguments still compiles.
 */
enum class FeedbackCategory(val idResourceId: Int, val textResourceId: Int, val iconResourceId: Int) {
    VIDEO(R.id.video_feedback_category, R.string.label_feedback_video, R.drawable.ic_camera_on_old),
    AUDIO(R.id.audio_feedback_category, R.string.label_feedback_sound, R.drawable.ic_headphones),
    PRESENTATION(R.id.presentation_feedback_category, R.string.label_feedback_presentation, R.drawable.ic_grid_view),
    OTHER(R.id.other_feedback_category, R.string.label_feedback_other, R.drawable.ic_user_new);
}
