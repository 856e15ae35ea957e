/*
 * Collects feedback analytics fields into one Gson JsonObject through chained add calls, each
 * writing one key and returning the same builder. Most identifier setters put the default string
 * in place of null or empty input. Device and platform setters read AnalyticsUtils and cut their
 * values to 32 or 64 characters, free-text setters cut to 1024, and flag setters store their
 * booleans as given. build hands back the accumulated object itself.
 */
package space.melnotia.app.analytics.converters.feedback

import com.google.gson.JsonObject
import space.melnotia.app.analytics.converters.AnalyticsUtils
import space.melnotia.app.data.database.UniqueClientIdStorage

class FeedbackAnalyticsParamBuilder {

	private companion object {
		/**
		 * Written as the literal string "EMPTY" in place of a null or empty value, so those keys
		 * carry a string rather than JSON null.
		 */
		@Deprecated("Значение по умолчанию для аналитики")
		const val DEFAULT_VALUE = "EMPTY"
	}

	/**
	 * Shared by every add call and returned by build. Calling a setter twice replaces the earlier
	 * value, because addProperty overwrites an existing key.
	 */
	private val data = JsonObject()

	fun addProject(): FeedbackAnalyticsParamBuilder {
		data.addProperty("project", AnalyticsUtils.appName)
		return this
	}

    fun addAccountId(accountId: String?): FeedbackAnalyticsParamBuilder {
        // takeIf keeps the id only when it is non-null and non-empty, so both null and "" become
        // "EMPTY". No length limit applies here.
        data.addProperty("accountId", accountId.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_VALUE)
        return this
    }

    fun addSpaceId(spaceId: String?): FeedbackAnalyticsParamBuilder {
        data.addProperty("spaceId", spaceId.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_VALUE)
        return this
    }

    fun addRoomId(roomId: String?): FeedbackAnalyticsParamBuilder {
        data.addProperty("roomId", roomId.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_VALUE)
        return this
    }

	fun addRoomType(roomType: String?): FeedbackAnalyticsParamBuilder {
		// Same default rule as the id setters, then cut to 32 characters. The five-character
		// default passes through unchanged.
		val value = roomType?.takeIf { it.isNotEmpty() } ?: DEFAULT_VALUE
		data.addProperty("roomType", value.trimValueForFeedbackAnalytic(32))
		return this
	}

	fun addPlanAlias(planAlias: String?): FeedbackAnalyticsParamBuilder {
		// No default here: a null alias is stored as JSON null, because addProperty writes
		// JsonNull for a null string. An empty alias stays "".
		data.addProperty("planAlias", planAlias?.trimValueForFeedbackAnalytic(32))
		return this
	}

    fun addClientUniqueId(): FeedbackAnalyticsParamBuilder {
	    data.addProperty("clientUniqueId", UniqueClientIdStorage.getClientId())
        return this
    }

	fun addUserId(userId: String?): FeedbackAnalyticsParamBuilder {
		// Passed through as given, so null becomes JSON null and "" stays "", unlike accountId or
		// participantId.
		data.addProperty("userId", userId)
		return this
	}

	fun addUserRole(userRole: String?): FeedbackAnalyticsParamBuilder {
		data.addProperty("userRole", userRole.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_VALUE)
		return this
	}

	fun addParticipantId(participantId: String?): FeedbackAnalyticsParamBuilder {
		data.addProperty("participantId", participantId.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_VALUE)
		return this
	}

	fun addCallId(callId: String?): FeedbackAnalyticsParamBuilder {
		data.addProperty("callId", callId)
		return this
	}

	fun addDeviceType(): FeedbackAnalyticsParamBuilder {
		// Each environment value is read from AnalyticsUtils at call time and cut to 32
		// characters; only the device model is allowed 64.
		data.addProperty("deviceType", AnalyticsUtils.deviceType.trimValueForFeedbackAnalytic(32))
		return this
	}

    fun addDeviceModel(): FeedbackAnalyticsParamBuilder {
        data.addProperty("deviceModel", AnalyticsUtils.fullDeviceModelName.trimValueForFeedbackAnalytic(64))
        return this
    }

    fun addPlatform(): FeedbackAnalyticsParamBuilder {
        data.addProperty("platform", AnalyticsUtils.platformName.trimValueForFeedbackAnalytic(32))
        return this
    }

    fun addPlatformVersion(): FeedbackAnalyticsParamBuilder {
        data.addProperty("platformVersion", AnalyticsUtils.platformVersion.trimValueForFeedbackAnalytic(32))
        return this
    }

	fun addBrowser(): FeedbackAnalyticsParamBuilder {
		// Reads AnalyticsUtils.appName, the same source as the project key, but here the value is
		// cut to 32 characters while project is not cut.
		data.addProperty("browser", AnalyticsUtils.appName.trimValueForFeedbackAnalytic(32))
		return this
	}

	fun addBrowserVersion(): FeedbackAnalyticsParamBuilder {
		data.addProperty("browserVersion", AnalyticsUtils.browserVersion.trimValueForFeedbackAnalytic(32))
		return this
	}

    fun addScore(score: Int): FeedbackAnalyticsParamBuilder {
        // Stored as a JSON number, with no range check.
        data.addProperty("score", score)
        return this
    }

	fun addSoundWithDelay(value: Boolean?): FeedbackAnalyticsParamBuilder {
		// The flag setters accept null and would then write JSON null, though the converter only
		// ever passes true or false.
		data.addProperty("soundWithDelay", value)
		return this
	}

	fun addNoParticipantsSound(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("noParticipantsSound", value)
		return this
	}

	fun addNoMySoundForParticipants(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("noMySoundForParticipants", value)
		return this
	}

    fun addEcho(value: Boolean?): FeedbackAnalyticsParamBuilder {
        data.addProperty("echo", value)
        return this
    }

	fun addFrequentSoundInterruption(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("frequentSoundInterruption", value)
		return this
	}

	fun addOtherAudioIssue(value: String?): FeedbackAnalyticsParamBuilder {
		// Free text keeps at most its first 1024 characters, so a 1500-character note is sent as
		// characters 0 to 1023. Null stays JSON null.
		data.addProperty("otherAudioIssue", value.trimValueForFeedbackAnalytic(1024))
		return this
	}

	fun addNoVideoAndAudioSync(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("noVideoAndAudioSync", value)
		return this
	}

	fun addMyCameraDidNotWork(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("myCameraDidNotWork", value)
		return this
	}

	fun addNoParticipantsVideo(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("noParticipantsVideo", value)
		return this
	}

	fun addLowParticipantsVideoQuality(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("lowParticipantsVideoQuality", value)
		return this
	}

	fun addFrequentVideoInterruption(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("frequentVideoInterruption", value)
		return this
	}

	fun addOtherVideoIssue(value: String?): FeedbackAnalyticsParamBuilder {
		data.addProperty("otherVideoIssue", value.trimValueForFeedbackAnalytic(1024))
		return this
	}

	fun addDemoWithFreezes(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("demoWithFreezes", value)
		return this
	}

	fun addLowDemoVideoQuality(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("lowDemoVideoQuality", value)
		return this
	}

	fun addDemoSwitchingOnFailure(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("demoSwitchingOnFailure", value)
		return this
	}

	fun addNoParticipantsDemo(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("noParticipantsDemo", value)
		return this
	}

	fun addNoMyDemoForParticipants(value: Boolean?): FeedbackAnalyticsParamBuilder {
		data.addProperty("noMyDemoForParticipants", value)
		return this
	}

	fun addOtherDemoIssue(value: String?): FeedbackAnalyticsParamBuilder {
		data.addProperty("otherDemoIssue", value.trimValueForFeedbackAnalytic(1024))
		return this
	}

	fun addOtherIssues(value: String?): FeedbackAnalyticsParamBuilder {
		data.addProperty("otherIssues", value.trimValueForFeedbackAnalytic(1024))
		return this
	}

	/**
	 * Returns the live object, not a copy, so adding fields after build changes the JsonObject
	 * already returned.
	 */
	fun build(): JsonObject {
		return data
	}

    /**
     * take keeps the first maxLength characters and leaves shorter strings whole: with 3, "abcdef"
     * gives "abc" and "ab" gives "ab". Null passes through as null.
     */
    private fun String?.trimValueForFeedbackAnalytic(maxLength: Int): String? {
        return this?.take(maxLength)
    }
}
