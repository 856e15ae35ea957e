/*
 * Tells Moxy how to fill SpaceLinkEventComponent's presenter field. The single PresenterField
 * names the field "presenter" with no tag and type SpaceLinkEventPresenter; Moxy creates the
 * instance through the component's providePresenter, then bind assigns it back with a cast.
 */
package space.melnotia.app.events.component.space_link

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SpaceLinkEventComponent$$PresentersBinder`: moxy.PresenterBinder<SpaceLinkEventComponent>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SpaceLinkEventComponent>> {
        return mutableListOf(
            PresenterBinder()
        )
    }

    inner class PresenterBinder : PresenterField<SpaceLinkEventComponent>(
        "presenter",
        null,
        SpaceLinkEventPresenter::class.java
    ) {
        override fun bind(component: SpaceLinkEventComponent, presenter: MvpPresenter<*>) {
            component.presenter = presenter as SpaceLinkEventPresenter
        }

        override fun providePresenter(component: SpaceLinkEventComponent): MvpPresenter<*> {
            return component.providePresenter()
        }
    }
}
