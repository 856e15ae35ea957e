/*
 * Reads the view model store from a lazily resolved owner, so the owner is computed once on first
 * access and reused after that.
 */
package space.melnotia.app.ui.fragments.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentViewModelsLambda3(internal val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
  
  public override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
