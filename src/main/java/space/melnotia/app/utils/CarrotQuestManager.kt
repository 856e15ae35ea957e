/*
 * Wraps the Carrot chat and analytics SDK in one singleton. init starts setup asynchronously, and
 * its callback stores success or failure in a Boolean state flow. Most public methods check that
 * flag through isInit and silently do nothing until it is true; isCarrotPush returns false in that
 * case. User identity reaches the SDK as user properties, set by signUp, signIn and the update
 * methods. logout clears the flag, tracks the sign-out, deinitialises the SDK and then calls init
 * again, so guarded calls are skipped during that gap.
 */
package space.melnotia.app.utils

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import com.google.firebase.messaging.RemoteMessage

import io.carrotquest_sdk.android.Carrot
import io.carrotquest_sdk.android.core.main.ThemeSdk
import io.carrotquest_sdk.android.core.main.b
import io.carrotquest_sdk.android.models.CarrotUserProperty
import io.carrotquest_sdk.android.models.UserProperty

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import space.melnotia.app.R
import space.melnotia.app.application.App
import space.melnotia.app.data.entities.space.SpaceRole
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.ui.activities.MainActivity
import space.melnotia.app.ui.fragments.room.MeetingRoomFragment
import space.melnotia.utils.resources.ResourcesUtils

object CarrotQuestManager {
    /**
     * Custom property keys, sent alongside the SDK's built-in name, email and phone properties.
     */
    private const val USER_ID = "userId"
    private const val SPACE_ROLE = "spaceRole"
    private const val PLAN = "plan"
    private const val SCREEN_RESOLUTION = "screenResolution"
    private const val IS_EMAIL_SUBSCRIPTION_ENABLED = "isEmailSubscriptionEnabled"
    private const val SPACE_URL = "spaceUrl"

    /**
     * Starts false, so every guarded method is a no-op until init's callback reports success.
     */
    private val mutableStateFlow = MutableStateFlow(false)

    val stateFlow: StateFlow<Boolean> = mutableStateFlow.asStateFlow()

    fun init() {
        Carrot.setup(
            App.context,
            "YOUR_CARROTQUEST_API_KEY",
            "YOUR_CARROTQUEST_APP_ID",
            object : b.g<Boolean> {
                override fun onResponse(isSuccess: Boolean?) {
                    // A null result counts as a failed setup.
                    val isInitSuccess = isSuccess ?: false

                    mutableStateFlow.value = isInitSuccess

                    if (isInitSuccess) {
                        // Runs only on success. updateScreenResolution has no isInit check of its
                        // own, so here the SDK is known to be ready.
                        Carrot.setParentActivityClassName(MainActivity::class.qualifiedName)
                        Carrot.setTheme(ThemeSdk.FROM_DEVICE)

                        Carrot.setNotificationIcon(R.drawable.ic_push_notification)

                        updateScreenResolution()
                    }
                }

                override fun onFailure(th: Throwable?) {
                    // The flag stays false, and nothing in this object retries setup.
                    mutableStateFlow.value = false
                }
            }
        )
    }

    fun updatePushToken(token: String) {
        if (!isInit())
            return

        Carrot.sendFcmToken(token)
    }

    fun isCarrotPush(remoteMessage: RemoteMessage): Boolean {
        if (!isInit())
            return false

        return Carrot.isCarrotPush(remoteMessage)
    }

    fun sendFirebasePushNotification(
        remoteMessage: RemoteMessage,
        context: Context
    ) {
        if (!isInit())
            return

        Carrot.sendFirebasePushNotification(remoteMessage, context)
    }

    fun signUp(
        userId: String,
        email: String,
        phone: String,
        isEmailSubscriptionEnabled: Boolean,
    ) {
        if (!isInit())
            return

        trackEvent(CarrotQuestEvent.SignUp)

        // The name property receives the email, since signUp gets no username; the flag is sent as
        // a string, e.g. "true".
        Carrot.setUserProperty(
            listOf(
                CarrotUserProperty(CarrotUserProperty.Property.NAME, email),
                CarrotUserProperty(CarrotUserProperty.Property.EMAIL, email),
                CarrotUserProperty(CarrotUserProperty.Property.PHONE, phone),
                UserProperty(IS_EMAIL_SUBSCRIPTION_ENABLED, isEmailSubscriptionEnabled.toString()),
                UserProperty(USER_ID, userId)
            )
        )
    }

    fun signIn(user: User?) {
        if (!isInit())
            return

        trackEvent(CarrotQuestEvent.SignIn)

        // With a null user, both arguments become empty strings, and updateUserData then sends
        // empty properties too.
        Carrot.hashedAuth(
            user?.id.orEmpty(),
            user?.carrotQuestToken.orEmpty()
        )

        updateUserData(user)
    }

    fun updateScreenResolution() {
        // Pixel width and height, e.g. 1080 and 2400 give "1080 x 2400".
        val screenResolutionString =
            "${ResourcesUtils.getScreenWidthFromWindowManagerInPixels()} x ${ResourcesUtils.getScreenHeightFromWindowManagerInPixels()}"
        Carrot.setUserProperty(
            UserProperty(
                SCREEN_RESOLUTION,
                screenResolutionString
            )
        )
    }

    fun updateUserData(user: User?) {
        if (!isInit())
            return

        Carrot.setUserProperty(
            listOf(
                UserProperty(USER_ID, user?.id.orEmpty()),
                CarrotUserProperty(CarrotUserProperty.Property.NAME, user?.username.orEmpty()),
                CarrotUserProperty(CarrotUserProperty.Property.EMAIL, user?.email.orEmpty()),
                CarrotUserProperty(CarrotUserProperty.Property.PHONE, user?.phone.orEmpty())
            )
        )
    }

    fun updateTariffPlan(data: TariffPlan?) {
        if (!isInit())
            return

        // A null plan is sent as an empty alias; updateSpaceRole uses the same empty-string
        // fallback.
        Carrot.setUserProperty(
            UserProperty(PLAN, data?.alias.orEmpty())
        )
    }

    fun updateSpaceRole(spaceRole: SpaceRole?) {
        if (!isInit())
            return

        Carrot.setUserProperty(
            UserProperty(SPACE_ROLE, spaceRole?.value.orEmpty())
        )
    }

    fun updateSpaceUrl(spaceId: String) {
        if (!isInit())
            return

        val url = Uri.parse("https://spaces.example/").buildUpon()
        url.appendPath("space")
        url.appendPath(spaceId)

        val finalUrl = url.build().toString()

        Carrot.setUserProperty(
            UserProperty(SPACE_URL, finalUrl)
        )

    }

    fun logout() {
        if (!isInit()) {
            return
        }

        trackEvent(CarrotQuestEvent.SignOut)

        // Clearing the flag first turns the guarded methods into no-ops while the SDK is torn down
        // and set up again.
        mutableStateFlow.value = false
        // After de-initialization the SDK is set up again for an anonymous session
        Carrot.deInit(object : b.g<Boolean> {
            // init runs whatever Boolean arrives; if deInit fails, init is not called and the flag
            // stays false.
            override fun onResponse(isSuccess: Boolean?) {
                init()
            }

            override fun onFailure(th: Throwable?) {}
        })
    }

    fun openChat(fragment: Fragment, data: Any? = null) {
        // E.g. "SettingsFragment_android"; for MeetingRoomFragment with no data this gives
        // "MeetingRoomFragment_android, url: null".
        var screenName = "${fragment::class.simpleName}_android"
        if (fragment is MeetingRoomFragment) {
            screenName += ", url: $data"
        }

        trackEvent(CarrotQuestEvent.OpenChat(screenName))
        // requireContext throws if the fragment is not attached.
        Carrot.openChat(fragment.requireContext())
    }

    fun trackEvent(event: CarrotQuestEvent) {
        when (event) {
            is CarrotQuestEvent.OpenChat -> {
                // OpenChat passes its screen label as a second argument; every other event sends
                // only its name.
                Carrot.trackEvent(event.name, event.screenName)
            }

            else -> Carrot.trackEvent(event.name)
        }
    }

    private fun isInit(): Boolean {
        return stateFlow.value
    }
}
