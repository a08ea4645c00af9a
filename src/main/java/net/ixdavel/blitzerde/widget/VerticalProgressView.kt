/*
 * Draws a vertical bar whose filled part rises from the bottom with a 0..1 progress value, topped
 * by a rounded indicator as wide as the view. Setting progress starts a ValueAnimator that moves a
 * shared vertical offset and invalidates. onLayout fixes the rectangles' horizontal extents, and
 * onDraw derives the fill top and the indicator from that offset. Progress and color are kept
 * across state saving through a Bundle.
 */
package net.ixdavel.blitzerde.widget

import android.animation.Animator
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
import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

/**
 * This widget displays a vertical progress bar. It can be used with [progress].
 *
 * To adjust the animation speed of the progress indicator see [createAnimator].
 */
class VerticalProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Called from every onDraw with the indicator center's y in the parent's coordinates, so it
     * fires on each animation frame, not only when progress changes.
     */
    var progressPositionListener: ProgressPositionListener? = null

    /**
     * The amount of progress that will be displayed. Valid values: 0..1
     */
    var progress: Float = DEFAULT_PROGRESS
        set(progress) {
            // Out-of-range values are clamped first, so 1.5 becomes 1; a value that clamps to the
            // current one starts no animation.
            val validProgress = progress.coerceIn(0f, 1f)
            if (validProgress != field) {
                // Cancelled before the replacement starts; the new animator runs from the field
                // while it still holds the old value, and the field is updated only after the
                // animator starts.
                animator?.cancel()
                animator = createAnimator(field, validProgress).also { it.start() }
                field = validProgress
            }
        }
    var progressColor = DEFAULT_PROGRESS_COLOR
        set(progressColor) {
            // postInvalidate schedules a redraw and may be called off the UI thread; the setters
            // below follow the same pattern.
            field = progressColor
            postInvalidate()
        }
    var progressWidth = 0
        set(progressWidth) {
            field = progressWidth
            postInvalidate()
        }
    var progressBackgroundColor = 0
        set(progressBackgroundColor) {
            field = progressBackgroundColor
            postInvalidate()
        }
    var cornerRadius = 0
        set(cornerRadius) {
            field = cornerRadius
            postInvalidate()
        }

    /**
     * Offset in pixels from the view's top down to the progress edge, written by onLayout and by
     * animator updates and read in onDraw; 0 means full progress.
     */
    private var indicatorLocationX: Float = 0f
    private var animator: Animator? = null

    private val progressView = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressBackground = RectF()
    private val progressIndicator = RectF()

    /**
     * Defaults are applied before the styled attributes so those override them; a nonzero progress
     * attribute already starts an animator here.
     */
    init {
        progressWidth = WindowUtils.dpToPixel(
                context,
                DEFAULT_PROGRESS_WIDTH_DP
        )
        progressBackgroundColor = DEFAULT_PROGRESS_BACKGROUND_COLOR
        cornerRadius = WindowUtils.dpToPixel(
                context,
                DEFAULT_CORNER_RADIUS_DP
        )
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ProgressView,
                0,
                0
        )
        try {
            progressColor = typedArray.getColor(
                    R.styleable.ProgressView_progressColor,
                    DEFAULT_PROGRESS_COLOR
            )
            progress = typedArray.getFloat(
                    R.styleable.ProgressView_progress,
                    DEFAULT_PROGRESS
            )
            progressBackgroundColor = typedArray.getColor(
                    R.styleable.ProgressView_progressBackgroundColor,
                    DEFAULT_PROGRESS_BACKGROUND_COLOR
            )
            cornerRadius = typedArray.getDimension(
                    R.styleable.ProgressView_cornerRadius,
                    WindowUtils.dpToPixel(
                            context,
                            DEFAULT_CORNER_RADIUS_DP
                    ).toFloat()
            ).toInt()
            progressWidth = typedArray.getDimension(
                    R.styleable.ProgressView_progressWidth,
                    WindowUtils.dpToPixel(
                            context,
                            DEFAULT_PROGRESS_WIDTH_DP
                    ).toFloat()
            ).toInt()
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.alpha = NO_TRANSPARENCY
        setWillNotDraw(false)
    }

    /**
     * returns the y position of the progress indicator
     */
    private fun getProgressPosition(): Float = top + progressIndicator.top + progressIndicator.height() / 2

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        val height = bottom - top
        // Recomputed from the current progress so a resize places the edge correctly; with height
        // 400 and progress 0.25 it is 300.
        indicatorLocationX = height * (1f - progress)
        // Progress
        progressView.top = height.toFloat()
        progressView.bottom = height.toFloat()
        // Integer division drops half pixels: width 7 with progressWidth 6 gives a strip from 0 to
        // 6.
        val xCenter = (width / 2).toFloat()
        progressView.left = xCenter - progressWidth / 2
        progressView.right = xCenter + progressWidth / 2
        // Progress background
        progressBackground.top = 0f
        progressBackground.bottom = height.toFloat()
        progressBackground.left = xCenter - progressWidth / 2
        progressBackground.right = xCenter + progressWidth / 2
        // Progress indicator
        progressIndicator.left = 0f
        progressIndicator.right = width.toFloat()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill spans from the current offset down to the bottom.
        progressView.top = indicatorLocationX
        this.progressIndicator.apply {
            // The indicator center is clamped to [w/2, h-w/2] so the w-by-w indicator stays inside
            // the view; with w 20, h 400 and offset 5 the center becomes 10, giving top 0 and
            // bottom 20. The max keeps the range valid when the view is shorter than it is wide,
            // since coerceIn throws if the minimum exceeds the maximum.
            this.top = indicatorLocationX.coerceIn(
                    width.toFloat() / 2,
                    kotlin.math.max(width.toFloat() / 2, height - width.toFloat() / 2)
            ) - width.toFloat() / 2
            this.bottom = indicatorLocationX.coerceIn(
                    width.toFloat() / 2,
                    kotlin.math.max(width.toFloat() / 2, height - width.toFloat() / 2)
            ) + width.toFloat() / 2
        }
        progressPositionListener?.onProgressPositionChanged(getProgressPosition())
        // Painted in the order background, fill, indicator, so each covers the previous one; the
        // shared paint's color is reset before each call.
        paint.color = progressBackgroundColor
        canvas.drawRoundRect(
                progressBackground,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
        )
        paint.color = progressColor
        canvas.drawRoundRect(
                progressView,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
        )
        paint.color = progressColor
        canvas.drawRoundRect(
                progressIndicator,
                canvas.width / 2f,
                canvas.width / 2f,
                paint
        )
    }

    /**
     * Only progress and progress color are saved; the other style properties are not kept.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putFloat(PROGRESS_BUNDLE_KEY, progress)
        bundle.putInt(PROGRESS_COLOR_BUNDLE_KEY, progressColor)
        bundle.putParcelable(
                SUPER_STATE_BUNDLE_KEY,
                super.onSaveInstanceState()
        )
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Goes through the setter, so a restored value above the current one animates for a
            // second instead of jumping.
            progress = state.getFloat(PROGRESS_BUNDLE_KEY)
            progressColor = state.getInt(PROGRESS_COLOR_BUNDLE_KEY)
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_BUNDLE_KEY))
        }
    }

    /**
     * Creates the Animator for progress transitions. If current progress is lower than the progress that should
     * be reached, an animation will be played. Otherwise, the progress will be set without an animation.
     *
     * Change the value of `duration` to adjust the animation speed.
     */
    private fun createAnimator(currentProgress: Float, newProgress: Float): Animator {
        val progressAnimator = ValueAnimator.ofFloat(currentProgress, newProgress)
        // Zero duration makes decreases jump at once; increases run linearly over 1000 ms.
        progressAnimator.duration = if (currentProgress < newProgress) 1000L else 0L
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.addUpdateListener {
            // With height 400, an animated value of 0.25 gives offset 300; height is read on each
            // frame, so the offset stays 0 until layout.
            indicatorLocationX = (height) - (height * it.animatedValue as Float)
            invalidate()
        }
        return progressAnimator
    }

    interface ProgressPositionListener {
        fun onProgressPositionChanged(newYPosition: Float)
    }

    companion object {
        // Default properties
        private const val DEFAULT_PROGRESS = 0f
        private const val DEFAULT_PROGRESS_COLOR = Color.BLUE
        private const val DEFAULT_PROGRESS_WIDTH_DP = 6f
        private const val DEFAULT_PROGRESS_BACKGROUND_COLOR = Color.CYAN
        private const val DEFAULT_CORNER_RADIUS_DP = 8f

        private const val NO_TRANSPARENCY = 255

        // Bundle keys
        private const val PROGRESS_BUNDLE_KEY = "progress-bundle-key"
        private const val PROGRESS_COLOR_BUNDLE_KEY = "progress-color-bundle-key"
        private const val SUPER_STATE_BUNDLE_KEY = "super-state-bundle-key"

    }
}
