/*
 * Fetches a space's current tariff plan through the API gateway and hands it on. On success the
 * plan, possibly null, is first passed to CarrotQuestManager and then to the caller's callback. On
 * failure only the error message is logged under TAG.
 */
package space.melnotia.app.mvp.models.plans

import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logError
import space.melnotia.app.utils.CarrotQuestManager

class TariffPlansModelProd(
    private val apiGateway: ApiGateway,
) : TariffPlansModel {

    override fun getCurrentTariffPlan(
        spaceId: String,
        callback: TariffPlansModel.GetCurrentTariffPlanCallback,
    ) {
        apiGateway.getCurrentTariffPlan(spaceId, object : ApiCallback<TariffPlan>() {
            override fun onSuccess(data: TariffPlan?) {
                // Updated before the caller is notified, including when data is null.
                CarrotQuestManager.updateTariffPlan(data)
                callback.onSuccess(data)
            }

            override fun onError(errorResponse: ApiErrorResponse) {
                LDLogger.logError(TAG, "Failed to load plan: " + errorResponse.message)
            }
        })
    }

    private companion object {
        const val TAG = "TariffPlansModelProd"
    }
}
