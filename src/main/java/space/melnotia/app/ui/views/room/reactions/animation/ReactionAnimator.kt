/*
 * Floats reaction icons and hand-raise avatars up over a RelativeLayout. Each show method builds a
 * fresh view whose margins place its bottom center at the given location, then runs an AnimatorSet
 * that adds the view to the layout when it starts and removes it when it ends. Position comes from
 * ValueAnimators that write translationX and translationY in pixels, while fade and scale are view
 * Animations started from the set's start callback, so the two kinds run side by side. Only
 * incoming emoji reactions pass through the spam inspector.
 */
package space.melnotia.app.ui.views.room.reactions.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.CycleInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.views.room.reactions.ReactionView
import space.melnotia.utils.resources.ResourcesUtils

class ReactionAnimator(private val parentLayout: RelativeLayout) {

    private val reactionsSpamFilter = ReactionsSpamInspector()

    fun showOutcomingReactionAnimation(reaction: Reaction, location: IntArray) {
        animateReaction(createReactionView(reaction, location))
    }

    fun showOutcomingHandReactionAnimation(
        userName: String,
        userAvatarUrl: String?,
        location: IntArray
    ) {
        animateHandReaction(createHandReactionView(userName, userAvatarUrl, location))
    }

    fun showIncomingReactionAnimation(reaction: Reaction, location: IntArray) {
        // A null result means the same reaction came in under 200 ms after the last one shown, so
        // no view is created or animated for it.
        reactionsSpamFilter.removeSpamReactions(reaction) ?: return
        animateReaction(createReactionView(reaction, location))
    }

    fun showIncomingHandReactionAnimation(userName: String, userAvatarUrl: String?, location: IntArray) {
        animateHandReaction(createHandReactionView(userName, userAvatarUrl, location))
    }

    private fun createReactionView(
        reaction: Reaction,
        location: IntArray
    ): View {
        val reactionDrawable = ResourcesUtils.getDrawable(reaction.iconRes)
        // A missing drawable yields 0 for both sizes, which leaves the view's top-left corner at
        // location itself.
        val drawableWidth = reactionDrawable?.minimumWidth ?: 0
        val drawableHeight = reactionDrawable?.minimumHeight ?: 0

        // location holds x at index 0 and y at index 1; shifting by half the width and the full
        // height puts the icon's bottom center on that point, e.g. x 500, y 800 with a 64 by 64
        // icon gives margins 468 and 736.
        val containerWidth = location[0] - (drawableWidth / 2)
        val containerHeight = location[1] - (drawableHeight)

        val reactionView = ReactionView(parentLayout.context, reaction = reaction)
        reactionView.setMargins(containerWidth, containerHeight)
        return reactionView
    }

    private fun createHandReactionView(
        userName: String,
        userAvatarUrl: String?,
        location: IntArray
    ): View {
        val handReactionView = HandReactionView(parentLayout.context)
        handReactionView.showUserAvatar(userName, userAvatarUrl)

        // The avatar image size serves for both offsets, so the avatar's bottom center lands on
        // location.
        val containerWidth = location[0] - (handReactionView.getUserAvatarImageSize() / 2)
        val containerHeight = location[1] - (handReactionView.getUserAvatarImageSize())
        handReactionView.setMargins(containerWidth, containerHeight)

        return handReactionView
    }

    private fun animateReaction(view: View) {
        createReactionAnimation(view).apply {
            // The view joins the layout only once the set starts, and the second listener detaches
            // it when the set ends, so each reaction view lives just for its own run.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    parentLayout.addView(view)
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // ignore
                }

                override fun onAnimationEnd(p0: Animator) {
                    // ignore
                }

                override fun onAnimationCancel(p0: Animator) {
                    // ignore
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // ignore
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // ignore
                }

                override fun onAnimationEnd(p0: Animator) {
                    parentLayout.removeView(view)
                }

                override fun onAnimationCancel(p0: Animator) {
                    // ignore
                }
            })

            start()
        }
    }

    private fun createReactionAnimation(view: View): Animator {
        val translateX = createXAnimator(view)
        val translateY = createYAnimator(view)
        val reactionAlphaAnimation = createFadeAnimation()
        val reactionScaleAnimation = createScaleAnimation()

        // Passing true makes alpha and scale share the set's interpolator; these run as a view
        // Animation, separate from the translation animators.
        val buttonAnimation = AnimationSet(true)
        buttonAnimation.addAnimation(reactionAlphaAnimation)
        buttonAnimation.addAnimation(reactionScaleAnimation)

        val buttonAnimators = AnimatorSet()
        // Both translations last 2000 ms, matching the scale and the fade (300 ms offset plus 1700
        // ms), so the icon finishes shrinking and vanishing as the set ends and the view is
        // removed.
        buttonAnimators.playTogether(translateX, translateY)
        buttonAnimators.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                // Starting the Animation from the animator's start callback makes fade and scale
                // begin together with the movement rather than when the animation is built.
                view.startAnimation(buttonAnimation)
            }

            override fun onAnimationRepeat(p0: Animator) {
                // ignore
            }

            override fun onAnimationEnd(p0: Animator) {
                // ignore
            }

            override fun onAnimationCancel(p0: Animator) {
                // ignore
            }
        })

        return buttonAnimators
    }

    private fun animateHandReaction(view: View) {
        createHandReactionAnimation(view).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    parentLayout.addView(view)
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // ignore
                }

                override fun onAnimationEnd(p0: Animator) {
                    // ignore
                }

                override fun onAnimationCancel(p0: Animator) {
                    // ignore
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // ignore
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // ignore
                }

                override fun onAnimationEnd(p0: Animator) {
                    parentLayout.removeView(view)
                }

                override fun onAnimationCancel(p0: Animator) {
                    // ignore
                }
            })

            start()
        }
    }

    private fun createHandReactionAnimation(view: View): Animator {
        // The hand rises 400 dp over 4000 ms with no sideways sway or scaling.
        val translateY = createYAnimator(
            view,
            HAND_ANIMATION_AREA_HEIGHT_IN_DP,
            HAND_ANIMATION_DURATION_IN_MILLIS
        )
        // The fade waits 2000 ms and then runs 2000 ms, so the avatar stays fully visible for the
        // first half of the climb and is gone by the time the 4000 ms rise ends.
        val reactionAlphaAnimation = createFadeAnimation(
            HAND_ALPHA_ANIMATION_DURATION_IN_MILLIS,
            HAND_ALPHA_ANIMATION_START_OFFSET_IN_MILLIS
        )

        val buttonAnimators = AnimatorSet()
        buttonAnimators.play(translateY)
        buttonAnimators.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                view.startAnimation(reactionAlphaAnimation)
            }

            override fun onAnimationRepeat(p0: Animator) {
                // ignore
            }

            override fun onAnimationEnd(p0: Animator) {
                // ignore
            }

            override fun onAnimationCancel(p0: Animator) {
                // ignore
            }
        })

        return buttonAnimators
    }

    private fun createFadeAnimation(
        animationDuration: Long = ALPHA_ANIMATION_DURATION_IN_MILLIS,
        startOffset: Long = ALPHA_ANIMATION_START_OFFSET_IN_MILLIS
    ): Animation {
        // Alpha goes from 1, opaque, to 0, transparent; nothing changes during startOffset, so the
        // view stays opaque until the offset passes.
        val alphaAnim = AlphaAnimation(ANIMATION_START_POINT, ALPHA_ANIMATION_END_POINT)
        alphaAnim.duration = animationDuration
        alphaAnim.startOffset = startOffset

        return alphaAnim
    }

    private fun createScaleAnimation(
        
    ): Animation {
        // Shrinks both axes from full size to 70 percent over 2000 ms, pivoting on the view's
        // top-left corner since no pivot is given.
        val scaleAnim = ScaleAnimation(
            ANIMATION_START_POINT,
            SCALE_ANIMATION_END_POINT,
            ANIMATION_START_POINT,
            SCALE_ANIMATION_END_POINT
        )
        scaleAnim.duration = ANIMATION_DURATION_IN_MILLIS

        return scaleAnim
    }

    private fun createValueAnimator(
        initValue: Int,
        duration: Long,
        interpolator: Interpolator,
        updatedValueListener: (value: Int) -> Unit
    ): ValueAnimator {
        // With a single value, ofInt animates from 0 up to initValue and hands each frame's
        // interpolated int to the callback; the values are whole dp, so movement steps by 1 dp.
        val valueAnimation = ValueAnimator.ofInt(initValue)
            .setDuration(duration).apply {
                this.interpolator = interpolator
                addUpdateListener { updatedValueListener(it.animatedValue as Int) }
            }

        return valueAnimation
    }

    private fun createXAnimator(
        view: View,
        initValue: Int = HALF_OF_ANIMATION_AREA_WIDTH_IN_DP,
        duration: Long = ANIMATION_DURATION_IN_MILLIS
    ): ValueAnimator {
        // CycleInterpolator with 2 cycles maps time t to sin(4πt), so the value swings between -15
        // and 15 dp twice and ends back at 0; at 250 ms (t 0.125) the view sits 15 dp to the
        // right.
        return createValueAnimator(
            initValue,
            duration,
            CycleInterpolator(NUMBER_OF_CYCLES)
        ) {
            view.translationX = getPxByDp(it)
        }
    }

    private fun createYAnimator(
        view: View,
        initValue: Int = ANIMATION_AREA_HEIGHT_IN_DP,
        duration: Long = ANIMATION_DURATION_IN_MILLIS
    ): ValueAnimator {
        return createValueAnimator(
            initValue,
            duration,
            LinearInterpolator()
        ) {
            // Negating moves the view up, since positive translationY points down; with the
            // defaults it climbs linearly to 350 dp above its start.
            view.translationY = getPxByDp(it) * -1
        }
    }

    /**
     * Widened to Float because translationX and translationY take pixel floats.
     */
    internal fun getPxByDp(dp: Int): Float = ResourcesUtils.getPxByDp(dp).toFloat()

    private companion object {
        const val ANIMATION_DURATION_IN_MILLIS = 2000L
        const val HALF_OF_ANIMATION_AREA_WIDTH_IN_DP = 15
        const val ANIMATION_AREA_HEIGHT_IN_DP = 350
        const val NUMBER_OF_CYCLES = 2f

        const val ALPHA_ANIMATION_DURATION_IN_MILLIS = 1700L
        const val ALPHA_ANIMATION_START_OFFSET_IN_MILLIS = 300L
        const val ALPHA_ANIMATION_END_POINT = 0f

        const val HAND_ANIMATION_DURATION_IN_MILLIS = 4000L
        const val HAND_ANIMATION_AREA_HEIGHT_IN_DP = 400

        const val HAND_ALPHA_ANIMATION_DURATION_IN_MILLIS = 2000L
        const val HAND_ALPHA_ANIMATION_START_OFFSET_IN_MILLIS = 2000L

        // The 1f start point serves both the alpha and the scale animations.
        const val ANIMATION_START_POINT = 1f
        const val SCALE_ANIMATION_END_POINT = 0.7f
    }
}
