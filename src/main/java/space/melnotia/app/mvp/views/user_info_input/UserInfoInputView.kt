/*
 * Declares the screen contract whose calls Moxy records and replays according to each method's
 * strategy. The room title and username persist as their latest values. Errors, media settings and
 * field text are delivered once. Input-field setup accumulates, and the three loading states
 * replace one another.
 */
package space.melnotia.app.mvp.views.user_info_input

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.mvp.views.BaseView
import space.melnotia.app.ui.data.constants.room.InputFieldErrorType

interface UserInfoInputView : BaseView {

    @AddToEndSingle
    fun showRoomJoiningTitle(roomName: String?)

    @AddToEndSingle
    fun showUsername(username: String?)

    @OneExecution
    fun showUsernameEmptyInputError()

    @OneExecution
    fun showUsernameMinLengthInputError(minLength: Int)

    @OneExecution
    fun showUsernameMaxLengthInputError(maxLength: Int)

    @OneExecution
    fun showMediaSettings(roomAlias: String, roomUser: User, currentTariffPlan: TariffPlan?)

    /**
     * AddToEnd keeps every call, so when a view reattaches, each map passed here is replayed in
     * the order it was sent, not only the last one.
     */
    @AddToEnd
    fun showInputFields(isRequiredByInputField: Map<RoomInputFormSettingsOption, Boolean>)

    @OneExecution
    fun showInputFieldText(optionsText: Map<RoomInputFormSettingsOption, String?>)

    @OneExecution
    fun showInputFieldError(option: RoomInputFormSettingsOption, errorType: InputFieldErrorType)

    /**
     * All three loading methods share the "contentLoading" tag, so the newest of start, end or
     * error replaces the others and is the only one restored.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "contentLoading")
    fun startContentLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "contentLoading")
    fun endContentLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "contentLoading")
    fun showContentLoadingError()
}
