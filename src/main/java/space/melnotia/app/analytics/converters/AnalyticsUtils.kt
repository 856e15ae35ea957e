/*
 * Gathers device, platform and app identity values for analytics payloads. Plain values are read
 * once, when the object is first used; the derived getters rebuild their strings on every read.
 */
package space.melnotia.app.analytics.converters

import android.os.Build
import space.melnotia.app.analytics.constants.param_values.AnalyticsParamValues
import space.melnotia.utils.resources.DateUtils

object AnalyticsUtils {

    private val deviceManufacturer: String = Build.MANUFACTURER

    private val deviceModel: String = Build.MODEL

    val deviceType: String = AnalyticsParamValues.MOBILE_APP

    private val appVersionName: String = "1.72.0"

    private val appVersionCode: Int = 129

    val appName: String = "teleboss"

    val userAgent: String = "teleboss_android"

    val platformVersion: String = Build.VERSION.RELEASE

    val platformName: String = AnalyticsParamValues.ANDROID

    val fullDeviceModelName: String
        get() = "$deviceManufacturer $deviceModel"

    /**
     * Joins version name and build code, giving "1.72.0(129)" with the current values.
     */
    val browserVersion: String
        get() = "$appVersionName($appVersionCode)"

    /**
     * Evaluated on each access, so every caller gets the time of its own read.
     */
    val currentTimestamp: String
        get() = DateUtils.getCurrentTimeInUTC(DateUtils.DateFormat.ISO_8601_WITH_TIME_ZONE)

    val fullUserAgent: String
        get() {
            val platform = "$platformName $platformVersion"
            return "${userAgent}/$appVersionName (ru.teleboss.teleboss_app; build:$appVersionCode; $platform) OkHttp/4.12.0"
        }
}
