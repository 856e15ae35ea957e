package space.melnotia.app.ui.fragments.feedback.form

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

/**
 * One-off actions the feedback form asks its host to perform, as opposed to state it renders.
 */
sealed interface FeedbackFormScreenEvent {

    /**
     * The object events carry no data. The space and room events carry what the next screen needs.
     */
    data object CloseFeedback : FeedbackFormScreenEvent

    data object ShowSignIn : FeedbackFormScreenEvent

    /**
     * The whole Space is passed, so the host can open it without a lookup.
     */
    data class ShowSpace(val space: Space) : FeedbackFormScreenEvent

    /**
     * The tariff plan is optional and is passed with the room alias when present.
     */
    data class ShowRoom(val roomAlias: String, val currentTariffPlan: TariffPlan? = null) : FeedbackFormScreenEvent
}
