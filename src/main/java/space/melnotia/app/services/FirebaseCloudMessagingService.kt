/*
 * Receives FCM callbacks. New tokens are handed to pushTokenModel, and incoming messages are
 * forwarded to CarrotQuestManager only when it recognises them as its own. Other messages get no
 * handling here beyond the superclass call.
 */
package space.melnotia.app.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import space.melnotia.app.mvp.models.push_token.PushTokenModel
import space.melnotia.app.utils.CarrotQuestManager

class FirebaseCloudMessagingService : FirebaseMessagingService() {

    private val pushTokenModel: PushTokenModel by inject()

    override fun onNewToken(token: String) {
        pushTokenModel.savePushToken(token)
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        if (CarrotQuestManager.isCarrotPush(remoteMessage)) {
            CarrotQuestManager.sendFirebasePushNotification(
                remoteMessage,
                this
            )
        }
    }
}
