/*
 * Retrofit GET for a node; protocol is fixed, while channelId and role become query parameters.
 */
package space.melnotia.sdk.balancer

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface LoadBalancerApi {
    @GET("nodes/best?protocol=1")
    fun getChannelNode(
        @Query("channelId") channelId: String,
        @Query("role") role: String
    ): Call<ChannelNodeResponse>
}
