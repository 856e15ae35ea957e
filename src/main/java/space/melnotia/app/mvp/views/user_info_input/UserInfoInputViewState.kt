/*
 * Mirrors every UserInfoInputView call into a command queue so a presenter can talk to the view
 * while it is detached. Each override wraps its arguments in an inner command and lets that
 * command's strategy rearrange the queue. It then forwards the call to all attached views. When a
 * view attaches later, Moxy replays the queued commands through their apply methods. The tags and
 * strategies declared here match the interface annotations, and they alone decide what stays in
 * the queue.
 */
package space.melnotia.app.mvp.views.user_info_input

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.ui.data.constants.room.InputFieldErrorType

// Moxy locates the view state by the "$$State" class name.
class `UserInfoInputView$$State` : MvpViewState<UserInfoInputView>(), UserInfoInputView {

    /**
     * beforeApply runs the command's strategy on the queue first. For AddToEndSingle it drops the
     * earlier showRoomJoiningTitle command and appends this one, so a view that attaches later
     * sees only the latest title.
     */
    override fun showRoomJoiningTitle(roomName: String?) {
        val command = ShowRoomJoiningTitleCommand(roomName)
        viewCommands.beforeApply(command)
        // With no view attached, the call stops here and leaves the command queued for the next
        // attach. Because afterApply is skipped, even a one-shot command waits for a view instead
        // of being lost.
        if (hasNotView()) return
        views.forEach { it.showRoomJoiningTitle(roomName) }
        // afterApply lets the strategy clean up after delivery; under AddToEndSingle the command
        // stays queued for replay.
        viewCommands.afterApply(command)
    }

    override fun showMediaSettings(
        roomAlias: String,
        roomUser: User,
        currentTariffPlan: TariffPlan?
    ) {
        val command = ShowMediaSettingsCommand(roomAlias, roomUser, currentTariffPlan)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showMediaSettings(roomAlias, roomUser, currentTariffPlan) }
        // Under OneExecutionStateStrategy, afterApply removes the command, so media settings are
        // shown once and not replayed on reattach.
        viewCommands.afterApply(command)
    }

    override fun showUsername(username: String?) {
        val command = ShowUsernameCommand(username)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showUsername(username) }
        viewCommands.afterApply(command)
    }

    override fun showUsernameEmptyInputError() {
        val command = ShowUsernameEmptyInputErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showUsernameEmptyInputError() }
        viewCommands.afterApply(command)
    }

    override fun showUsernameMinLengthInputError(minLength: Int) {
        val command = ShowUsernameMinLengthInputErrorCommand(minLength)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showUsernameMinLengthInputError(minLength) }
        viewCommands.afterApply(command)
    }

    override fun showUsernameMaxLengthInputError(maxLength: Int) {
        val command = ShowUsernameMaxLengthInputErrorCommand(maxLength)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showUsernameMaxLengthInputError(maxLength) }
        viewCommands.afterApply(command)
    }

    override fun showInputFields(isRequiredByInputField: Map<RoomInputFormSettingsOption, Boolean>) {
        val command = ShowInputFieldsCommand(isRequiredByInputField)
        // AddToEndStrategy only appends, so every map sent here stays in the queue and all of them
        // are replayed in order on each attach.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showInputFields(isRequiredByInputField) }
        viewCommands.afterApply(command)
    }

    override fun showInputFieldText(optionsText: Map<RoomInputFormSettingsOption, String?>) {
        val command = ShowInputFieldTextCommand(optionsText)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showInputFieldText(optionsText) }
        viewCommands.afterApply(command)
    }

    override fun showInputFieldError(option: RoomInputFormSettingsOption, errorType: InputFieldErrorType) {
        val command = ShowInputFieldErrorCommand(option, errorType)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showInputFieldError(option, errorType) }
        viewCommands.afterApply(command)
    }

    override fun startContentLoading() {
        val command = StartContentLoadingCommand()
        // beforeApply with AddToEndSingleTagStrategy removes any queued command tagged
        // "contentLoading". Start, end and error therefore evict each other, and only the newest
        // loading state survives.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.startContentLoading() }
        viewCommands.afterApply(command)
    }

    override fun endContentLoading() {
        val command = EndContentLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.endContentLoading() }
        viewCommands.afterApply(command)
    }

    override fun showContentLoadingError() {
        val command = ShowContentLoadingErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showContentLoadingError() }
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores the call's arguments and repeats the call on a given view in apply. The
     * first ViewCommand argument is the tag and the second is the strategy class.
     */
    inner class ShowRoomJoiningTitleCommand(
        val roomName: String?
    ) : ViewCommand<UserInfoInputView>("showRoomJoiningTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showRoomJoiningTitle(roomName)
        }
    }

    inner class ShowMediaSettingsCommand(
        val roomAlias: String,
        val roomUser: User,
        val currentTariffPlan: TariffPlan?
    ) : ViewCommand<UserInfoInputView>("showMediaSettings", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showMediaSettings(roomAlias, roomUser, currentTariffPlan)
        }
    }

    inner class ShowUsernameCommand(
        val username: String?
    ) : ViewCommand<UserInfoInputView>("showUsername", AddToEndSingleStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showUsername(username)
        }
    }

    /**
     * Carries no arguments, so instances are interchangeable; being one-shot, it leaves the queue
     * once a view has received it.
     */
    inner class ShowUsernameEmptyInputErrorCommand :
        ViewCommand<UserInfoInputView>("showUsernameEmptyInputError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showUsernameEmptyInputError()
        }
    }

    inner class ShowUsernameMinLengthInputErrorCommand(
        val minLength: Int
    ) : ViewCommand<UserInfoInputView>("showUsernameMinLengthInputError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showUsernameMinLengthInputError(minLength)
        }
    }

    inner class ShowUsernameMaxLengthInputErrorCommand(
        val maxLength: Int
    ) : ViewCommand<UserInfoInputView>("showUsernameMaxLengthInputError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showUsernameMaxLengthInputError(maxLength)
        }
    }

    inner class ShowInputFieldsCommand(
        val isRequiredByInputField: Map<RoomInputFormSettingsOption, Boolean>
    ) : ViewCommand<UserInfoInputView>("showInputFields", AddToEndStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showInputFields(isRequiredByInputField)
        }
    }

    /**
     * Field text is delivered once and then removed, so a reattached view gets the fields from
     * queued showInputFields commands but no text from here.
     */
    inner class ShowInputFieldTextCommand(
        val optionsText: Map<RoomInputFormSettingsOption, String?>
    ) : ViewCommand<UserInfoInputView>("showInputFieldText", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showInputFieldText(optionsText)
        }
    }

    inner class ShowInputFieldErrorCommand(
        val option: RoomInputFormSettingsOption,
        val errorType: InputFieldErrorType
    ) : ViewCommand<UserInfoInputView>("showInputFieldError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showInputFieldError(option, errorType)
        }
    }

    /**
     * These three commands use "contentLoading" as their tag instead of their method names, which
     * lets the tag strategy treat them as a single slot.
     */
    inner class StartContentLoadingCommand :
        ViewCommand<UserInfoInputView>("contentLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.startContentLoading()
        }
    }

    inner class EndContentLoadingCommand :
        ViewCommand<UserInfoInputView>("contentLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.endContentLoading()
        }
    }

    inner class ShowContentLoadingErrorCommand :
        ViewCommand<UserInfoInputView>("contentLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: UserInfoInputView) {
            view.showContentLoadingError()
        }
    }
}
