/*
 * Draws the controls shown over the map while it is being panned: a compass button turned by the
 * heading, an optional route-overview button, and a large bottom button for leaving that state.
 * The overlay holds no state of its own and passes every tap to a caller lambda. Both the system
 * back gesture and the bottom button call onBackClick, so callers handle leaving in one place.
 * Screen orientation picks a row or a column for the top buttons, and isOverview decides the extra
 * button and the bottom button's icon and label.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.screens.content.components.OverlayButton
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

@Composable
internal fun PanningOverlay(
    heading: Float,
    isOverview: Boolean,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onCompassClick: () -> Unit = {},
    onRouteOverviewClick: () -> Unit = {},
) {
    // While this overlay is composed, system back goes to onBackClick instead of the default back
    // handling, matching the bottom button.
    BackHandler { onBackClick() }

    // Both branches use grey100 as the background; only the foreground tint changes between light
    // and dark themes.
    val (background, foreground) = if (MaterialTheme.colors.isLight) {
        PrimitiveColors.grey100 to PrimitiveColors.grey80085
    } else {
        PrimitiveColors.grey100 to PrimitiveColors.greyWhite10
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(PrimitiveSizes.contentSpacingM),
    ) {
        // Landscape places the top buttons in a row and portrait in a column; the two branches
        // hold the same buttons, so a change to one must be repeated in the other.
        if (LocalConfiguration.current.inLandscape) {
            Row(
                modifier = Modifier.align(Alignment.TopStart),
                horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                verticalAlignment = Alignment.Top,
            ) {
                // The rotate modifier turns the needle by heading degrees, so heading 90f turns it
                // a quarter turn clockwise and 0f leaves it unrotated.
                OverlayButton(
                    R.drawable.ic_compass_needle,
                    Modifier.rotate(heading),
                    background,
                    foreground,
                    onClick = onCompassClick,
                )

                // The route-overview button exists only in overview mode, so onRouteOverviewClick
                // can fire only then.
                if (isOverview) {
                    OverlayButton(
                        R.drawable.ic_route_overview,
                        backgroundColor = background,
                        contentColor = foreground,
                        onClick = onRouteOverviewClick,
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier.align(Alignment.TopStart),
                verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                horizontalAlignment = Alignment.Start,
            ) {
                OverlayButton(
                    R.drawable.ic_compass_needle,
                    Modifier.rotate(heading),
                    background,
                    foreground,
                    onClick = onCompassClick,
                )

                if (isOverview) {
                    OverlayButton(
                        R.drawable.ic_route_overview,
                        backgroundColor = background,
                        contentColor = foreground,
                        onClick = onRouteOverviewClick,
                    )
                }
            }
        }

        // Overview mode shows a straight arrow with the center-map title, otherwise a back arrow
        // with the back title; either way the tap goes to onBackClick.
        val iconId = if (isOverview) {
            painterResource(R.drawable.ic_navigation_arrow_straight)
        } else {
            painterResource(R.drawable.ic_arrow_back)
        }

        val text = if (isOverview) {
            stringResource(R.string.map_center_button_title)
        } else {
            stringResource(R.string.back)
        }

        // The button draws no fill of its own; clip comes before hazeBackground so the haze,
        // tinted with foreground, is drawn only inside the circle, and background is reused as the
        // content color.
        RichButton(
            text = text,
            painter = iconId,
            size = RichButton.Size.Large,
            backgroundColor = Color.Transparent,
            contentColor = background,
            borderColor = PrimitiveColors.grey10005,
            onClick = onBackClick,
            modifier = Modifier
                .clip(CircleShape)
                .hazeBackground(foreground)
                .align(Alignment.BottomCenter),
        )
    }
}

/**
 * All four previews pass heading 0f and isOverview false, so none of them shows the route-overview
 * button or the center-map label.
 */
@PreviewXLargeDarkTheme
@Composable
private fun PanningOverlayDarkPreview() = BlitzerdeTheme(false) {
    PanningOverlay(0f, isOverview = false)
}

@PreviewXLargeLightTheme
@Composable
private fun PanningOverlayLightPreview() = BlitzerdeTheme {
    PanningOverlay(0f, isOverview = false)
}

@PreviewXLargeLandscapeDarkTheme
@Composable
private fun PanningOverlayLandscapeDarkPreview() = BlitzerdeTheme(false) {
    PanningOverlay(0f, isOverview = false)
}

@PreviewXLargeLandscapeLightTheme
@Composable
private fun PanningOverlayLandscapeLightPreview() = BlitzerdeTheme {
    PanningOverlay(0f, isOverview = false)
}
