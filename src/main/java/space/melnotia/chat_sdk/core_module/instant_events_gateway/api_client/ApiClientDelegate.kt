/*
 * Notified by an ApiClient when its connection opens or closes.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client

internal interface ApiClientDelegate {
    fun onApiClientConnected(apiClient: ApiClient)
    fun onApiClientDisconnected(apiClient: ApiClient)
}
