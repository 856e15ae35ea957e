/*
 * Moxy binder that tells the delegate which presenter field to fill on the component and how to
 * create it.
 */
package space.melnotia.app.events.component.room_error

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `RoomIsClosedWithErrorEventComponent$$PresentersBinder` : moxy.PresenterBinder<RoomIsClosedWithErrorEventComponent>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RoomIsClosedWithErrorEventComponent>> {
        // Holds one entry, for the single presenter field.
        val presenters = mutableListOf<PresenterField<in RoomIsClosedWithErrorEventComponent>>(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<RoomIsClosedWithErrorEventComponent>(
        "presenter",
        null,
        RoomIsClosedWithErrorEventPresenter::class.java
    ) {
        override fun bind(target: RoomIsClosedWithErrorEventComponent, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with this presenter class.
            target.presenter = presenter as RoomIsClosedWithErrorEventPresenter
        }

        override fun providePresenter(target: RoomIsClosedWithErrorEventComponent): MvpPresenter<*> {
            // Creation is delegated to the component's providePresenter.
            return target.providePresenter()
        }
    }
}
