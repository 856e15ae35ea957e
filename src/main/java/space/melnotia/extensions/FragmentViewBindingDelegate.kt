/*
 * Creates a fragment's view binding lazily through a property delegate that the viewBinding
 * extension builds. The delegate caches the binding after the first read and ties it to the
 * fragment's view lifecycle, so each new view gets a freshly made binding.
 */
package space.melnotia.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal fun <ViewBindingType : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> ViewBindingType,
    destroyTask: ((item: ViewBindingType) -> Unit)? = null
): FragmentViewBindingDelegate<ViewBindingType> = FragmentViewBindingDelegate(this, viewBindingFactory, destroyTask)

/**
 * Binds the fragment's view on first read and drops the binding when the view is destroyed,
 * running destroyTask on it first; reading it while the fragment has no view throws.
 */
class FragmentViewBindingDelegate<ViewBindingType : ViewBinding>(
    private val fragment: Fragment,
    private val viewBindingFactory: (View) -> ViewBindingType,
    private val destroyTask: ((item: ViewBindingType) -> Unit)?
) : ReadOnlyProperty<Fragment, ViewBindingType> {

    // Non-null only between the first read for a view and that view's destruction.
    private var binding: ViewBindingType? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewBindingType {
        binding?.let { return it }

        // Read before requireView so the observer attaches to the lifecycle of the view being
        // bound.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        return viewBindingFactory(fragment.requireView()).also { newBinding ->
            binding = newBinding
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // destroyTask runs while the binding is still cached; clearing it afterwards
                    // makes the next read build a new one.
                    destroyTask?.invoke(newBinding)
                    binding = null
                }
            })
        }
    }
}
