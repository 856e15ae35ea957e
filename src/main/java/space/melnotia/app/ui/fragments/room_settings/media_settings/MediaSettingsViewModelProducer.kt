/*
 * Builds a MediaSettingsViewModel through Koin each time it is invoked. The owner producer
 * supplies the ViewModelStore, the creation extras come from the optional producer or the
 * fragment's defaults, and the fragment's Koin scope resolves dependencies. Nothing is resolved at
 * construction.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** @suppress */
class MediaSettingsViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (()->CreationExtras)?,
    private val parameters: (()-> ParametersHolder)?
) : () -> MediaSettingsViewModel {
    override fun invoke(): MediaSettingsViewModel {
        // The owner producer is called on every invoke, so the store owner may differ from the
        // fragment.
        val owner = ownerProducer()
        val stateViewModelStore = owner.viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            MediaSettingsViewModel::class,
            stateViewModelStore,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
