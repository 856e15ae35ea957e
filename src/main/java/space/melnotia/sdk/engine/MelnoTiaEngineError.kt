/*
 * Enumerates the five failure kinds that engineFailed can receive.
 */
package space.melnotia.sdk.engine

enum class MelnoTiaEngineError {
    ConnectionFailed,
    CameraPermissionDenied,
    RecordAudioPermissionDenied,
    SdkVersionNotSupported,
    SessionIsNotInitialized,
}
