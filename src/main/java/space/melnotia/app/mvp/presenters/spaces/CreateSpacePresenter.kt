/*
 * Drives the create-space screen. It keeps the latest name the user typed, and on confirm it sends
 * an analytics event and asks SpacesModel to create a space with that name. On first attach the
 * view starts with creation ended and continuation unavailable. Each name edit either clears the
 * name error or marks continuation unavailable again. The model callback always ends the progress
 * state, then reports success or sends a name-specific error to the field, falling back to the
 * general error message.
 */
package space.melnotia.app.mvp.presenters.spaces

import space.melnotia.app.data.entities.space.SpaceErrors
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.spaces.CreateSpaceView
import space.melnotia.app.ui.fragments.create_space.CreateSpaceAnalyticsScreenEvent
import space.melnotia.extensions.trimAll

class CreateSpacePresenter(private val spacesModel: SpacesModel) : BasePresenter<CreateSpaceView>() {
    /**
     * Holds the name after trimAll. While it is empty, createSpace returns before starting any
     * request.
     */
    private var spaceName = ""

    override fun onFirstViewAttach() {
        viewState.endSpaceCreation()
        viewState.showContinuationUnavailable()
    }

    fun onConfirmButtonClicked() {
        viewState.sendAnalyticsEvent(CreateSpaceAnalyticsScreenEvent.CreateSpace)
        createSpace()
    }

    fun onSpaceNameChanged(spaceName: String) {
        this.spaceName = spaceName.trimAll()

        if (this.spaceName.isNotEmpty()) {
            viewState.resetInvalidSpaceNameError()
        } else {
            viewState.showContinuationUnavailable()
        }
    }

    private fun createSpace() {
        // The CreateSpace analytics event in onConfirmButtonClicked is already sent by the time
        // this early return runs.
        if (spaceName.isEmpty()) return

        viewState.startSpaceCreation()

        spacesModel.createSpace(spaceName, object : SpacesModel.CreateSpaceCallback {
            override fun onSuccess() {
                viewState.sendAnalyticsEvent(CreateSpaceAnalyticsScreenEvent.SpaceCreated)
                viewState.endSpaceCreation()
                viewState.showSpaceCreated()
            }

            override fun onError(error: String, spaceErrors: SpaceErrors) {
                viewState.endSpaceCreation()
                // A name error takes precedence: when it is present, the general error string is
                // not shown.
                val spaceNameError = spaceErrors.nameError
                if (spaceNameError != null) {
                    viewState.showInvalidSpaceNameError(spaceNameError)
                } else {
                    viewState.showSpaceCreationError(error)
                }
            }
        })
    }
}
