/*
 * Draws a three-star rating from an integer score. Each star is full once the score reaches its
 * position and empty otherwise. The stars go into a wrapper that reads the theme's direction from
 * the composition local and stacks them in a column or a row. The gaps between stars grow with the
 * theme's scale factor. A preview feeds pairs of score and direction through a theme it provides
 * itself.
 */
package com.ellavio.blitzerde.miniapp.ui.atomics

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
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.localMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerState

@Composable
fun Rating(rating: Int, modifier: Modifier = Modifier) {
    DirectionalRatingWrapper(modifier) {
        // Star n is full when rating >= n, so a rating of 2 gives full, full, empty. Zero or a
        // negative value shows three empty stars, and anything above 3 shows three full ones.
        Image(
            painter = painterResource(getDrawableIdForRating(rating >= 1)),
            contentDescription = "",
            modifier = Modifier.size(
                miniAppDimensionResource(R.dimen.mini_app_rating_star_size)
            )
        )
        // The gap is 8dp times the theme scale factor, so a factor of 1.5 would give 12dp.
        Spacer(modifier = Modifier.size(8.dp.times(localMiniAppTheme.current.scale.factor)))
        Image(
            painter = painterResource(getDrawableIdForRating(rating >= 2)),
            contentDescription = "",
            modifier = Modifier.size(
                miniAppDimensionResource(R.dimen.mini_app_rating_star_size)
            )
        )
        Spacer(modifier = Modifier.size(8.dp.times(localMiniAppTheme.current.scale.factor)))
        Image(
            painter = painterResource(getDrawableIdForRating(rating >= 3)),
            contentDescription = "",
            modifier = Modifier.size(
                miniAppDimensionResource(R.dimen.mini_app_rating_star_size)
            )
        )
    }
}

@Composable
private fun DirectionalRatingWrapper(modifier: Modifier = Modifier, child: @Composable () -> Unit) {
    // A direction other than the two handled here falls into the else branch, which emits no
    // layout, so no stars appear.
    when (localMiniAppTheme.current.direction) {
        MiniAppContainerState.ThemeState.Direction.VERTICAL -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                child()
            }
        }

        MiniAppContainerState.ThemeState.Direction.HORIZONTAL -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                child()
            }
        }

        else -> {}
    }
}

/**
 * Turns the filled flag into the id of the full or empty star drawable.
 */
private fun getDrawableIdForRating(enabled: Boolean): Int {
    return if (enabled) {
        R.drawable.ic_warning_rating_full
    } else {
        R.drawable.ic_warning_rating_emtpy_light
    }
}

@Composable
fun RatingPreview(@PreviewParameter(RatingStatePreviewProvider::class) state: Pair<Int, MiniAppContainerState.ThemeState.Direction>) {
    // Rating and its wrapper read localMiniAppTheme, so the preview provides a theme. Dark mode,
    // density 1 and MEDIUM scale are fixed, and the direction comes from the preview pair.
    CompositionLocalProvider(
        localMiniAppTheme provides MiniAppContainerState.ThemeState(
            isDarkMode = true,
            density = 1f,
            scale = MiniAppContainerState.ThemeState.Scale.MEDIUM,
            direction = state.second,
        )
    ) {
        Rating(state.first)
    }
}
