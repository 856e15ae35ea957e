package space.melnotia.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The optional destroyTask is handed to the delegate together with the binding of type
 * ViewBindingType.
 */
internal fun <ViewBindingType : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> ViewBindingType,
    destroyTask: ((item: ViewBindingType) -> Unit)? = null
): FragmentViewBindingDelegate<ViewBindingType> = FragmentViewBindingDelegate(this, viewBindingFactory, destroyTask)
