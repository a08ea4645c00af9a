/*
 * Shows a rating from zero to three as three icons, each set to a full or an empty drawable, and
 * hides itself for any other value. Icon size, margin and drawables come from the StepProgressView
 * styled attributes at construction and can be changed later. Each setter writes its value
 * straight into the icons' layout params or images, so the inflated binding must exist before any
 * setter runs.
 */
package net.ixdavel.blitzerde.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.databinding.LayoutStepProgressBinding
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

class RatingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Setting 0 to 3 fills that many icons from the left, and null or any other number collapses
     * the view. The initial value does not go through this setter.
     */
    var progress: Int? = DEFAULT_PROGRESS
        set(value) {
            field = value
            applyNewProgress(value)
        }

    private var binding: LayoutStepProgressBinding
    /**
     * Pixel value. The setter applies it as all four margins of every icon and schedules a redraw.
     */
    var innerMargin = WindowUtils.dpToPixel(context, DEFAULT_INNER_MARGIN_DP)
        set(value) {
            field = value
            applyInnerMargin(value)
            postInvalidate()
        }
    /**
     * Pixel width and height of each icon. The setter resizes all three.
     */
    var starSize = WindowUtils.dpToPixel(context, DEFAULT_STAR_SIZE_DP)
        set(value) {
            field = value
            applyStarSize(value)
            postInvalidate()
        }

    /**
     * Changing either drawable reapplies the current progress, so the icons update at once.
     */
    @DrawableRes
    var ratingFullDrawableRes = R.drawable.ic_warning_rating_full
        set(value) {
            field = value
            applyNewProgress(progress)
        }

    @DrawableRes
    var ratingEmptyDrawableRes = R.drawable.ic_warning_rating_emtpy
        set(value) {
            field = value
            applyNewProgress(progress)
        }

    init {
        // Inflated first because every setter called below reaches the icons through this binding.
        binding = LayoutStepProgressBinding.inflate(LayoutInflater.from(context), this)
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.StepProgressView, 0, 0)
        try {
            // Each attribute falls back to the current value, so a missing attribute keeps the dp
            // default. Dimensions arrive as float pixels and are rounded.
            innerMargin = a.getDimension(
                    R.styleable.StepProgressView_innerMargin,
                    innerMargin.toFloat()
            ).roundToInt()
            starSize = a.getDimension(
                    R.styleable.StepProgressView_starSize,
                    starSize.toFloat()
            ).roundToInt()
            // These assignments also run applyNewProgress with progress 0, which first paints all
            // three icons empty.
            ratingFullDrawableRes = a.getResourceId(
                    R.styleable.StepProgressView_ratingFullDrawable,
                    R.drawable.ic_warning_rating_full
            )
            ratingEmptyDrawableRes = a.getResourceId(
                    R.styleable.StepProgressView_ratingEmptyDrawable,
                    R.drawable.ic_warning_rating_emtpy
            )
        } finally {
            // Placed in finally so the typed array is released even if reading an attribute
            // throws.
            a.recycle()
        }
    }

    private fun applyNewProgress(progress: Int?) {
        // Made visible first, so a view hidden by an out-of-range value shows again once a valid
        // value is set.
        binding.root.visibility = View.VISIBLE

        // For example, 2 gives full, full, empty.
        when (progress) {
            DEFAULT_PROGRESS -> {
                binding.rating1.setImageResource(ratingEmptyDrawableRes)
                binding.rating2.setImageResource(ratingEmptyDrawableRes)
                binding.rating3.setImageResource(ratingEmptyDrawableRes)
            }

            1 -> {
                binding.rating1.setImageResource(ratingFullDrawableRes)
                binding.rating2.setImageResource(ratingEmptyDrawableRes)
                binding.rating3.setImageResource(ratingEmptyDrawableRes)
            }

            2 -> {
                binding.rating1.setImageResource(ratingFullDrawableRes)
                binding.rating2.setImageResource(ratingFullDrawableRes)
                binding.rating3.setImageResource(ratingEmptyDrawableRes)
            }

            3 -> {
                binding.rating1.setImageResource(ratingFullDrawableRes)
                binding.rating2.setImageResource(ratingFullDrawableRes)
                binding.rating3.setImageResource(ratingFullDrawableRes)
            }

            else -> {
                // Covers null, negatives and anything above 3.
                binding.root.visibility = View.GONE
            }
        }
    }

    private fun applyInnerMargin(margin: Int) {
        // The cast throws unless each icon's layout params are MarginLayoutParams. Reassigning the
        // params makes the change take effect.
        val layoutParams1 = binding.rating1.layoutParams as MarginLayoutParams
        layoutParams1.setMargins(margin, margin, margin, margin)
        binding.rating1.layoutParams = layoutParams1
        val layoutParams2 = binding.rating2.layoutParams as MarginLayoutParams
        layoutParams2.setMargins(margin, margin, margin, margin)
        binding.rating2.layoutParams = layoutParams2
        val layoutParams3 = binding.rating3.layoutParams as MarginLayoutParams
        layoutParams3.setMargins(margin, margin, margin, margin)
        binding.rating3.layoutParams = layoutParams3
    }

    private fun applyStarSize(size: Int) {
        // Width and height get the same value, so the icons stay square.
        val layoutParams1 = binding.rating1.layoutParams
        layoutParams1.height = size
        layoutParams1.width = size
        binding.rating1.layoutParams = layoutParams1
        val layoutParams2 = binding.rating2.layoutParams
        layoutParams2.height = size
        layoutParams2.width = size
        binding.rating2.layoutParams = layoutParams2
        val layoutParams3 = binding.rating3.layoutParams
        layoutParams3.height = size
        layoutParams3.width = size
        binding.rating3.layoutParams = layoutParams3
    }

    companion object {
        const val TAG = "StepProgressView"
        private const val DEFAULT_PROGRESS = 0
        private const val DEFAULT_INNER_MARGIN_DP = 8f
        private const val DEFAULT_STAR_SIZE_DP = 32f
    }
}
