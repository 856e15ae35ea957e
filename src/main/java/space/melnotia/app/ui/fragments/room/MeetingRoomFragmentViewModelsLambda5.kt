/*
 * Picks the view model factory: the owner's default factory when the owner provides one, otherwise
 * the fragment's own default factory. Unlike the extras choice, no factory from the caller is
 * consulted.
 */
package space.melnotia.app.ui.fragments.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentViewModelsLambda5(
  internal val fragment: Fragment,
  internal val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
  
  public override fun invoke(): ViewModelProvider.Factory {
    val owner = ownerDelegate.value
    val hasDefaultViewModelProviderFactory = owner as? HasDefaultViewModelProviderFactory
    // A Fragment always provides a default factory, so this fallback covers owners that lack one
    // and the result is never null.
    return hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory ?:
        fragment.defaultViewModelProviderFactory
  }
}
