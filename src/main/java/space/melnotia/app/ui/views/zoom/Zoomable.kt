/*
 * Gives a view pinch-to-zoom, one-finger panning with resistance past its edges, and animated
 * snap-back. Each implementer supplies a DataHolder that keeps the configuration, the gesture
 * state, the measured sizes and the animators. onTouch passes every event to a GestureDetector for
 * taps, then sets a mode of NONE, DRAG or ZOOM from the action. Move events then either translate
 * or scale the view, and lifting the finger animates it back inside its bounds or to normal scale.
 * onLayout must run before any gesture, because the size math divides by the original width and
 * height it records.
 */
package space.melnotia.app.ui.views.zoom

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.sdk.view.PeerView
import kotlin.math.abs
import kotlin.math.sqrt

interface Zoomable : GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Shared by every default method here. Its init casts the view to
     * GestureDetector.OnGestureListener, so the view passed in must implement that interface.
     */
    val data: DataHolder

    /**
     * With null attrs this returns at once and the DataHolder defaults stay in place. Each
     * attribute missing from XML falls back to the current value. animationDuration is read as an
     * Int and then widened to Long.
     */
    fun initialize(context: Context, attrs: AttributeSet?) {
        attrs ?: return

        val arr = context.obtainStyledAttributes(attrs, R.styleable.ZoomableContainer)
        try {
            data.latency = arr.getFloat(R.styleable.ZoomableContainer_latency, data.latency)
            data.maxScale = arr.getFloat(R.styleable.ZoomableContainer_maxScale, data.maxScale)
            data.minScale = arr.getFloat(R.styleable.ZoomableContainer_minScale, data.minScale)
            data.normalScale =
                arr.getFloat(R.styleable.ZoomableContainer_normalScale, data.normalScale)
            data.animationDuration = arr.getInt(
                R.styleable.ZoomableContainer_animationDuration,
                data.animationDuration.toInt()
            ).toLong()
        } finally {
            // Recycling in finally releases the TypedArray even when one of the reads throws.
            arr.recycle()
        }
    }

    /**
     * Acts only on a Bundle that holds a nested bundle under ZOOMABLE_DATA_KEY, otherwise it does
     * nothing. A missing key keeps the current value. Only configuration is restored, not the
     * position, the scale or the gesture state.
     */
    fun onRestoreInstance(state: Parcelable) {
        if (state is Bundle) {
            val zoomableDataBundle =
                state.getBundle(ZOOMABLE_DATA_KEY) ?: return

            data.minScale = zoomableDataBundle.getFloat(MIN_SCALE_KEY, data.minScale)
            data.maxScale = zoomableDataBundle.getFloat(MAX_SCALE_KEY, data.maxScale)
            data.normalScale = zoomableDataBundle.getFloat(NORMAL_SCALE_KEY, data.normalScale)
            data.latency = zoomableDataBundle.getFloat(LATENCY_KEY, data.latency)
            data.animationDuration =
                zoomableDataBundle.getLong(ANIMATION_DURATION_KEY, data.animationDuration)
        }
    }

    /**
     * The counterpart of onRestoreInstance: the five configuration values are nested under
     * ZOOMABLE_DATA_KEY in the caller's bundle.
     */
    fun onSaveInstance(bundle: Bundle) {
        val zoomableDataBundle = Bundle().apply {
            putFloat(MIN_SCALE_KEY, data.minScale)
            putFloat(MAX_SCALE_KEY, data.maxScale)
            putFloat(NORMAL_SCALE_KEY, data.normalScale)
            putFloat(LATENCY_KEY, data.latency)
            putLong(ANIMATION_DURATION_KEY, data.animationDuration)
        }

        bundle.putParcelable(ZOOMABLE_DATA_KEY, zoomableDataBundle)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // A tap counts only if the finger lifted at exactly the raw point where it went down.
        // onActionUp stores the lift point, so even a one-pixel drift suppresses the callback.
        if (isSingleTapInTheSamePosition())
            data.onGestureListener.forEach { it.onSingleTap() }

        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // The flag is true when the view is zoomed past normal scale, meaning this double tap
        // shrinks it back.
        data.onGestureListener.forEach { it.onDoubleTap(data.view.scaleX > data.normalScale) }
        animateToDefaultView()

        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean = true

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean = true

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean = true

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return true
    }

    /**
     * width and height ignore scaleX and scaleY, so these hold the unscaled size. Resetting prev
     * to that size makes the next pinch measure its change from the base size.
     */
    fun onLayout() {
        data.originalViewHeight = data.view.height.toFloat()
        data.originalViewWidth = data.view.width.toFloat()
        data.prevViewHeight = data.originalViewHeight
        data.prevViewWidth = data.originalViewWidth
    }

    /**
     * The detector sees every event before mode handling, so tap callbacks run independently of
     * drag and zoom. Masked actions not listed leave the state unchanged. Returning true keeps the
     * rest of the gesture stream coming to this view.
     */
    fun onTouch(event: MotionEvent): Boolean {
        data.gestureDetector?.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                motionEventDown(event)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                motionEventPointerDown(event)
            }

            MotionEvent.ACTION_UP -> {
                motionEventUp(event)
            }

            MotionEvent.ACTION_OUTSIDE -> {
                motionEventOutside(event)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                motionEventPointerUp(event)
            }

            MotionEvent.ACTION_MOVE -> {
                motionEventMove(event)
            }
        }

        return true
    }

    fun resetToDefaultView() {
        // Zero duration, but the set's ANIMATION_START_DELAY still applies. Nothing happens when
        // scaleX already equals normalScale.
        animateToDefaultView(0)
    }

    private fun motionEventDown(event: MotionEvent) {
        with(data) {
            // Raw screen coordinates are used because the view itself moves during a drag, which
            // would shift its local coordinates.
            xStartCoordinate = event.rawX
            yStartCoordinate = event.rawY
            xLastCoordinate = event.rawX
            yLastCoordinate = event.rawY
            // Clearing isOutSide lets move events through again after a previous up or outside
            // event.
            isOutSide = false
            mode = DRAG
        }
    }

    private fun motionEventPointerDown(event: MotionEvent) {
        // Below 10 px the mode stays DRAG. This keeps a near-zero oldDist out of the ratio in
        // onActionScale. mid comes from view-local getX/getY and is later compared against the
        // pivot.
        data.oldDist = spacing(event)
        if (data.oldDist > 10f) {
            midPoint(data.mid, event)
            data.mode = ZOOM
        }
    }

    private fun motionEventUp(event: MotionEvent) {
        // isOutSide stays true until the next down, so stray moves after the lift are ignored.
        data.isOutSide = true
        data.mode = NONE

        onActionUp(event)
    }

    private fun motionEventOutside(event: MotionEvent) {
        data.isOutSide = true
        data.mode = NONE
    }

    private fun motionEventPointerUp(event: MotionEvent) {
        // Lifting either finger of a pinch stops all handling. The finger still down will not pan
        // until a fresh ACTION_DOWN.
        data.mode = NONE
    }

    private fun motionEventMove(event: MotionEvent) {
        if (!data.isOutSide) {
            if (data.mode == DRAG)
                onActionMove(event)

            // Requiring exactly two pointers skips scaling while a third finger is down, because
            // spacing only reads pointers 0 and 1.
            if (data.mode == ZOOM && event.pointerCount == 2)
                onActionScale(event)
        }
    }

    private fun onActionScale(event: MotionEvent) {
        val newDist = spacing(event)

        if (newDist > 10f) {
            // Incremental: with oldDist 200, newDist 220 and scaleX 1.5, the ratio is 1.1 × 1.5 =
            // 1.65. The result is then clamped to [minScale, maxScale], and oldDist advances so
            // the next step compares against this one.
            var zoomRatio = newDist / data.oldDist * data.view.scaleX
            zoomRatio = when {
                zoomRatio < data.minScale -> data.minScale
                zoomRatio > data.maxScale -> data.maxScale
                else -> zoomRatio
            }

            data.view.scaleX = zoomRatio
            data.view.scaleY = zoomRatio
            data.oldDist = newDist

            data.curViewWidth = data.originalViewWidth * zoomRatio
            data.curViewHeight = data.originalViewHeight * zoomRatio

            // Worked example for width 1000 growing from 1000 to 1100, with mid.x 250 and pivotX
            // 500: direction is -1 and (prev - cur) / 2 is -50. The weight is 250 / 500 = 0.5, so
            // x shifts by +25.
            val directionX = if (data.mid.x < data.view.pivotX) -1 else 1
            val directionY = if (data.mid.y < data.view.pivotY) -1 else 1

            // Shift the view so that the pinch midpoint stays in place while scaling around the pivot
            val newX = data.view.x + directionX
                .times((data.prevViewWidth - data.curViewWidth) / 2f)
                .times(
                    abs(data.mid.x - data.view.pivotX)
                        .div(data.originalViewWidth / 2)
                )
            val newY = data.view.y + directionY
                .times((data.prevViewHeight - data.curViewHeight) / 2f)
                .times(
                    abs(data.mid.y - data.view.pivotY)
                        .div(data.originalViewHeight / 2)
                )

            // Zero duration, so the view moves without a visible tween.
            data.view.animate().x(newX).y(newY).setDuration(0L).start()

            // How far the scaled view reaches past its unscaled edge on each side, assuming a
            // centred pivot. Width 1000 at scale 1.5 gives 250.
            val leftBorder =
                (data.originalViewWidth * data.view.scaleX - data.originalViewWidth) / 2
            val topBorder =
                (data.originalViewHeight * data.view.scaleY - data.originalViewHeight) / 2
            val scaledViewWidth = data.originalViewWidth * data.view.scaleX

            // onActionUp reads this, not view.scaleX, to decide whether to snap the axes back.
            data.currentScale = zoomRatio

            // Listeners get the negated view position, so panning right reports a decreasing x.
            data.onGestureListener.forEach {
                it.onScale(
                    -data.view.x,
                    -data.view.y,
                    data.view.scaleX,
                    leftBorder,
                    topBorder,
                    scaledViewWidth
                )
            }
        }

        // This runs even when the spacing check failed. In that case curViewWidth still holds the
        // previous step's value and prev stays unchanged.
        data.prevViewWidth = data.curViewWidth
        data.prevViewHeight = data.curViewHeight
    }

    private fun onActionMove(event: MotionEvent) {
        // The delta is measured from the last handled event, not from the down point, so each move
        // adds only its increment.
        var deltaX = event.rawX - data.xLastCoordinate
        var deltaY = event.rawY - data.yLastCoordinate

        val xBorder = (data.originalViewWidth * data.view.scaleX - data.originalViewWidth) / 2f
        val yBorder = (data.originalViewHeight * data.view.scaleY - data.originalViewHeight) / 2f

        // Slow the drag down once the view is moved past its border
        if (data.view.scaleY >= data.normalScale) {
            val newY = data.view.y + deltaY
            if (newY > yBorder) {
                // Rubber band: with yBorder 250, latency 300 and newY 400, the ratio is 1 -
                // 400/550 ≈ 0.27. The step is scaled by scaleY × 0.27, and it reaches 0 once newY
                // hits 550.
                val brakeRatio =
                    (1 - newY.div(yBorder + data.latency)).coerceIn(0f, 1f)
                deltaY *= data.view.scaleY * brakeRatio
            } else if (newY < -yBorder) {
                // Mirror case above the top border: both newY and the divisor are negative, so the
                // ratio again falls from 1 toward 0.
                val brakeRatio =
                    (1 - newY.div(-yBorder - data.latency)).coerceIn(0f, 1f)
                deltaY *= data.view.scaleY * brakeRatio
            }
        }

        // Same braking on the horizontal axis, using scaleX and xBorder.
        if (data.view.scaleX >= data.normalScale) {
            val newX = data.view.x + deltaX
            if (newX > xBorder) {
                val brakeRatio =
                    (1 - newX.div(xBorder + data.latency)).coerceIn(0f, 1f)
                deltaX *= data.view.scaleX * brakeRatio
            } else if (newX < -xBorder) {
                val brakeRatio =
                    (1 - newX.div(-xBorder - data.latency)).coerceIn(0f, 1f)
                deltaX *= data.view.scaleX * brakeRatio
            }
        }

        // Relative xBy/yBy apply the braked deltas on top of the current position.
        data.view.animate().xBy(deltaX).yBy(deltaY).setDuration(0L).start()

        data.onGestureListener.forEach {
            it.onMove(
                -data.view.x,
                -data.view.y,
                data.view.scaleX,
                xBorder,
                yBorder
            )
        }

        // Updated after every move so the next delta stays incremental.
        data.yLastCoordinate = event.rawY
        data.xLastCoordinate = event.rawX
    }

    /**
     * Picks a snap target per axis. Below normal scale neither axis is targeted, because
     * animateOnActionUp resets the whole view. Past the positive or negative limit the target is
     * that limit, and inside the limits no animation is needed.
     */
    private fun onActionUp(event: MotionEvent) {
        val startHorizontalPosition = getStartXScaledPosition()
        val startVerticalPosition = getStartYScaledPosition()

        val needXAnimation: Boolean
        val needYAnimation: Boolean

        val targetPointX: Float
        val targetPointY: Float

        when {
            data.currentScale < data.normalScale -> {
                targetPointX = 0f
                needXAnimation = false
            }

            data.view.x > startHorizontalPosition -> {
                targetPointX = startHorizontalPosition
                needXAnimation = true
            }

            data.view.x < -startHorizontalPosition -> {
                targetPointX = -startHorizontalPosition
                needXAnimation = true
            }

            else -> {
                targetPointX = 0f
                needXAnimation = false
            }
        }

        when {
            data.currentScale < data.normalScale -> {
                targetPointY = 0f
                needYAnimation = false
            }

            data.view.y > startVerticalPosition -> {
                targetPointY = startVerticalPosition
                needYAnimation = true
            }

            data.view.y < -startVerticalPosition -> {
                targetPointY = -startVerticalPosition
                needYAnimation = true
            }

            else -> {
                targetPointY = 0f
                needYAnimation = false
            }
        }

        animateOnActionUp(targetPointX, targetPointY, needXAnimation, needYAnimation)

        // Storing the lift point here is what onSingleTapConfirmed compares against the down
        // point.
        data.yLastCoordinate = event.rawY
        data.xLastCoordinate = event.rawX
    }

    /**
     * Below normal scale a full reset wins over everything. Otherwise only the axes that are out
     * of bounds animate, each with its own animator.
     */
    private fun animateOnActionUp(
        targetPointX: Float,
        targetPointY: Float,
        needAnimateX: Boolean,
        needAnimateY: Boolean
    ) {
        when {
            data.view.scaleX < data.normalScale -> {
                animateToDefaultView()
            }

            needAnimateX -> {
                returnXToBoundary(targetPointX)

                if (needAnimateY)
                    returnYToBoundary(targetPointY)
            }

            needAnimateY -> {
                returnYToBoundary(targetPointY)
            }
        }
    }

    private fun returnXToBoundary(targetPointX: Float) {
        // Animates the x property from the current position to the target over animationDuration.
        // The reference is kept in data.animatorX.
        data.animatorX = ObjectAnimator.ofFloat(data.view, "x", data.view.x, targetPointX)
            .setDuration(data.animationDuration)
        data.animatorX?.start()
    }

    private fun returnYToBoundary(targetPointY: Float) {
        data.animatorY = ObjectAnimator.ofFloat(data.view, "y", data.view.y, targetPointY)
            .setDuration(data.animationDuration)
        data.animatorY?.start()
    }

    private fun animateToDefaultView() {
        animateToDefaultView(data.animationDuration)
    }

    /**
     * Moves the view to (0,0) and both scales to normalScale together after ANIMATION_START_DELAY.
     * It is skipped entirely when scaleX already equals normalScale, even if the view is offset.
     */
    private fun animateToDefaultView(animationDuration: Long) {
        val currentX = data.view.x
        val currentY = data.view.y
        val currentScaleX = data.view.scaleX
        val currentScaleY = data.view.scaleY

        val newX = 0f
        val newY = 0f
        val newScaleX = data.normalScale
        val newScaleY = data.normalScale

        if (currentScaleX != newScaleX) {
            data.animatorX = ObjectAnimator.ofFloat(data.view, View.X, currentX, newX)
                .setDuration(animationDuration)

            data.animatorY = ObjectAnimator.ofFloat(data.view, View.Y, currentY, newY)
                .setDuration(animationDuration)

            data.animatorScaleX = ObjectAnimator.ofFloat(data.view, View.SCALE_X, currentScaleX, newScaleX)
                .setDuration(animationDuration)

            data.animatorScaleY = ObjectAnimator.ofFloat(data.view, View.SCALE_Y, currentScaleY, newScaleY)
                .setDuration(animationDuration)

            data.animatorSet = AnimatorSet().apply {
                this.startDelay = ANIMATION_START_DELAY
                this.playTogether(
                    data.animatorScaleY,
                    data.animatorScaleX,
                    data.animatorY,
                    data.animatorX
                )
                this.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    // Restoring the base sizes and the current scale means the next pinch and the
                    // next onActionUp start from the default state.
                    override fun onAnimationEnd(animator: Animator) {
                        data.prevViewHeight = data.originalViewHeight
                        data.prevViewWidth = data.originalViewWidth
                        data.currentScale = data.normalScale
                    }

                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationRepeat(animator: Animator) {}

                })
                this.start()
            }
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1, for example (0,0) and (30,40) give 50. Callers
     * reach this only from POINTER_DOWN or with exactly two pointers.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)

        return sqrt(x * x + y * y)
    }

    /**
     * Writes the average of the two pointer positions into the given point in place.
     */
    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)

        point.set(x / 2, y / 2)
    }

    private fun isSingleTapInTheSamePosition(): Boolean =
        data.xStartCoordinate == data.xLastCoordinate &&
                data.yStartCoordinate == data.yLastCoordinate

    /**
     * Farthest allowed pan on x. For width 1000 at scale 2 the border is 500. A PeerView child
     * rendering 800 wide adds padding (1000 - 800) / 2 × 2 = 200, giving 300. The result is never
     * negative.
     */
    private fun getStartXScaledPosition(): Float =
        ((data.originalViewWidth * data.view.scaleX - data.originalViewWidth) / 2)
            .minus(getScaledPeerViewContentPaddingHorizontal() ?: 0f)
            .coerceAtLeast(0f)

    private fun getStartYScaledPosition(): Float =
        ((data.originalViewHeight * data.view.scaleY - data.originalViewHeight) / 2)
            .minus(getScaledPeerViewContentPaddingVertical() ?: 0f)
            .coerceAtLeast(0f)

    /**
     * Scaled empty band above and below the PeerView's rendered content, or null when there is no
     * PeerView child.
     */
    private fun getScaledPeerViewContentPaddingVertical() = getPeerView()
        ?.getViewRendererHeight()?.let {
            val viewHeight = data.originalViewHeight
            (viewHeight - it) / 2 * data.view.scaleY
        }

    private fun getScaledPeerViewContentPaddingHorizontal() = getPeerView()
        ?.getViewRendererWidth()?.let {
            val viewWidth = data.originalViewWidth
            (viewWidth - it) / 2 * data.view.scaleX
        }

    /**
     * Casting data.view to ViewGroup throws if the view is not one. The result is null when the
     * first child is absent or not a PeerView.
     */
    private fun getPeerView(): PeerView? =
        (data.view as ViewGroup).getChildAt(0) as? PeerView

    /**
     * Defaults: scale range 0.6 to 5 around normal 1, latency 300 px of rubber band beyond the
     * border, and 300 ms snap animations. The view must be set at construction, because init needs
     * it.
     */
    class DataHolder(
        var minScale: Float = 0.6f,
        var maxScale: Float = 5f,
        var normalScale: Float = 1f,
        var currentScale: Float = 1f,
        var latency: Float = 300f,
        var animationDuration: Long = 300,
        var gestureDetector: GestureDetector? = null,
        var onGestureListener: MutableList<Zoomable.OnGestureListener> = mutableListOf(),
        var animatorX: ValueAnimator? = null,
        var animatorY: ValueAnimator? = null,
        var animatorScaleX: ValueAnimator? = null,
        var animatorScaleY: ValueAnimator? = null,
        var animatorSet: AnimatorSet? = null,
        var originalViewWidth: Float = 0f,
        var prevViewWidth: Float = 0f,
        var curViewWidth: Float = 0f,
        var originalViewHeight: Float = 0f,
        var prevViewHeight: Float = 0f,
        var curViewHeight: Float = 0f,
        var isOutSide: Boolean = false,
        var mode: Int = NONE,
        var mid: PointF = PointF(),
        var oldDist: Float = 1f,
        var xStartCoordinate: Float = 0f,
        var yStartCoordinate: Float = 0f,
        var xLastCoordinate: Float = 0f,
        var yLastCoordinate: Float = 0f,
        val view: View
    ) {
        init {
            // Zoomable also extends OnDoubleTapListener, so passing the view lets the detector
            // deliver double taps as well as single gestures.
            gestureDetector = GestureDetector(
                view.context,
                view as GestureDetector.OnGestureListener
            )
        }
    }

    /**
     * Every method has an empty default, so listeners override only the callbacks they need.
     * Positions arrive negated, as described in onActionScale and onActionMove.
     */
    interface OnGestureListener {
        fun onDoubleTap(isResizeToNormalSize: Boolean) {}
        fun onSingleTap() {}
        fun onMove(
            x: Float,
            y: Float,
            scale: Float,
            xBorder: Float,
            yBorder: Float
        ) {
        }

        fun onScale(
            x: Float,
            y: Float,
            scale: Float,
            xBorder: Float,
            yBorder: Float,
            scaledSize: Float
        ) {
        }
    }

    companion object {
        /**
         * Gesture modes stored in DataHolder.mode: DRAG is set on first touch and ZOOM once a
         * second finger lands far enough away.
         */
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2

        /**
         * Delay in milliseconds before the reset animation set starts.
         */
        private const val ANIMATION_START_DELAY = 100L

        /**
         * Public, unlike the inner keys, so a host can locate the nested bundle in its saved
         * state.
         */
        const val ZOOMABLE_DATA_KEY = "ZOOMABLE_DATA"
        private const val MIN_SCALE_KEY = "minScale"
        private const val MAX_SCALE_KEY = "maxScale"
        private const val NORMAL_SCALE_KEY = "normalScale"
        private const val LATENCY_KEY = "latency"
        private const val ANIMATION_DURATION_KEY = "animationDuration"
    }
}
