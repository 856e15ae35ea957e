/*
 * Base class for screen parts that live inside a fragment and own a Moxy delegate nested under the
 * fragment's delegate. It watches the fragment's lifecycle to learn of each new view lifecycle
 * owner, and on every view creation hooks the navigation back stack entry and calls the subclass's
 * view callbacks. Resume and pause of that back stack entry are forwarded to the subclass. The
 * delegate is attached while a view exists and detached when it is destroyed, so presenter
 * commands reach the component only between view creation and view destruction.
 */
package space.melnotia.app.events.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

import moxy.MvpDelegate
import moxy.MvpDelegateHolder

/**
 * View component can handle app event and some application lifecycles
 */
abstract class ViewComponent(
    private val fragment: Fragment,
    parentMvpDelegate: MvpDelegate<*>
) : MvpDelegateHolder {

    /**
     * Taken from the nav controller on the first view creation and kept for later views, so a
     * recreated view keeps observing the same entry.
     */
    private var backStackEntry: NavBackStackEntry? = null

    override fun getMvpDelegate(): MvpDelegate<*> = mvpDelegateInner
    /**
     * Set in createMvpDelegate during construction; getMvpDelegate reads it, so it must be set
     * before any lifecycle callback uses it.
     */
    private lateinit var mvpDelegateInner: MvpDelegate<ViewComponent>

    init {
        initLifecycles()
        createMvpDelegate(parentMvpDelegate)
    }

    private fun initLifecycles() {
        fragment
            .lifecycle
            .addObserver(getFragmentLifecycleObserver())
    }

    /**
     * Listens to the fragment itself, which outlives its views, so view owner tracking starts on
     * fragment create and ends on fragment destroy.
     */
    private fun getFragmentLifecycleObserver() = object : DefaultLifecycleObserver {

        private val viewLifecycleOwnerLiveDataObserver = getLifecycleOwnerObserver()

        override fun onCreate(owner: LifecycleOwner) {
            // observeForever is used because there is no owner yet to scope the observation; the
            // matching removeObserver in onDestroy ends it.
            fragment
                .viewLifecycleOwnerLiveData
                .observeForever(viewLifecycleOwnerLiveDataObserver)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            fragment
                .viewLifecycleOwnerLiveData
                .removeObserver(viewLifecycleOwnerLiveDataObserver)
        }

        private fun getLifecycleOwnerObserver(): Observer<LifecycleOwner?> {
            // LiveData emits null when the fragment view is destroyed, so only non-null owners get
            // a fresh view observer.
            return Observer { viewLifecycleOwner ->
                if (viewLifecycleOwner == null) {
                    return@Observer
                }

                viewLifecycleOwner
                    .lifecycle
                    .addObserver(getViewLifecycleObserver())
            }
        }
    }

    private fun getViewLifecycleObserver() = object : DefaultLifecycleObserver {

        private val backStackLifecycleObserver = getBackStackLifecycleObserver()

        override fun onCreate(owner: LifecycleOwner) {
            // The elvis keeps an existing entry and looks one up only while none is stored.
            backStackEntry = backStackEntry ?: fragment.findNavController().currentBackStackEntry
            backStackEntry
                ?.lifecycle
                ?.addObserver(backStackLifecycleObserver)

            // The subclass sets up its view work before the delegate attaches, so any commands
            // Moxy replays on attach find that work done.
            onViewCreated()
            mvpDelegate.onAttach()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // The back stack observer is removed before onDestroyView, so no resume or pause call
            // reaches a subclass whose view is gone.
            backStackEntry
                ?.lifecycle
                ?.removeObserver(backStackLifecycleObserver)

            onDestroyView()
            mvpDelegate.onDetach()
        }
    }

    private fun getBackStackLifecycleObserver(): DefaultLifecycleObserver {
        return object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                onBackStackResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                onBackStackPause()
            }
        }
    }

    private fun createMvpDelegate(parentMvpDelegate: MvpDelegate<*>) {
        mvpDelegateInner = MvpDelegate(this)
        // The class simple name is the key under the parent delegate, so two components of one
        // class under one parent share that key.
        mvpDelegate.setParentDelegate(parentMvpDelegate, javaClass.simpleName)
        mvpDelegate.onCreate()
    }

    /**
     * Called on each view creation, after the back stack observer is added.
     */
    protected abstract fun onViewCreated()
    protected abstract fun onDestroyView()

    /**
     * Called on resume and pause of the stored back stack entry, not of the fragment.
     */
    protected abstract fun onBackStackResume()
    protected abstract fun onBackStackPause()
}
