/*
 * Exposes setCurrentTariffPlan as a function value that passes the given tariff plan through
 * unchanged.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.tariff_plans.TariffPlan

internal val MeetingRoomPresenter.SetCurrentTariffPlanChecker: (TariffPlan) -> Unit
    get() = fun(tariffPlan: TariffPlan) {
    setCurrentTariffPlan(tariffPlan)
}
