/*
 * Builds Koin injection parameters that carry the fragment's args, reading them on each call so
 * the injected definition receives the current arguments.
 */
package space.melnotia.app.ui.fragments.room

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class PresenterParametersFactory(
    private val fragment: MeetingRoomFragment
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(fragment.args)
    }

}
