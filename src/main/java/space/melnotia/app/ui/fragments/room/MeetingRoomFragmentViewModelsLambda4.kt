/*
 * Picks the creation extras for a view model: extras from the caller come first, then the owner's
 * default extras, then an empty set.
 */
package space.melnotia.app.ui.fragments.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentViewModelsLambda4(
  internal val extrasProducer: Function0<CreationExtras?>?,
  internal val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
  
  public override fun invoke(): CreationExtras {
    val extrasProducer = extrasProducer
    val extras = extrasProducer?.invoke()
    // A null producer and a producer that returns null both fall through to the owner.
    if(extras != null) return extras
    // The owner is read only after the producer check, so the lazy owner stays unresolved when the
    // caller supplies extras.
    val owner = ownerDelegate.value
    val hasDefaultViewModelCreationExtras = owner as? HasDefaultViewModelProviderFactory
    // Owners without a default factory get CreationExtras.Empty.
    return hasDefaultViewModelCreationExtras?.defaultViewModelCreationExtras ?:
        CreationExtras.Empty
  }
}
