/*
 * Fades a view out or in by animating its alpha between 1 and 0 over 350 ms on an accelerating
 * curve. animateHide blocks clicks while the fade runs and calls the caller's callback when it
 * ends; animateShow only fades in.
 */
package space.melnotia.app.ui.extensions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator

internal object FullscreenVideoAnimation {

    private const val ANIMATION_DURATION_IN_MS = 350L

    private const val ALPHA_ANIMATION_START_POINT = 0f
    private const val ALPHA_ANIMATION_END_POINT = 1f

    /**
     * AccelerateInterpolator with factor f follows t^(2f), so a factor of 3 gives t^6. At half the
     * duration only 1/64 of the change has happened, so a hiding view is still at about 0.98
     * alpha.
     */
    private const val ALPHA_ANIMATION_INTERPOLATOR_FACTOR = 3f

    fun animateHide(view: View, doOnEnd: () -> Unit) {
        ObjectAnimator.ofFloat(
            view, View.ALPHA, ALPHA_ANIMATION_END_POINT, ALPHA_ANIMATION_START_POINT
        ).apply {
            duration = ANIMATION_DURATION_IN_MS
            interpolator = AccelerateInterpolator(ALPHA_ANIMATION_INTERPOLATOR_FACTOR)
            // The first listener disables clicks as soon as the fade starts, so taps on the fading
            // view are ignored.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    view.isClickable = false
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            // The second listener calls doOnEnd before clicks are re-enabled. Android also
            // delivers onAnimationEnd after a cancel, so both steps still happen if the fade is
            // cancelled.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    doOnEnd()
                    view.isClickable = true
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            start()
        }
    }

    /**
     * The fade-in always starts from alpha 0, whatever the view's current alpha is, and it leaves
     * the clickable state untouched.
     */
    fun animateShow(view: View) {
        ObjectAnimator.ofFloat(
            view, View.ALPHA, ALPHA_ANIMATION_START_POINT, ALPHA_ANIMATION_END_POINT
        ).apply {
            duration = ANIMATION_DURATION_IN_MS
            interpolator = AccelerateInterpolator(ALPHA_ANIMATION_INTERPOLATOR_FACTOR)
            start()
        }
    }
}
