/*
 * Tells Moxy how to fill SpaceInviteEventComponent.presenter. The single PresenterField names the
 * field "presenter" and passes a null tag. It creates the presenter through the component's
 * providePresenter, and bind casts the presenter to SpaceInviteEventPresenter and assigns it.
 */
package space.melnotia.app.events.component.space_invite

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SpaceInviteEventComponent$$PresentersBinder` : moxy.PresenterBinder<SpaceInviteEventComponent>() {
    override fun getPresenterFields() = listOf<PresenterField<in SpaceInviteEventComponent>>(
        PresenterBinder(),
    )

    inner class PresenterBinder : PresenterField<SpaceInviteEventComponent>(
        "presenter",
        null,
        SpaceInviteEventPresenter::class.java,
    ) {
        override fun bind(component: SpaceInviteEventComponent, presenter: MvpPresenter<*>) {
            component.presenter = presenter as SpaceInviteEventPresenter
        }

        override fun providePresenter(component: SpaceInviteEventComponent) = component.providePresenter()
    }
}
