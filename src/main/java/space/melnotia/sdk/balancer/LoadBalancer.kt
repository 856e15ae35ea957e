/*
 * Asks the balancer service over HTTP which node a channel should use, and returns that node's
 * WebSocket URL as a Result. getUrlForChannel suspends on loadUrlForChannel. That method builds a
 * fresh Retrofit client on each call, enqueues the request, and turns the callback into Success or
 * a LoadBalancerError. Non-2xx replies are sorted by status code and error body. Transport
 * exceptions are mapped by type in parseError.
 */
package space.melnotia.sdk.balancer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.entities.Role

class LoadBalancer {

    /**
     * Suspends until the callback calls completion once. A cancelled call never calls completion,
     * so the coroutine then stays suspended.
     */
    suspend fun getUrlForChannel(channelId: ChannelId, role: Role): Result<URL, LoadBalancerError> {
        return suspendCoroutine { continuation ->
            loadUrlForChannel(channelId, role) { result -> continuation.resume(result) }
        }
    }

    /**
     * Creates a new Retrofit instance and API proxy on every call, then delivers the result
     * through completion on whatever thread Retrofit uses for callbacks.
     */
    private fun loadUrlForChannel(
        channelId: ChannelId,
        role: Role,
        completion: (Result<URL, LoadBalancerError>) -> Unit
    ) {
        val callback = object : Callback<ChannelNodeResponse> {
            override fun onResponse(
                call: Call<ChannelNodeResponse>,
                response: Response<ChannelNodeResponse>
            ) {
                // A 2xx reply with a missing URL falls through to handleErrorResponse, where the
                // absent error body leads to ServerError.
                val webSocketUrl = response.body()?.webSocketUrl
                if (webSocketUrl != null) {
                    val url = URL(webSocketUrl)
                    completion(Success(url))
                } else {
                    handleErrorResponse(response)
                }
            }

            override fun onFailure(call: Call<ChannelNodeResponse>, throwable: Throwable) {
                if (call.isCanceled) return
                onError(parseError(throwable))
            }

            private fun onError(error: LoadBalancerError) {
                completion(Failure(error))
            }

            private fun handleErrorResponse(response: Response<ChannelNodeResponse>) {
                val errorResponse = this.parseErrorBody(response.errorBody())
                // Only status 410 together with errorCode protocolUnsupported gives
                // ProtocolNotSupported; for example, 410 with an unreadable body, or 500 with that
                // code, gives ServerError.
                if (response.code() == ResponseCode.GONE &&
                    errorResponse?.errorCode == ErrorCode.ProtocolUnsupported
                ) {
                    onError(LoadBalancerError.ProtocolNotSupported)
                } else {
                    onError(LoadBalancerError.ServerError)
                }
            }

            private fun parseErrorBody(errorBody: ResponseBody?): ChannelNodeErrorResponse? {
                if (errorBody == null) {
                    return null
                }
                val gson = Gson()
                // string() consumes the body, so it can be read only once. Invalid JSON yields
                // null, which is reported as ServerError.
                val json = errorBody.string()
                return try {
                    gson.fromJson(json, ChannelNodeErrorResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        }

        createLoadBalancerApi()
            .getChannelNode(channelId = channelId.value, role = role.toString())
            .enqueue(callback)
    }

    private fun createLoadBalancerApi(): LoadBalancerApi =
        createLoadBalancerNetworkManager().create(LoadBalancerApi::class.java)

    /**
     * The base URL ends in a slash, which Retrofit requires, so the relative path nodes/best
     * resolves under v1.
     */
    private fun createLoadBalancerNetworkManager(): Retrofit =
        Retrofit.Builder()
            .baseUrl("https://lb.balancer.example/v1/")
            .addConverterFactory(createGsonConverterFactory())
            .build()

    /**
     * Gson with default settings, so JSON names come from the SerializedName annotations.
     */
    private fun createGsonConverterFactory(): GsonConverterFactory {
        val gson = GsonBuilder().create()
        return GsonConverterFactory.create(gson)
    }

    /**
     * Order matters here: UnknownHostException, ConnectException and SocketTimeoutException are
     * all IOException subclasses, so they must be checked before the IOException branch, or they
     * would map to NetworkError.
     */
    private fun parseError(throwable: Throwable): LoadBalancerError =
        when {
            throwable is UnknownHostException ||
                throwable is ConnectException -> LoadBalancerError.NoInternet

            throwable is SocketTimeoutException -> LoadBalancerError.Timeout

            throwable is SocketException ||
                throwable is IOException -> LoadBalancerError.NetworkError

            throwable is IllegalStateException ||
                throwable is JsonSyntaxException -> LoadBalancerError.FailedToParseResponse

            else -> LoadBalancerError.Unknown
        }
}
