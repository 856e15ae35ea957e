package space.melnotia.app.events.component.room_link

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Tells the presenter framework how to fill RoomLinkEventComponent's presenter field: the list
 * holds exactly one field binder.
 */
class `RoomLinkEventComponent$$PresentersBinder` :
    moxy.PresenterBinder<RoomLinkEventComponent>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RoomLinkEventComponent>> =
        mutableListOf(PresenterBinder())

    inner class PresenterBinder :
        PresenterField<RoomLinkEventComponent>(
            "presenter",
            null,
            RoomLinkEventPresenter::class.java
        ) {

        // Stores the presenter the framework created or reused into the component's lateinit
        // field.
        override fun bind(target: RoomLinkEventComponent, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RoomLinkEventPresenter
        }

        // Creation goes back to the component's own providePresenter, so the Koin lookup and its
        // confirmation flag apply.
        override fun providePresenter(delegateTag: RoomLinkEventComponent): MvpPresenter<*> {
            return delegateTag.providePresenter()
        }
    }
}
