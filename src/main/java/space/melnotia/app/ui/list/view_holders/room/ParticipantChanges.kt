/*
 * Compares two snapshots of a conference participant and exposes one boolean flag per field that
 * changed. Old and new values are read once at construction, and each flag is computed right away
 * with isChanged, which tests inequality with !=. When oldData is null, every old value is null,
 * so a flag is true whenever the matching new value is non-null. Because of this, a first binding
 * usually reports most fields as changed. Callers read these flags to decide which parts of a
 * participant view to refresh.
 */
package space.melnotia.app.ui.list.view_holders.room

import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.debug.descriptions.getClassSimpleName
import space.melnotia.app.debug.descriptions.getDescriptionForDebug
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantAvatarSize
import space.melnotia.app.ui.data.entities.room.isVideoOn

/**
 * Изменения, произошедшие с участником конференции
 *
 * @param oldData старые значения полей участника конференции
 * @param newData новые значения полей участника конференции
 */
internal class ParticipantChanges(oldData: Participant?, newData: Participant) {

    /**
     * Старые и новые значения полей участника конференции
     */
    val oldId: ParticipantId? = oldData?.id
    /**
     * The new values come from newData, which is never null, so they are the current state. The
     * old values are nullable because they come through oldData?.
     */
    val newId: ParticipantId = newData.id
    val oldName = oldData?.name
    val newName = newData.name
    val oldAvatarUrl = oldData?.avatarUrl
    val newAvatarUrl = newData.avatarUrl
    val oldAvatarSize: ParticipantAvatarSize? = oldData?.avatarSize
    val newAvatarSize: ParticipantAvatarSize = newData.avatarSize
    /**
     * Example: oldMicStatus true and newMicStatus false make isMicStatusChanged true. Two equal
     * values make it false.
     */
    val oldMicStatus = oldData?.isMicOn
    val newMicStatus = newData.isMicOn
    val oldIsActiveSpeakerStatus = oldData?.isActiveSpeaker
    val newIsActiveSpeakerStatus = newData.isActiveSpeaker
    val oldHandStatus = oldData?.isHandRaised
    val newHandStatus = newData.isHandRaised
    val oldCameraVideoStatus = oldData?.isCameraOn
    val newCameraVideoStatus = newData.isCameraOn
    val oldScreenSharingVideoStatus = oldData?.isScreenSharingOn
    val newScreenSharingVideoStatus = newData.isScreenSharingOn
    val oldMainVideoMirroredStatus = oldData?.isMainVideoMirrored
    val newMainVideoMirroredStatus = newData.isMainVideoMirrored

    /**
     * Изменился ли id
     */
    val isIdChanged = oldId.isChanged(newId)

    /**
     * Изменилось ли имя
     */
    val isNameChanged = oldName.isChanged(newName)

    /**
     * Изменилось ли изображение
     */
    val isAvatarChanged = oldAvatarUrl.isChanged(newAvatarUrl)

    /**
     * Изменился ли размер аватара
     */
    val isAvatarSizeChanged = oldAvatarSize.isChanged(newAvatarSize)

    /**
     * Изменилось состояние микрофона
     */
    val isMicStatusChanged = oldMicStatus.isChanged(newMicStatus)

    /**
     * Изменился статус активного говорящего
     */
    val isActiveSpeakerStatusChanged =
        oldIsActiveSpeakerStatus.isChanged(newIsActiveSpeakerStatus)

    /**
     * Изменилось состояние руки
     */
    val isHandStatusChanged = oldHandStatus.isChanged(newHandStatus)

    /**
     * Изменилось состояние видео
     */
    val isCameraVideoStatusChanged = oldCameraVideoStatus.isChanged(newCameraVideoStatus)
    /**
     * This compares the old and new screen-sharing state in both directions. The later ToOn flag
     * is true only for an off-to-on change, and only when oldData exists.
     */
    val isScreenSharingVideoStatusChanged =
        oldScreenSharingVideoStatus.isChanged(newScreenSharingVideoStatus)
    /**
     * Mirroring is tracked here but is not part of isVideoStatusChanged, which combines only the
     * camera and screen-sharing flags.
     */
    val isMainVideoMirroredStatusChanged =
        oldMainVideoMirroredStatus.isChanged(newMainVideoMirroredStatus)

    /**
     * Есть ли изменения в состоянии видео
     */
    val isVideoStatusChanged = isCameraVideoStatusChanged || isScreenSharingVideoStatusChanged

    /**
     * Отключено ли видео
     */
    val isVideoOff = !newData.isVideoOn

    /**
     * Включена ли камера
     */
    val isCameraOn = newData.isCameraOn

    /**
     * Изменилось ли состояние демонстрации экрана на положительное
     */
    val isScreenSharingVideoStatusChangedToOn =
        oldData != null && !oldData.isScreenSharingOn && newData.isScreenSharingOn

    /**
     * Проверяет, отличается ли значение от нового
     */
    private fun <T> T.isChanged(newValue: T): Boolean = this != newValue

    /**
     * Запрашивает данные для дебага
     */
    fun getDescriptionForDebug(): String {
        // The inner call takes name-value pairs, so it resolves to the imported
        // getDescriptionForDebug function rather than to this method, which takes no arguments.
        // The result is the simple class name, a colon, and that function's text for the listed
        // flags.
        return "${this.getClassSimpleName()}:${
            getDescriptionForDebug(
                "isIdChanged" to isIdChanged,
                "isNameChanged" to isNameChanged,
                "isAvatarChanged" to isAvatarChanged,
                "isAvatarSizeChanged" to isAvatarSizeChanged,
                "isVideoStatusChanged" to isVideoStatusChanged,
                "isCameraVideoStatusChanged" to isCameraVideoStatusChanged,
                "isScreenSharingVideoStatusChanged" to isScreenSharingVideoStatusChanged,
                "isMicStatusChanged" to isMicStatusChanged,
                "isActiveSpeakerStatusChanged" to isActiveSpeakerStatusChanged,
                "isMainVideoMirroredStatusChanged" to isMainVideoMirroredStatusChanged
            )
        }"
    }
}
