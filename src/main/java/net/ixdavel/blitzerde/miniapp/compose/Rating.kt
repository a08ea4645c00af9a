/*
 * Draws a three-star rating in which star n is filled when rating is at least n, so a rating of 0
 * or less shows three empty stars and 3 or more shows three full ones. Rating reads the scale
 * factor and direction from LocalMiniAppTheme. DirectionalRatingWrapper reads the same direction
 * to lay the stars out side by side in a Row for VERTICAL or stacked in a Column for HORIZONTAL.
 * Star sizes and the middle star's margin are dimension resources multiplied by the scale.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory

@Composable
fun Rating(rating: Int, modifier: Modifier = Modifier) {
    val theme = LocalMiniAppTheme.current
    // Every dimension below is multiplied by this factor, so a factor of 1.5 draws stars at 1.5
    // times the star-size dimension.
    val scale = theme.scale.factor
    val direction = LocalMiniAppTheme.current.direction

    DirectionalRatingWrapper(modifier = modifier) {
        // Spaces the middle star from its neighbours along the layout direction
        val directionalPadding = when (direction) {
            // VERTICAL stars sit in a Row, so the gap goes on start and end, while HORIZONTAL
            // stars sit in a Column, so it goes on top and bottom.
            MiniAppStateFactory.MiniAppState.ThemeState.Direction.VERTICAL -> PaddingValues(
                start =  dimensionResource(R.dimen.mini_app_main_margin) * scale,
                end =  dimensionResource(R.dimen.mini_app_main_margin) * scale
            )
            MiniAppStateFactory.MiniAppState.ThemeState.Direction.HORIZONTAL -> PaddingValues(
                top =  dimensionResource(R.dimen.mini_app_main_margin) * scale,
                bottom =  dimensionResource(R.dimen.mini_app_main_margin) * scale
            )
        }

        Image(
            painter = painterResource(getDrawableIdForRating(rating >= 1)),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(R.dimen.mini_app_rating_star_size) * scale),
        )
        Image(
            painter = painterResource(getDrawableIdForRating(rating >= 2)),
            modifier = Modifier
                .padding(directionalPadding)
                .size(dimensionResource(R.dimen.mini_app_rating_star_size) * scale),
            contentDescription = "",
        )
        Image(
            painter = painterResource(getDrawableIdForRating(rating >= 3)),
            modifier = Modifier.size(dimensionResource(R.dimen.mini_app_rating_star_size) * scale),
            contentDescription = "",
        )
    }
}

@Composable
private fun DirectionalRatingWrapper(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val direction = LocalMiniAppTheme.current.direction
    when (direction) {
        MiniAppStateFactory.MiniAppState.ThemeState.Direction.VERTICAL -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                content()
            }
        }

        MiniAppStateFactory.MiniAppState.ThemeState.Direction.HORIZONTAL -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}

/**
 * A filled star maps to the full drawable and an unfilled one to the empty light drawable.
 */
private fun getDrawableIdForRating(enabled: Boolean): Int {
    return when (enabled) {
        true -> R.drawable.ic_warning_rating_full
        false -> R.drawable.ic_warning_rating_emtpy_light
    }
}
