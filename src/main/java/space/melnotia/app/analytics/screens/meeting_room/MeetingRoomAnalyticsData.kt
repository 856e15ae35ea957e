package space.melnotia.app.analytics.screens.meeting_room

import space.melnotia.app.analytics.entities.media.LastCallRejoinInfo

/**
 * Класс для хранения данных аналитики комнаты конференции
 *
 * @param isFirstParticipantCreating флаг, указывающий на то, что это первое создание участника в
 * комнате конференции
 * @param isFirstCallLoading флаг, указывающий на то, что это первое подключение к комнате
 * конференции
 * @param lastCallRejoinInfo Информация о последнем переподключении пользователя к комнате
 * конференции
 * @param isRoomReloadEventAlreadySend флаг, указывающий, что событие обновления комнаты уже было
 * отправлено
 * @param isGotMediaTracksEventAlreadySend флаг, указывающий, что событие получения медиа треков
 * уже было отправлено
 */
internal data class MeetingRoomAnalyticsData(
    var isFirstParticipantCreating: Boolean = true,
    var isFirstCallLoading: Boolean = true,
    var lastCallRejoinInfo: LastCallRejoinInfo?,
    var isRoomReloadEventAlreadySend: Boolean = false,
    var isGotMediaTracksEventAlreadySend: Boolean = false,
)
