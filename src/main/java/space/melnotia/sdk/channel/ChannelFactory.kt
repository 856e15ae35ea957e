/*
 * Builds a stock channel session by first asking a load balancer for the channel endpoint that
 * matches the given role. It then packs that endpoint and the caller's identity and app data into
 * session data for a new StockChannelSession. The outcome comes back as a Result: success carries
 * the session, and failure carries an engine error mapped from the balancer's error.
 */
package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.balancer.LoadBalancer
import space.melnotia.sdk.balancer.LoadBalancerError
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.engine.MelnoTiaEngineError
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.entities.StockChannelSessionData

object ChannelFactory {
  
  internal suspend fun createStockChannelSession(
    channelId: ChannelId,
    participantId: String?,
    role: Role,
    signalingToken: String?,
    peerId: PeerId?,
    appData: JSONObject?,
    audioManager: AudioManager,
    appCredentials: AppCredentials,
    coroutineScope: CoroutineScope
  ): Result<ChannelSession, MelnoTiaEngineError> {
    // The factory keeps no balancer between calls; each call builds its own.
    val loadBalancer = LoadBalancer()
    return when (val urlResult = loadBalancer.getUrlForChannel(channelId, role)) {
      is Success -> {
        // The nullable inputs (participantId, signalingToken, peerId, appData) are passed through
        // unchanged.
        val channelSessionData = StockChannelSessionData(
          channelEndpoint = urlResult.value,
          channelId = channelId,
          participantId = participantId,
          role = role,
          signalingToken = signalingToken,
          peerId = peerId,
          appCredentials = appCredentials,
          appData = appData
        )
        val channelSession = StockChannelSession(
          audioManager = audioManager,
          channelSessionData = channelSessionData,
          coroutineScope = coroutineScope
        )
        Success(channelSession)
      }
      is Failure -> {
        // Only ProtocolNotSupported maps to SdkVersionNotSupported; every other balancer error
        // becomes ConnectionFailed.
        val error = when (urlResult.error) {
          LoadBalancerError.ProtocolNotSupported -> MelnoTiaEngineError.SdkVersionNotSupported
          else -> MelnoTiaEngineError.ConnectionFailed
        }
        Failure(error)
      }
    }
  }
}
