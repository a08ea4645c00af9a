/*
 * Shows a rating of zero to three as three star images from an inflated layout. Setting progress
 * picks a full or empty drawable for each star, while innerMargin and starSize rewrite the layout
 * params of all three images. The constructor reads StepProgressView attributes and assigns them
 * through the property setters, so the apply methods already run during construction. Setting a
 * drawable reapplies the current progress of 0, so a new view shows three empty stars.
 */
package com.ellavio.blitzerde.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.databinding.LayoutStepProgressBinding
import com.ellavio.blitzerde.shared.utils.WindowUtils
import kotlin.math.roundToInt

class RatingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    companion object {
        const val TAG = "StepProgressView"

        private const val DEFAULT_PROGRESS = 0
        private const val DEFAULT_INNER_MARGIN_DP = 8f
        private const val DEFAULT_STAR_SIZE_DP = 32f

    }

    /**
     * The initializer stores 0 without running the setter. Values other than 0 to 3, and null,
     * hide the whole view; for example 2 shows two full stars and one empty, while 4 makes it
     * GONE.
     */
    var progress: Int? = DEFAULT_PROGRESS
        set(value) {
            field = value
            applyNewProgress(value)
        }

    /**
     * Held in pixels; the default is converted from dp, and an XML dimension is rounded to the
     * nearest pixel.
     */
    var innerMargin = WindowUtils.dpToPixel(context, DEFAULT_INNER_MARGIN_DP)
        set(value) {
            field = value
            applyInnerMargin(value)
            postInvalidate()
        }

    var starSize = WindowUtils.dpToPixel(context, DEFAULT_STAR_SIZE_DP)
        set(value) {
            field = value
            applyStarSize(value)
            postInvalidate()
        }

    /**
     * Changing either drawable reapplies the current progress so the stars refresh at once.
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

    /**
     * Must be initialized before the init block, since the setters called there reach the star
     * views through it.
     */
    private val binding = LayoutStepProgressBinding.inflate(LayoutInflater.from(context), this)

    init {
        // No default style is passed, so any missing attribute falls back to the current property
        // value.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StepProgressView,
            0, 0
        ).apply {
            try {
                innerMargin = getDimension(
                    R.styleable.StepProgressView_innerMargin, innerMargin.toFloat()
                ).roundToInt()
                starSize = getDimension(
                    R.styleable.StepProgressView_starSize, starSize.toFloat()
                ).roundToInt()
                ratingFullDrawableRes = getResourceId(
                    R.styleable.StepProgressView_ratingFullDrawable,
                    R.drawable.ic_warning_rating_full
                )
                ratingEmptyDrawableRes = getResourceId(
                    R.styleable.StepProgressView_ratingEmptyDrawable,
                    R.drawable.ic_warning_rating_emtpy
                )
            } finally {
                // Recycled in finally so the typed array is released even when reading an
                // attribute throws.
                recycle()
            }
        }
    }

    private fun applyNewProgress(newProgress: Int?) {
        binding.root.visibility = View.VISIBLE
        if (newProgress != null && newProgress == 1) {
            binding.rating1.setImageResource(ratingFullDrawableRes)
            binding.rating2.setImageResource(ratingEmptyDrawableRes)
            binding.rating3.setImageResource(ratingEmptyDrawableRes)
        } else if (newProgress != null && newProgress == 2) {
            binding.rating1.setImageResource(ratingFullDrawableRes)
            binding.rating2.setImageResource(ratingFullDrawableRes)
            binding.rating3.setImageResource(ratingEmptyDrawableRes)
        } else if (newProgress != null && newProgress == 3) {
            binding.rating1.setImageResource(ratingFullDrawableRes)
            binding.rating2.setImageResource(ratingFullDrawableRes)
            binding.rating3.setImageResource(ratingFullDrawableRes)
        } else if (newProgress != null && newProgress == 0) {
            binding.rating1.setImageResource(ratingEmptyDrawableRes)
            binding.rating2.setImageResource(ratingEmptyDrawableRes)
            binding.rating3.setImageResource(ratingEmptyDrawableRes)
        } else {
            binding.root.visibility = View.GONE
        }
    }

    private fun applyInnerMargin(newInnerMargin: Int) {
        // The cast needs margin-capable layout params on each star or it throws; assigning the
        // params back makes the view lay out again.
        var imageContainerLayoutParam =
            binding.rating1.layoutParams as MarginLayoutParams
        imageContainerLayoutParam.setMargins(
            newInnerMargin,
            newInnerMargin,
            newInnerMargin,
            newInnerMargin,
        )
        binding.rating1.layoutParams = imageContainerLayoutParam
        imageContainerLayoutParam =
            binding.rating2.layoutParams as MarginLayoutParams
        imageContainerLayoutParam.setMargins(
            newInnerMargin,
            newInnerMargin,
            newInnerMargin,
            newInnerMargin,
        )
        binding.rating2.layoutParams = imageContainerLayoutParam
        imageContainerLayoutParam =
            binding.rating3.layoutParams as MarginLayoutParams
        imageContainerLayoutParam.setMargins(
            newInnerMargin,
            newInnerMargin,
            newInnerMargin,
            newInnerMargin,
        )
        binding.rating3.layoutParams = imageContainerLayoutParam
    }

    /**
     * Stars are kept square: width and height both get the new size in pixels.
     */
    private fun applyStarSize(newStarSize: Int) {
        var imageContainerLayoutParam =
            binding.rating1.layoutParams
        imageContainerLayoutParam.height = newStarSize
        imageContainerLayoutParam.width = newStarSize
        binding.rating1.layoutParams = imageContainerLayoutParam
        imageContainerLayoutParam =
            binding.rating2.layoutParams
        imageContainerLayoutParam.height = newStarSize
        imageContainerLayoutParam.width = newStarSize
        binding.rating2.layoutParams = imageContainerLayoutParam
        imageContainerLayoutParam =
            binding.rating3.layoutParams
        imageContainerLayoutParam.height = newStarSize
        imageContainerLayoutParam.width = newStarSize
        binding.rating3.layoutParams = imageContainerLayoutParam
    }
}
