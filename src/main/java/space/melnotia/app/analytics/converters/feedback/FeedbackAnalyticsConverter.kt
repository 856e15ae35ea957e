/*
 * Turns one meeting's feedback form into a flat Gson JsonObject of analytics fields. Its one
 * public method reads the room, account, user and call identifiers from FeedbackMeetingRoomInfo.
 * It resolves each predefined issue to true or false from the checkbox map, and each free-text
 * issue from the text map. Everything is then handed to FeedbackAnalyticsParamBuilder in a single
 * chain. The object keeps no state, so calls are independent of each other.
 */
package space.melnotia.app.analytics.converters.feedback

import com.google.gson.JsonObject
import space.melnotia.app.data.entities.feedback.FeedbackIssue
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo

object FeedbackAnalyticsConverter {

    /**
     * Builds a new builder on each call and so returns a new JsonObject each time. Every boolean
     * issue field is always true or false, never null, while the text fields may be null. The
     * rating is passed through as given, with no range check here.
     */
    fun convertToDataForSendFeedbackEvent(
        feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
        feedbackRating: Int,
        feedbackIssues: Map<FeedbackIssue, Boolean>,
        feedbackTextIssues: Map<FeedbackIssue, String>
    ): JsonObject {
        // The room supplies the space id, room id, room type and user role. A null type or role
        // yields a null value, which the builder replaces with its default string.
        val room = feedbackMeetingRoomInfo.room
        // An issue missing from the map counts as not selected, so a partial or empty map yields
        // false for every flag it lacks.
        val soundWithDelay = isIssueSelected(feedbackIssues, FeedbackIssue.SOUND_WITH_DELAY)
        val noParticipantsSound =
            isIssueSelected(feedbackIssues, FeedbackIssue.NO_PARTICIPANTS_SOUND)
        val noMySoundForParticipants =
            isIssueSelected(feedbackIssues, FeedbackIssue.NO_MY_SOUND_FOR_PARTICIPANTS)
        val echo = isIssueSelected(feedbackIssues, FeedbackIssue.ECHO)
        val frequentSoundInterruption =
            isIssueSelected(feedbackIssues, FeedbackIssue.FREQUENT_SOUND_INTERRUPTION)
        // Text is kept only when the matching checkbox flag is true: with OTHER_AUDIO_ISSUE mapped
        // to false and text "crackle", the result is null.
        val otherAudioIssue =
            getTextIssue(FeedbackIssue.OTHER_AUDIO_ISSUE, feedbackIssues, feedbackTextIssues)
        val noVideoAndAudioSync =
            isIssueSelected(feedbackIssues, FeedbackIssue.NO_VIDEO_AND_AUDIO_SYNC)
        val myCameraDidNotWork =
            isIssueSelected(feedbackIssues, FeedbackIssue.MY_CAMERA_DID_NOT_WORK)
        val noParticipantsVideo =
            isIssueSelected(feedbackIssues, FeedbackIssue.NO_PARTICIPANTS_VIDEO)
        val lowParticipantsVideoQuality =
            isIssueSelected(feedbackIssues, FeedbackIssue.LOW_PARTICIPANTS_VIDEO_QUALITY)
        val frequentVideoInterruption =
            isIssueSelected(feedbackIssues, FeedbackIssue.FREQUENT_VIDEO_INTERRUPTION)
        val otherVideoIssue =
            getTextIssue(FeedbackIssue.OTHER_VIDEO_ISSUE, feedbackIssues, feedbackTextIssues)
        val demoWithFreezes = isIssueSelected(feedbackIssues, FeedbackIssue.DEMO_WITH_FREEZES)
        val lowDemoVideoQuality =
            isIssueSelected(feedbackIssues, FeedbackIssue.LOW_DEMO_VIDEO_QUALITY)
        val demoSwitchingOnFailure =
            isIssueSelected(feedbackIssues, FeedbackIssue.DEMO_SWITCHING_ON_FAILURE)
        val noParticipantsDemo =
            isIssueSelected(feedbackIssues, FeedbackIssue.NO_PARTICIPANTS_DEMO)
        val noMyDemoForParticipants =
            isIssueSelected(feedbackIssues, FeedbackIssue.NO_MY_DEMO_FOR_PARTICIPANTS)
        val otherDemoIssue =
            getTextIssue(FeedbackIssue.OTHER_DEMO_ISSUE, feedbackIssues, feedbackTextIssues)
        // Unlike the three per-category texts, this one is read straight from the text map with no
        // checkbox check; any stored text is sent, and a missing key gives null.
        val otherIssues = feedbackTextIssues[FeedbackIssue.OTHER_ISSUES]

        // The call order fixes the key order of the resulting JsonObject, because Gson keeps
        // insertion order. Each key is added once here, so no value overwrites another.
        return FeedbackAnalyticsParamBuilder()
            .addProject()
            .addAccountId(feedbackMeetingRoomInfo.spaceAccountId)
            .addSpaceId(room.spaceId)
            .addRoomId(room.id)
            .addRoomType(room.type?.value)
            .addPlanAlias(feedbackMeetingRoomInfo.currentTariffPlan?.alias)
            .addClientUniqueId()
            .addUserId(feedbackMeetingRoomInfo.localUserId)
            .addUserRole(room.role?.value)
            .addParticipantId(feedbackMeetingRoomInfo.localParticipantId)
            .addCallId(feedbackMeetingRoomInfo.callId)
            .addDeviceType()
            .addDeviceModel()
            .addPlatform()
            .addPlatformVersion()
            .addBrowser()
            .addBrowserVersion()
            .addScore(feedbackRating)
            .addSoundWithDelay(soundWithDelay)
            .addNoParticipantsSound(noParticipantsSound)
            .addNoMySoundForParticipants(noMySoundForParticipants)
            .addEcho(echo)
            .addFrequentSoundInterruption(frequentSoundInterruption)
            .addOtherAudioIssue(otherAudioIssue)
            .addNoVideoAndAudioSync(noVideoAndAudioSync)
            .addMyCameraDidNotWork(myCameraDidNotWork)
            .addNoParticipantsVideo(noParticipantsVideo)
            .addLowParticipantsVideoQuality(lowParticipantsVideoQuality)
            .addFrequentVideoInterruption(frequentVideoInterruption)
            .addOtherVideoIssue(otherVideoIssue)
            .addDemoWithFreezes(demoWithFreezes)
            .addLowDemoVideoQuality(lowDemoVideoQuality)
            .addDemoSwitchingOnFailure(demoSwitchingOnFailure)
            .addNoParticipantsDemo(noParticipantsDemo)
            .addNoMyDemoForParticipants(noMyDemoForParticipants)
            .addOtherDemoIssue(otherDemoIssue)
            .addOtherIssues(otherIssues)
            .build()
    }

    /**
     * Returns the text only when the issue is flagged true. Otherwise it returns null, even if
     * text exists, and a flagged issue with no text also gives null.
     */
    private fun getTextIssue(
        feedbackIssue: FeedbackIssue,
        feedbackIssues: Map<FeedbackIssue, Boolean>,
        feedbackTextIssues: Map<FeedbackIssue, String>
    ): String? {
        return if (isIssueSelected(feedbackIssues, feedbackIssue))
            feedbackTextIssues[feedbackIssue]
        else null
    }

    private fun isIssueSelected(
        feedbackIssues: Map<FeedbackIssue, Boolean>,
        feedbackIssue: FeedbackIssue
    ): Boolean {
        // An absent key and a key mapped to false both give false, so the two cases look the same
        // to callers.
        return feedbackIssues.getOrDefault(feedbackIssue, false)
    }
}
