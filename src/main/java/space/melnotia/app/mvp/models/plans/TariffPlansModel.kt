/*
 * Asynchronous lookup of a space's tariff plan, delivered through a success callback that may
 * receive null.
 */
package space.melnotia.app.mvp.models.plans

import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.mvp.models.base.SuccessCallback

interface TariffPlansModel {
    fun getCurrentTariffPlan(spaceId: String, callback: GetCurrentTariffPlanCallback)

    interface GetCurrentTariffPlanCallback : SuccessCallback<TariffPlan?>
}
