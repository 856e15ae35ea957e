package space.melnotia.app.data.entities.room

import java.util.Date
import space.melnotia.app.data.entities.room.access.CameraAccess
import space.melnotia.app.data.entities.room.access.ChatAccess
import space.melnotia.app.data.entities.room.access.MicrophoneAccess
import space.melnotia.app.data.entities.room.access.ScreenSharingAccess
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

/**
 * @property ticket Билет для совещательной комнаты
 * @property space Инфо о пространстве
 * @property roomCurrentCall Текущий звонок в совещательной комнате
 * @property roomInvitationLink Ссылка-приглашение на совещательную комнату
 * @property roomEntranceNavigationType Тип входа в совещательную комнату
 * @property localUserJoinApproval Разрешение пользователя на вход в совещательную комнату
 * @property currentTariffPlan Текущий тариф
 * @property featurePermission Разрешение на возможности локального участника
 * @property localPeerPermissions Разрешение локального участника на действия
 * @property callStartedDate Дата начала конференции
 * @property participantsCountInRoom Число участников в совещательной комнате
 * @property roomUser Данные локального пользователя
 * @property tempUsernameInRoom Введённое локальным пользователем имя при анонимном входе
 * @property userExternalId ID локального пользователя во внешней информационной системе
 * @property localParticipant Локальный участник конференции
 * @property localParticipantConnectionTimeInMillis Время подключения к совещательной комнате локального участника
 * @property isLocalUserOutOfScreen Находится ли локальный пользователь за пределами мест на слайдер вебинара
 * @property localUserRaisedHandRemoteStatus Поднял ли локальный пользователь руку с точки зрения бэкенда
 * @property localUserRaisedHandLocalStatus Поднял ли локальный пользователь руку с точки зрения локальных данных
 * @property localUserHandRaisedTimeInMillis Время, когда локальный пользователь поднял руку
 * @property isChooseStayWebinarAdmin Остаться ли администратором или участником вебинара при выходе из вебинара (null - не выбрано, true - администратор, false - участник)
 * @property localParticipantCameraVideoSource Источник видео с камеры локального участника
 * @property localParticipantVideoStreamingAllowanceStatus Есть ли согласие на демонстрацию видео с камеры локального участника с учетом лимита на вебинаре
 * @property currentCameraPosition Текущая позиция активной камеры (передней или задней)
 * @property visualEffects Доступные визульные эффекты
 * @property localParticipantScreenSharingVideoSource Источник демонстрации экрана локального участника
 * @property isScreenSharingAvailable Доступна ли возможность демонстрации экрана учавствующему
 * @property localParticipantAudioSource Источник аудио локального участника
 * @property localParticipantAudioStreamingAllowanceStatus Есть ли согласие на аудиозапись
 * @property localParticipantVolume Локальная громкость участника
 * @property currentAudioRoute Текущий аудио роутинг
 * @property remotePeerVolumes Локальная громкость удаленных участников
 * @property isChatAvailable Доступен ли чат пользователю
 * @property isSupportAvailable Доступен ли пользователю чат поддержки
 * @property roomRecorderState Состояние записи
 * @property isRoomRecordPauseAvailable Доступно ли поставить на паузу/возобновить запись
 * @property fullscreenInfo Информация о полноэкранном видео
 * @property demonstrations Список участников с демонстрацией видео
 * @property displayedDemonstration Отображаемая демонстрация на экране
 * @property isDisplayedDemonstrationOnFullScreen Находится ли отображаемая демонстрация на полноэкранном режиме
 * @property remotePeers [PeerId] к [Peer]
 * @property participantPageTypeById [ParticipantId] к [ParticipantPageType]
 * @property shownAnnouncementIds Список [Announcement.id], которые уже были отображены пользователю
 */
data class MeetingRoomData(
    var room: Room,
    val ticket: RoomTicket,
    var space: Space? = null,
    var roomCurrentCall: CallInfo? = null,
    var roomInvitationLink: String? = null,
    val roomEntranceNavigationType: RoomEntranceNavigationType,
    var localUserJoinApproval: JoinApproval,
    var currentTariffPlan: TariffPlan? = null,
    var featurePermission: FeaturePermission? = null,
    var localPeerPermissions: List<PermissionMediaLabel>? = null,
    var callStartedDate: Date? = null,
    var participantsCountInRoom: Int? = null,
    var roomUser: User,
    var tempUsernameInRoom: String? = null,
    var userExternalId: String? = null,

    var localParticipant: Participant? = null,
    var localParticipantConnectionTimeInMillis: Long? = null,
    var isLocalUserOutOfScreen: Boolean = room.type == RoomType.WEBINAR,
    var localUserRaisedHandRemoteStatus: Boolean = false,
    var localUserRaisedHandLocalStatus: Boolean = false,

    var localUserHandRaisedTimeInMillis: Long? = null,
    var isChooseStayWebinarAdmin: Boolean? = null,
    var localParticipantCameraVideoSource: VideoSource? = null,
    var localParticipantVideoStreamingAllowanceStatus: Boolean = CameraAccess(room).hasCameraAccess(),
    var currentCameraPosition: CameraPosition? = null,
    var visualEffects: List<VisualEffect> = emptyList(),
    var localParticipantScreenSharingVideoSource: VideoSource? = null,
    var isScreenSharingAvailable: Boolean = ScreenSharingAccess(room).hasScreenSharingAccess(),
    var localParticipantAudioSource: AudioSource? = null,
    var localParticipantAudioStreamingAllowanceStatus: Boolean = MicrophoneAccess(room)
        .hasMicrophoneAccess(),
    var localParticipantVolume: Long? = null,
    var currentAudioRoute: AudioRoute? = null,
    var remotePeerVolumes: Map<PeerId, Long> = mapOf(),

    var isChatAvailable: Boolean = ChatAccess(room).isChatAvailable(),
    var isSupportAvailable: Boolean = false,

    var roomRecorderState: RoomRecorderState? = null,
    var isRoomRecordPauseAvailable: Boolean = false,

    var fullscreenInfo: FullscreenInfo? = null,

    var demonstrations: List<Demonstration> = emptyList(),
    var displayedDemonstration: Demonstration? = null,
    var isDisplayedDemonstrationOnFullScreen: Boolean = false,

    val shownAnnouncementIds: MutableList<String> = mutableListOf(),
    val remotePeers: MutableMap<PeerId, Peer> = mutableMapOf(),
    val participantPageTypeById: MutableMap<ParticipantId, ParticipantPageType> = mutableMapOf(),
)
