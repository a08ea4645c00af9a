/*
 * Draws a three-star rating in which star N shows the full icon once the rating reaches N, and the
 * empty icon otherwise. Rating builds the three stars and two scaled spacers, then hands them to
 * DirectionalRatingWrapper. The wrapper reads the direction from LocalMiniAppTheme and stacks them
 * in a Column or a Row. Spacing follows the current theme's scale, so a theme has to be provided
 * above these composables. RatingPreview supplies that theme from paired preview values.
 */
package com.ellavio.blitzerde.miniapp.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import kotlin.Pair

@Composable
fun Rating(
    rating: Int,
    modifier: Modifier = Modifier
) {
    // Each star only compares the rating against its own fixed threshold, so ratings of 0 or less
    // show three empty stars and values above 3 show three full ones.
    DirectionalRatingWrapper(modifier) {
        Image(
            painter = painterResource(id = getDrawableIdForRating(rating >= 1)),
            contentDescription = "",
            modifier = Modifier
                .size(miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size))
        )
        // The 8dp gap is multiplied by the theme's scale factor, so spacing follows the theme's
        // scale.
        Spacer(modifier = Modifier.size(8.dp * LocalMiniAppTheme.current.scale.factor))
        Image(
            painter = painterResource(id = getDrawableIdForRating(rating >= 2)),
            contentDescription = "",
            modifier = Modifier
                .size(miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size))
        )
        Spacer(modifier = Modifier.size(8.dp * LocalMiniAppTheme.current.scale.factor))
        Image(
            painter = painterResource(id = getDrawableIdForRating(rating >= 3)),
            contentDescription = "",
            modifier = Modifier
                .size(miniAppDimensionResource(id = R.dimen.mini_app_rating_star_size))
        )
    }
}

@Composable
private fun DirectionalRatingWrapper(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Vertical stacks the stars top to bottom and aligns them to the start edge. Horizontal lays
    // them out in a row aligned to the top. Both center the stars along the stacking axis.
    when (LocalMiniAppTheme.current.direction) {
        Direction.VERTICAL -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
        Direction.HORIZONTAL -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                content()
            }
        }
    }
}

@DrawableRes
private fun getDrawableIdForRating(enabled: Boolean): Int {
    // For rating 2, the three calls pass true, true and false, giving two full stars followed by
    // one empty star.
    return if (enabled) {
        R.drawable.ic_warning_rating_full
    } else {
        R.drawable.ic_warning_rating_emtpy_light
    }
}

@Preview
@Composable
fun RatingPreview(
    @PreviewParameter(RatingStatePreviewProvider::class) state: Pair<Int, Direction>

) {
    // Scale and visibility stay fixed so previews differ only by rating and direction.
    val scale = Scale.MEDIUM
    val direction = state.second
    // Rating and its wrapper read direction and scale from LocalMiniAppTheme, so the preview
    // provides a visible, opaque ThemeState built from the parameter's direction.
    CompositionLocalProvider(
        LocalMiniAppTheme provides MiniAppContainerViewModel.State.ThemeState(
            visible = true,
            transparency = 1f,
            scale = scale,
            direction = direction,
        )
    ) {
        Rating(state.first)
    }
}
