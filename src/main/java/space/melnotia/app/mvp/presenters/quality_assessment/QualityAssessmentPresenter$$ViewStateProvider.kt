/*
 * Tells Moxy which view state backs QualityAssessmentPresenter: a new
 * QualityAssessmentView$$State, created fresh on each call.
 */
package space.melnotia.app.mvp.presenters.quality_assessment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.quality_assessment.`QualityAssessmentView$$State`

class `QualityAssessmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `QualityAssessmentView$$State`()
}
