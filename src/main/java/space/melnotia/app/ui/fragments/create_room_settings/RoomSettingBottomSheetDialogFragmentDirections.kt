/*
 * Supplies the navigation targets reachable from the room setting bottom sheet. Each function
 * forwards its arguments to the MainGraphDirections function of the same name and returns that
 * NavDirections unchanged, so the caller can pass the result straight to a NavController. Nothing
 * here adds arguments, validation or defaults beyond the declared ones.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * The private constructor leaves the companion object as the only way in, so the class is a static
 * holder of navigation functions and is never instantiated.
 */
class RoomSettingBottomSheetDialogFragmentDirections private constructor() {
    companion object {
        /**
         * The feedback info is passed by name, so the call stays valid if MainGraphDirections
         * reorders its parameters.
         */
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
            MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo = feedbackMeetingRoomInfo)

        /**
         * The room id is passed on as given; an empty or unknown id is not rejected here.
         */
        fun actionToUserList(roomId: String): NavDirections =
            MainGraphDirections.actionToUserList(roomId)

        /**
         * Takes no arguments, so the returned directions carry only what MainGraphDirections puts
         * into them.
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
