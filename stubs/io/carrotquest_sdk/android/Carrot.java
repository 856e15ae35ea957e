// Stand-in for the Carrot Quest Android SDK's Carrot (not served by any registry). The
// support-chat service can't be reached: this keeps what it is told (the settings, the push token,
// the user's properties and authentication, the tracked events) and opens no chat.
package io.carrotquest_sdk.android;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import io.carrotquest_sdk.android.core.main.ThemeSdk;
import io.carrotquest_sdk.android.core.main.b;
import io.carrotquest_sdk.android.models.UserProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Carrot {
    private static boolean isSetup;
    private static String apiKey;
    private static String appId;
    private static String parentActivityClassName;
    private static ThemeSdk theme;
    private static int notificationIcon;
    private static String fcmToken;
    private static String userId;
    private static String userAuthKey;
    private static final Map<String, String> userProperties = new LinkedHashMap<>();
    private static final List<String> trackedEvents = new ArrayList<>();

    private Carrot() {
    }

    public static synchronized void setup(Context context, String apiKey, String appId,
                                          b.g<Boolean> callback) {
        Carrot.apiKey = apiKey;
        Carrot.appId = appId;
        isSetup = true;
        // Here the callback gets true at once, before setup returns; the SDK answers only after
        // reaching its service.
        callback.onResponse(true);
    }

    public static synchronized void deInit(b.g<Boolean> callback) {
        isSetup = false;
        userId = null;
        userAuthKey = null;
        userProperties.clear();
        callback.onResponse(true);
    }

    public static synchronized void setParentActivityClassName(String className) {
        parentActivityClassName = className;
    }

    public static synchronized void setTheme(ThemeSdk themeSdk) {
        theme = themeSdk;
    }

    public static synchronized void setNotificationIcon(int iconResId) {
        notificationIcon = iconResId;
    }

    public static synchronized void sendFcmToken(String token) {
        fcmToken = token;
    }

    /**
     * This stand-in sends no pushes, so no message is one of its own.
     */
    public static boolean isCarrotPush(RemoteMessage remoteMessage) {
        return false;
    }

    /**
     * Shows nothing: only the service's own pushes are shown, and this stand-in sends none.
     */
    public static void sendFirebasePushNotification(RemoteMessage remoteMessage, Context context) {
    }

    public static synchronized void setUserProperty(UserProperty userProperty) {
        userProperties.put(userProperty.getKey(), userProperty.getValue());
    }

    public static synchronized void setUserProperty(List<? extends UserProperty> userProperties) {
        for (UserProperty userProperty : userProperties) {
            setUserProperty(userProperty);
        }
    }

    public static synchronized void hashedAuth(String userId, String userAuthKey) {
        Carrot.userId = userId;
        Carrot.userAuthKey = userAuthKey;
    }

    public static synchronized void trackEvent(String eventName) {
        trackedEvents.add(eventName);
    }

    public static synchronized void trackEvent(String eventName, String params) {
        trackedEvents.add(eventName + ": " + params);
    }

    /**
     * The chat screen belongs to the service that can't be reached, so nothing opens.
     */
    public static void openChat(Context context) {
    }
}
