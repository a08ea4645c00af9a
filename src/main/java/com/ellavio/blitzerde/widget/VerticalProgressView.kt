/*
 * Draws a vertical progress bar with three shapes: a full-height rounded background track, a
 * filled track from the indicator down to the bottom, and a round indicator as wide as the view.
 * Setting progress starts a one-second linear animator, and each frame recomputes the indicator's
 * pixel offset and invalidates. onLayout fixes the horizontal geometry and onDraw derives the
 * vertical positions from that offset. On every draw the indicator's centre is reported to the
 * optional listener. Only progress and progress color survive instance state.
 */
package com.ellavio.blitzerde.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.utils.WindowUtils
import kotlin.math.max

/**
 * A simple progress indicator view whose progress value can be updated either programmatically
 * (by setting [progress]),
 * or with custom xml attributes.
 */
class VerticalProgressView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var animator: ValueAnimator? = null

    /**
     * Despite the name, this is a vertical pixel offset from the view's top, height * (1 -
     * progress); for example height 200 and progress 0.25 give 150.
     */
    private var indicatorLocationX = 0f

    /**
     * The progress value between 0 and 1, 1 for 100%
     */
    var progress: Float = DEFAULT_PROGRESS

        set(value) {
            // Out-of-range input is clamped, so 1.5 becomes 1. An unchanged value returns early,
            // which avoids restarting the animation.
            val newValue = value.coerceIn(0f..1f)
            if (newValue == field) return
            // Starting from the in-flight animated value instead of the old target keeps the
            // indicator from jumping when progress changes mid-animation.
            val animatedProgressValue = getAnimatedValue() ?: field
            animator?.cancel()
            animator = createAnimator(animatedProgressValue, newValue).also { it.start() }
            // The target is stored at once, so reading progress during the animation returns the
            // final value.
            field = newValue
        }

    var progressPositionListener: ProgressPositionListener? = null

    /**
     * The progress color.
     */
    @ColorInt
    var progressColor: Int = DEFAULT_PROGRESS_COLOR
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * The width of the progress bar in pixels.
     */
    var progressWidth: Int = WindowUtils.dpToPixel(getContext(), DEFAULT_PROGRESS_WIDTH_DP)
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * The Background color of the section drawn behind the progress.
     */
    @ColorInt
    var progressBackgroundColor: Int = DEFAULT_PROGRESS_BACKGROUND_COLOR
        set(value) {
            field = value
            postInvalidate()
        }

    var cornerRadius: Int = WindowUtils.dpToPixel(getContext(), DEFAULT_CORNER_RADIUS_DP)
        set(value) {
            field = value
            postInvalidate()
        }

    private val progressView = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val progressBackground = RectF()
    private val progressIndicator = RectF()

    private fun getAnimatedValue(): Float? {
        return animator?.animatedValue as? Float
    }

    private fun getProgressPosition(): Float {
        // Adding the view's own top converts to parent coordinates; for example top 50, indicator
        // top 100 and height 20 give 160.
        return top + progressIndicator.top + progressIndicator.height() / 2 ;
    }

    interface ProgressPositionListener {
        fun onProgressPositionChanged(newYPosition: Float)
    }

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0).run {
            try {
                progressColor = getColor(R.styleable.ProgressView_progressColor,
                                         DEFAULT_PROGRESS_COLOR)
                // This assignment goes through the setter, so a nonzero XML value animates up from
                // 0 right after construction.
                progress = getFloat(R.styleable.ProgressView_progress, DEFAULT_PROGRESS)
                progressBackgroundColor = getColor(
                        R.styleable.ProgressView_progressBackgroundColor,
                        DEFAULT_PROGRESS_BACKGROUND_COLOR)
                cornerRadius = getDimension(
                        R.styleable.ProgressView_cornerRadius,
                        WindowUtils.dpToPixel(context, DEFAULT_CORNER_RADIUS_DP).toFloat()
                ).toInt()
                progressWidth = getDimension(R.styleable.ProgressView_progressWidth,
                                             WindowUtils.dpToPixel(context, DEFAULT_PROGRESS_WIDTH_DP).toFloat()).toInt()
            } finally {
                // Recycling in finally releases the typed array even if reading an attribute
                // throws.
                recycle()
            }
        }

        paint.style = Paint.Style.FILL_AND_STROKE
        paint.alpha = NO_TRANSPARENCY
        setWillNotDraw(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        // Prefers the running animated value, so a relayout mid-animation does not snap to the
        // target.
        indicatorLocationX = (bottom - top) * (1f - (getAnimatedValue() ?: progress))

        progressView.apply {
            // Inside apply, the onLayout parameters top and bottom take precedence over the RectF
            // fields, so this is the view height. Top and bottom start equal, and onDraw moves
            // top.
            this.top = bottom - top.toFloat()
            this.bottom = bottom - top.toFloat()
            // Integer division: width 20 and progressWidth 6 give 7 to 13, so an odd progressWidth
            // loses a pixel.
            this.left = ((width / 2) - progressWidth / 2).toFloat()
            this.right = ((width / 2) + progressWidth / 2).toFloat()

        }

        progressBackground.apply {
            this.top = 0f
            this.bottom = bottom - top.toFloat()
            this.left = ((width / 2) - progressWidth / 2).toFloat()
            this.right = ((width / 2) + progressWidth / 2).toFloat()
        }

        progressIndicator.apply {
            this.left = (0).toFloat()
            // The indicator spans the full width, and its vertical extent is set in onDraw.
            this.right = (width).toFloat()

        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fill runs from the indicator offset down to the view's bottom.
        progressView.top = indicatorLocationX

        val shiftToCenter = getWidth() / 2f
        progressIndicator.apply {
            // Clamping keeps the indicator, whose height equals the view width, inside the view.
            // max stops the range from inverting when the view is shorter than it is wide. For
            // example width 20 and height 200 give a range of 10 to 190, so an offset of 195
            // becomes 190 and the indicator spans 180 to 200.
            val positionY = indicatorLocationX.coerceIn(
                    shiftToCenter,
                    max(shiftToCenter, this@VerticalProgressView.height - shiftToCenter))
            top = positionY - shiftToCenter
            bottom = positionY + shiftToCenter
        }

        // Called on every draw, including each animation frame.
        progressPositionListener?.onProgressPositionChanged(getProgressPosition())


        paint.color = progressBackgroundColor
        canvas.drawRoundRect(progressBackground,
                             cornerRadius.toFloat(), cornerRadius.toFloat(),
                             paint)

        paint.color = progressColor
        canvas.drawRoundRect(progressView,
                             cornerRadius.toFloat(), cornerRadius.toFloat(),
                             paint)


        paint.color = progressColor
        // A corner radius of half the canvas width rounds the indicator into a circle.
        canvas.drawRoundRect(progressIndicator, canvas.width / 2f, canvas.width / 2f, paint)

    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putFloat(PROGRESS_BUNDLE_KEY, progress)
            putInt(PROGRESS_COLOR_BUNDLE_KEY, progressColor)
            putParcelable(SUPER_STATE_BUNDLE_KEY, super.onSaveInstanceState())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Non-Bundle state is ignored entirely, including the superclass state.
        if (state !is Bundle) return
        // Restoring goes through the setter, so the bar animates from its current value to the
        // saved one.
        progress = state.getFloat(PROGRESS_BUNDLE_KEY)
        progressColor = state.getInt(PROGRESS_COLOR_BUNDLE_KEY)
        super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_BUNDLE_KEY))
    }

    /**
     * Creates an animator updating the progress value from [initialValue] to [value].
     */
    private fun createAnimator(initialValue: Float, value: Float) =
            ValueAnimator.ofFloat(initialValue, value).apply {
                duration = UPDATE_DURATION_MS
                interpolator = LinearInterpolator()
                addUpdateListener {

                    // Uses the current height, so frames that run before layout, when height is 0,
                    // produce an offset of 0.
                    indicatorLocationX = ((height.toFloat() - height.toFloat() * (it.animatedValue as Float)))
                    this@VerticalProgressView.invalidate()
                }
            }

    companion object {
        private const val PROGRESS_BUNDLE_KEY = "progress-bundle-key"
        private const val PROGRESS_COLOR_BUNDLE_KEY = "progress-color-bundle-key"
        private const val SUPER_STATE_BUNDLE_KEY = "super-state-bundle-key"
        /**
         * Every progress change takes this long, regardless of the distance travelled.
         */
        private const val UPDATE_DURATION_MS = 1000L
        private const val DEFAULT_PROGRESS = 0f
        private const val NO_TRANSPARENCY = 255

        @ColorInt
        private const val DEFAULT_PROGRESS_COLOR: Int = Color.BLUE
        private const val DEFAULT_PROGRESS_WIDTH_DP: Float = 6f

        @ColorInt
        private const val DEFAULT_PROGRESS_BACKGROUND_COLOR: Int = Color.CYAN

        private const val DEFAULT_CORNER_RADIUS_DP = 8.0f
    }

}
