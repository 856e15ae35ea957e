/*
 * Supplies the navigation targets reachable from the room settings screen. One function builds a
 * local action from a resource id. All the others forward their arguments to the
 * MainGraphDirections function of the same name and return its NavDirections unchanged, adding no
 * checks or extra arguments. The private constructor leaves the companion object as the only entry
 * point.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class RoomSettingsFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections holds just the action id and an empty argument bundle, so the
         * room setting destination receives no data through this action.
         */
        fun createRoomSettingsToRoomSetting(): NavDirections =
            ActionOnlyNavDirections(R.id.create_room_settings_to_room_setting)

        /**
         * The named argument keeps the call valid if MainGraphDirections reorders its parameters.
         */
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
            MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo = feedbackMeetingRoomInfo)

        /**
         * The room id is passed on as given; empty or unknown ids are not checked here.
         */
        fun actionToUserList(roomId: String): NavDirections =
            MainGraphDirections.actionToUserList(roomId)

        /**
         * Takes no arguments, so the returned directions hold only what MainGraphDirections sets.
         */
        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        /**
         * Запуск комнаты
         *
         * @param data Данные комнаты
         */
        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
            MainGraphDirections.actionToRoom(data)

        /**
         * Переход на экран авторизации
         */
        fun actionToSignIn(
            logoutCause: LogoutCause = LogoutCause.NONE,
        ): NavDirections = MainGraphDirections.actionToSignIn(logoutCause)

        /**
         * Открыть экран выбранного пространства
         *
         * @param space Данные пространства
         */
        fun actionToSpace(space: Space): NavDirections =
            MainGraphDirections.actionToSpace(space)

        /**
         * Открыть экран пространств
         *
         * @param space Данные пространства
         */
        fun actionToSpaces(space: Space? = null): NavDirections =
            MainGraphDirections.actionToSpaces(space)

        /**
         * Переход на экран ввода данных пользователя
         *
         * @param roomAlias Идентификатор комнаты для входа
         */
        fun actionToUserInfoInput(
            roomAlias: String,
            currentTariffPlan: TariffPlan? = null,
        ): NavDirections = MainGraphDirections.actionToUserInfoInput(
            roomAlias = roomAlias,
            currentTariffPlan = currentTariffPlan
        )

        /**
         * Переход на экран предупреждения
         *
         * @param message Сообщение предупреждения
         */
        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
    }
}
