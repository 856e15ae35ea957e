/*
 * Tells Moxy how to create and attach the presenter of SpeakerInviteEventComponent. Moxy gets an
 * instance through providePresenter, and bind then stores it in the component's presenter field.
 */
package space.melnotia.app.events.component.speaker_invite

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SpeakerInviteEventComponent$$PresentersBinder` : moxy.PresenterBinder<SpeakerInviteEventComponent>() {
    /**
     * There is one entry, matching the single presenter field on the component.
     */
    override fun getPresenterFields(): List<PresenterField<in SpeakerInviteEventComponent>> =
        arrayListOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<SpeakerInviteEventComponent>("presenter", null, SpeakerInviteEventPresenter::class.java) {

        override fun bind(component: SpeakerInviteEventComponent, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns a SpeakerInviteEventPresenter from
            // Koin.
            component.presenter = presenter as SpeakerInviteEventPresenter
        }

        override fun providePresenter(component: SpeakerInviteEventComponent): MvpPresenter<*> =
            component.providePresenter()
    }
}
