/*
 * Calls the wrapped owner producer on every invoke and returns whatever owner it yields, without
 * caching it.
 */
package space.melnotia.app.ui.fragments.room

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentViewModelsLambda2(internal val ownerProducer: Function0<ViewModelStoreOwner>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
  
  public override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
