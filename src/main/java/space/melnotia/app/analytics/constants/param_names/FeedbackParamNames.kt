/*
 * Holds the keys for feedback reports: context fields such as project, role and account, one key
 * per reported video, audio or demo problem, and a score.
 */
package space.melnotia.app.analytics.constants.param_names

object FeedbackParamNames {
    const val PROJECT = "project"

    const val USER_ROLE = "userRole"

    const val ACCOUNT_ID = "accountId"

    const val DEMO_WITH_FREEZES = "demoWithFreezes"

    const val DEMO_SWITCHING_ON_FAILURE = "demoSwitchingOnFailure"

    const val LOW_PARTICIPANTS_VIDEO_QUALITY = "lowParticipantsVideoQuality"

    const val LOW_DEMO_VIDEO_QUALITY = "lowDemoVideoQuality"

    /**
     * Each problem key is the constant's name in camelCase, for example MY_CAMERA_DID_NOT_WORK
     * becomes "myCameraDidNotWork".
     */
    const val MY_CAMERA_DID_NOT_WORK = "myCameraDidNotWork"

    const val OTHER_VIDEO_ISSUE = "otherVideoIssue"

    const val NO_PARTICIPANTS_VIDEO = "noParticipantsVideo"

    const val NO_VIDEO_AND_AUDIO_SYNC = "noVideoAndAudioSync"

    const val SOUND_WITH_DELAY = "soundWithDelay"

    const val FREQUENT_VIDEO_INTERRUPTION = "frequentVideoInterruption"

    const val FREQUENT_SOUND_INTERRUPTION = "frequentSoundInterruption"

    const val NO_MY_SOUND_FOR_PARTICIPANTS = "noMySoundForParticipants"

    const val ECHO = "echo"

    const val OTHER_AUDIO_ISSUE = "otherAudioIssue"

    const val NO_PARTICIPANTS_DEMO = "noParticipantsDemo"

    const val NO_MY_DEMO_FOR_PARTICIPANTS = "noMyDemoForParticipants"

    const val OTHER_DEMO_ISSUE = "otherDemoIssue"

    const val NO_PARTICIPANTS_SOUND = "noParticipantsSound"

    /**
     * OTHER_ISSUES is a general key alongside the per-group otherVideoIssue, otherAudioIssue and
     * otherDemoIssue keys.
     */
    const val OTHER_ISSUES = "otherIssues"

    /**
     * SCORE is the only key here that names neither a context field nor a problem.
     */
    const val SCORE = "score"
}
