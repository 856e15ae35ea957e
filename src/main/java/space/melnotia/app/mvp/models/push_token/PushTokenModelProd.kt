/*
 * Saves a push token in the repository first and then passes the same token to CarrotQuestManager.
 */
package space.melnotia.app.mvp.models.push_token

import space.melnotia.app.data.repositories.push_token.PushTokenRepository
import space.melnotia.app.utils.CarrotQuestManager

class PushTokenModelProd(
    private val pushTokenRepository: PushTokenRepository,
) : PushTokenModel {

    override fun savePushToken(token: String) {
        pushTokenRepository.savePushToken(token)
        CarrotQuestManager.updatePushToken(token)
    }
}
