/*
 * Holds three fixed composable content lambdas that each take an AnimatedContentScope receiver and
 * draw one kind of value: a navigation UI state, a drawable resource id or a line of text. The
 * state lambda shows either the next maneuver or a loading spinner, while the icon and text
 * lambdas draw in PrimitiveColors.grey100.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.Typography

internal object `ComposableSingletons$NavigationCardKt` {
    internal val `lambda$1608080709`: @Composable AnimatedContentScope.(NavigationCardViewModel.UiState) -> Unit =
    { navigating ->
        when (navigating) {
            is NavigationCardViewModel.UiState.Navigating -> {
                NextManeuver(navigating)
            }

            NavigationCardViewModel.UiState.Loading -> {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier,
                ) {
                    // The 64dp box minus 12dp padding on each side leaves a 40dp ring, for example
                    // 64 − 2 × 12 = 40.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(64.dp)
                            .padding(12.dp),
                        color = PrimitiveColors.grey100,
                        strokeWidth = 3.5.dp,
                    )
                }
            }
        }
    }


    /**
     * The Int is used as a drawable resource id, and the tint recolours every opaque pixel to
     * grey100; a null contentDescription keeps the icon out of accessibility announcements.
     */
    internal val `lambda$-646522899`: @Composable AnimatedContentScope.(Int) -> Unit =
    { it ->
        Image(
            painter = painterResource(
                id = it,
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
            modifier = Modifier
                .size(64.dp)
                .padding(1.dp)
            ,
        )
    }

    /**
     * The text is kept to a single line, and basicMarquee scrolls it sideways when it is wider
     * than the space it is given.
     */
    internal val `lambda$-48827945`: @Composable AnimatedContentScope.(String) -> Unit =
    { it ->
        Text(
            text = it,
            modifier = Modifier.basicMarquee(),
            color = PrimitiveColors.grey100,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Typography.body,
        )
    }
}
