/*
 * Resolves a MeetingRoomSettingsSharedViewModel through Koin when invoked. The view model store
 * comes from ownerProducer, so an activity-producing owner lets every fragment of that activity
 * get the same instance. Creation extras fall back to the fragment's defaults, and the fragment's
 * Koin scope supplies the view model's dependencies.
 */
package space.melnotia.app.ui.fragments.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentActivityViewModelLambda2(
  internal val fragment: Fragment,
  internal val qualifier: Qualifier?,
  internal val ownerProducer: Function0<ViewModelStoreOwner>,
  internal val extrasProducer: Function0<CreationExtras?>?,
  internal val parameters: Function0<ParametersHolder>?,
) : Lambda<MeetingRoomSettingsSharedViewModel>(0), Function0<MeetingRoomSettingsSharedViewModel> {
  
  /**
   * ownerProducer and extrasProducer are called on every invoke. The store keeps the view model it
   * holds, so repeated calls against the same store return that existing instance.
   */
  @OptIn(KoinInternalApi::class)
  public override fun invoke(): MeetingRoomSettingsSharedViewModel = resolveViewModel(
      vmClass = MeetingRoomSettingsSharedViewModel::class,
      viewModelStore = ownerProducer().viewModelStore,
      extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
      qualifier = qualifier,
      scope = fragment.getKoinScope(),
      parameters = parameters
    )
}
