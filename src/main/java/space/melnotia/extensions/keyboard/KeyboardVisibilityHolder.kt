/*
 * Tracks soft keyboard visibility for a FragmentActivity by adding a global layout listener to the
 * first child of its content view once the activity reaches CREATED, and removes it when the given
 * lifecycle owner is destroyed. On each layout pass the visible window frame height is compared
 * with the root height minus status and navigation bar dimensions, and the show or hide callback
 * fires only when that result changes. Activities that are not FragmentActivity are ignored.
 */
package space.melnotia.extensions.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

//Видимость клавиатуры определяется по высоте видимой области окна
internal class KeyboardVisibilityHolder() {
    fun setListener(activity: Activity, lifecycleOwner: LifecycleOwner, listener: KeyboardVisibilityListener) {
        val fragmentActivity = activity as? FragmentActivity
        fragmentActivity?.let {
            setListenerWhenActivityCreated(fragmentActivity, listener, lifecycleOwner)
        }
    }

    /**
     * launchWhenCreated defers the block until the activity is at least CREATED, so the content
     * view exists; the same listener instance is kept for removal because
     * removeOnGlobalLayoutListener matches by reference.
     */
    private fun setListenerWhenActivityCreated(
        fragmentActivity: FragmentActivity,
        listener: KeyboardVisibilityListener,
        lifecycleOwner: LifecycleOwner
    ) = fragmentActivity.lifecycleScope.launchWhenCreated {
        val globalLayoutListener = createKeyboardVisibilityGlobalLayoutListener(fragmentActivity, listener)
        addGlobalLayoutListener(fragmentActivity, globalLayoutListener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                removeGlobalLayoutListener(fragmentActivity, globalLayoutListener)
            }
        })
    }

    private fun addGlobalLayoutListener(activity: Activity, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        getActivityRootView(activity)?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    internal fun removeGlobalLayoutListener(activity: Activity, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        getActivityRootView(activity)?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun createKeyboardVisibilityGlobalLayoutListener(
        activity: Activity,
        listener: KeyboardVisibilityListener
    ): ViewTreeObserver.OnGlobalLayoutListener {
        return object : ViewTreeObserver.OnGlobalLayoutListener {
            /**
             * Starts false, so a first layout with the keyboard hidden reports nothing, while one
             * with it open reports onKeyboardShow.
             */
            private var wasOpened = false

            override fun onGlobalLayout() {
                val isOpen = isKeyboardVisible(activity)
                if (isOpen == wasOpened) {
                    return
                }
                if (isOpen) {
                    listener.onKeyboardShow()
                } else {
                    listener.onKeyboardHide()
                }
                wasOpened = isOpen
            }
        }
    }

    private fun isKeyboardVisible(activity: Activity): Boolean {
        val rootView = getActivityRootView(activity) ?: return false
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val availableHeight = r.height()
        val statusBarHeight = getStatusBarHeight(activity)
        val navigationBarHeight = getNavigationBarHeight(activity)
        // For example, a 2400 px root with a 100 px status bar and a 150 px navigation bar gives a
        // threshold of 2150; a visible frame of 1400 px counts as open, one of 2150 px as closed.
        return availableHeight < rootView.rootView.height - statusBarHeight - navigationBarHeight
    }

    private fun getActivityRootView(activity: Activity): View? {
        val rootViewGroup = getRootViewGroup(activity) ?: return null
        // getChildAt returns null when the content view has no children, which makes add, remove
        // and visibility checks no-ops.
        return rootViewGroup.getChildAt(0)
    }

    private fun getRootViewGroup(activity: Activity): ViewGroup? {
        return activity.findViewById(android.R.id.content)
    }

    private fun getStatusBarHeight(activity: Activity): Int = getAndroidResourceId(activity, "status_bar_height")

    private fun getNavigationBarHeight(activity: Activity): Int = getAndroidResourceId(activity, "navigation_bar_height")

    /**
     * Returns a pixel size, not an id; when the system dimen is absent it gives 0, which raises
     * the threshold in isKeyboardVisible.
     */
    private fun getAndroidResourceId(activity: Activity, name: String): Int {
        val resourceId = activity.resources.getIdentifier(name, "dimen", "android")
        return if (resourceId > 0) {
            activity.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
