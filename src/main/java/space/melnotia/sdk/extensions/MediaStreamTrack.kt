package space.melnotia.sdk.extensions

import org.webrtc.MediaStreamTrack

/** Отключить (выключить) и очистить контекст (ресурсы) трека */
fun MediaStreamTrack.disableAndDispose() {
    if (isDisposed()) return
    setEnabled(false)
    dispose()
}
/** Проверка на наличие очищеных ресурсов (выключен ли поток трека) */
fun MediaStreamTrack.isDisposed(): Boolean {
    // Reads the private nativeTrack handle by reflection from the superclass; zero means the
    // native track is already released, so dispose is not called twice.
    val field = javaClass.superclass.getDeclaredField("nativeTrack")
    field.isAccessible = true
    return field.getLong(this) == 0L
}
