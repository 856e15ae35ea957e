package space.melnotia.app.ui.fragments.create_room

import space.melnotia.app.ui.data.entities.create_room.CreateRoomScreenData

/**
 * The screen starts at Initial; the view model replaces it with Success during construction.
 */
sealed interface CreateRoomScreenState {

    /**
     * Начальное состояние экрана.
     */
    data object Initial : CreateRoomScreenState

    /**
     * Данные экрана готовы к отображению.
     */
    data class Success(val data: CreateRoomScreenData) : CreateRoomScreenState
}
