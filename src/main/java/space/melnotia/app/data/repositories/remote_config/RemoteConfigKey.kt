/*
 * Enumerates the remote flags the repository reads, each carrying its flag name in value.
 */
package space.melnotia.app.data.repositories.remote_config

enum class RemoteConfigKey(val value: String) {
    ABRACADABRA("abracadabra-test-flag"),
    CLOUD_RECORD_PAUSE("cloudRecordPause"),
    SECURE_WEBINAR_WAITING_ROOM("secureWebinarWaitingRoom")
}
