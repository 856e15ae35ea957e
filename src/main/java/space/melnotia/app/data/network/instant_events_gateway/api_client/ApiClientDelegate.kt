/*
 * Receives connection state changes from an ApiClient.
 */
package space.melnotia.app.data.network.instant_events_gateway.api_client

interface ApiClientDelegate {

    fun onApiClientConnected(apiClient: ApiClient)
    fun onApiClientDisconnected(apiClient: ApiClient)

}
