/*
 * Animates a view's vertical translation or its layout height between two values, over 300 ms by
 * default, writing each frame straight to the view.
 */
package space.melnotia.app.ui.extensions

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

fun View.moveWithAnimationByY(startY: Float, endY: Float, animationDurationInMillis: Long = 300) {
    ValueAnimator.ofFloat(startY, endY).apply {
        duration = animationDurationInMillis
        addUpdateListener {
            val animatedValue = it.animatedValue as Float
            // Changes only where the view is drawn; its layout position stays the same.
            this@moveWithAnimationByY.translationY = animatedValue
        }
    }.start()
}

fun View.changeHeightWithAnimation(
    startHeight: Int,
    endHeight: Int,
    animationDurationInMillis: Long = 300,
) {
    ValueAnimator.ofInt(startHeight, endHeight).apply {
        duration = animationDurationInMillis
        addUpdateListener {
            val animatedValue = it.animatedValue as Int
            val layout = layoutParams as ViewGroup.LayoutParams
            layout.height = animatedValue
            // Reassigning layoutParams requests a new layout, so the height change takes effect on
            // every frame.
            layoutParams = layout
        }
    }.start()
}
