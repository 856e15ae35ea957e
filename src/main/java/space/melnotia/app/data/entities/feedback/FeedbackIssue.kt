/*
 * Lists concrete feedback issues, each tied to one FeedbackCategory and a label string. The
 * companion looks issues up by category and picks out the catch-all "other" issue of each
 * category. getByCategory reads the feedbackCategory field, while getOtherIssue uses a fixed
 * mapping, so the two must agree when constants are added.
 */
package space.melnotia.app.data.entities.feedback

import space.melnotia.app.R

/**
 * The four catch-all issues all share R.string.label_feedback_other_issue, so their label text
 * alone cannot tell them apart.
 */
enum class FeedbackIssue(val feedbackCategory: FeedbackCategory, val textResourceId: Int) {
    SOUND_WITH_DELAY(FeedbackCategory.AUDIO, R.string.label_feedback_sound_delayed),
    NO_PARTICIPANTS_SOUND(FeedbackCategory.AUDIO, R.string.label_feedback_sound_unable_hear),
    NO_MY_SOUND_FOR_PARTICIPANTS(FeedbackCategory.AUDIO, R.string.label_feedback_sound_unable_hear_me),
    ECHO(FeedbackCategory.AUDIO, R.string.label_feedback_sound_echo),
    FREQUENT_SOUND_INTERRUPTION(FeedbackCategory.AUDIO, R.string.label_feedback_sound_interruptions),
    OTHER_AUDIO_ISSUE(FeedbackCategory.AUDIO, R.string.label_feedback_other_issue),
    NO_VIDEO_AND_AUDIO_SYNC(FeedbackCategory.VIDEO, R.string.label_feedback_video_out_of_sync),
    MY_CAMERA_DID_NOT_WORK(FeedbackCategory.VIDEO, R.string.label_feedback_video_not_working),
    NO_PARTICIPANTS_VIDEO(FeedbackCategory.VIDEO, R.string.label_feedback_video_unable_see_participants),
    LOW_PARTICIPANTS_VIDEO_QUALITY(FeedbackCategory.VIDEO, R.string.label_feedback_video_low_quality),
    FREQUENT_VIDEO_INTERRUPTION(FeedbackCategory.VIDEO, R.string.label_feedback_video_interruptions),
    OTHER_VIDEO_ISSUE(FeedbackCategory.VIDEO, R.string.label_feedback_other_issue),
    DEMO_WITH_FREEZES(FeedbackCategory.PRESENTATION, R.string.label_feedback_presentation_freezing),
    LOW_DEMO_VIDEO_QUALITY(FeedbackCategory.PRESENTATION, R.string.label_feedback_presentation_low_quality),
    DEMO_SWITCHING_ON_FAILURE(FeedbackCategory.PRESENTATION, R.string.label_feedback_presentation_unable_to_start),
    NO_PARTICIPANTS_DEMO(FeedbackCategory.PRESENTATION, R.string.label_feedback_presentation_unable_to_see),
    NO_MY_DEMO_FOR_PARTICIPANTS(FeedbackCategory.PRESENTATION, R.string.label_feedback_presentation_viewer_unable_to_see),
    OTHER_DEMO_ISSUE(FeedbackCategory.PRESENTATION, R.string.label_feedback_other_issue),
    OTHER_ISSUES(FeedbackCategory.OTHER, R.string.label_feedback_other_issue);

    companion object {
        /**
         * Filters values() and keeps declaration order. For example, AUDIO yields six issues from
         * SOUND_WITH_DELAY to OTHER_AUDIO_ISSUE, and OTHER yields only OTHER_ISSUES.
         */
        fun getByCategory(feedbackCategory: FeedbackCategory): List<FeedbackIssue> =
            values().filter { it.feedbackCategory == feedbackCategory }

        /**
         * A fixed list with one catch-all issue per category, in the order OTHER, PRESENTATION,
         * VIDEO, AUDIO, not declaration order.
         */
        fun getOtherIssues(): List<FeedbackIssue> = listOf(
            OTHER_ISSUES, OTHER_DEMO_ISSUE, OTHER_VIDEO_ISSUE, OTHER_AUDIO_ISSUE
        )

        /**
         * The when is exhaustive over the enum with no else branch, so adding a FeedbackCategory
         * constant fails to compile until a branch is added here.
         */
        fun getOtherIssue(feedbackCategory: FeedbackCategory): FeedbackIssue = when (feedbackCategory) {
            FeedbackCategory.AUDIO -> OTHER_AUDIO_ISSUE
            FeedbackCategory.VIDEO -> OTHER_VIDEO_ISSUE
            FeedbackCategory.PRESENTATION -> OTHER_DEMO_ISSUE
            FeedbackCategory.OTHER -> OTHER_ISSUES
        }
    }
}
