/*
 * Lays out the main screen's top bar: a branded title block on the left, an animated slot next to
 * it, and two icon buttons on the right. Header only arranges the pieces and forwards clicks to
 * lambdas the caller supplies, so it keeps no state of its own. The showPremium flag alone decides
 * whether the animated slot is shown. The private logo composable sits under the title text, and
 * the two previews render the bar with the flag off and on.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.ui.R

/**
 * Every parameter has a default, so Header() can be called with no arguments; the clicks do
 * nothing unless the caller passes handlers.
 */
@Composable
fun Header(
    modifier: Modifier = Modifier,
    showPremium: Boolean = false,
    onSettingsClick: () -> Unit = {},
    onUserClick: () -> Unit = {},
) {
    // SpaceBetween pushes the brand group to the start edge and the buttons to the end edge only
    // when the caller makes the row wider than its content, as both previews do with fillMaxWidth.
    Row(
        modifier = modifier
            .padding(
                start = PrimitiveSizes.contentSpacingXL,
                top = PrimitiveSizes.contentSpacingS,
                end = PrimitiveSizes.contentSpacingM,
                bottom = PrimitiveSizes.contentSpacingS
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 52.dp minimum height stops the brand group from collapsing, and Top alignment lines
        // the animated slot up with the top of the title instead of centring it.
        Row(
            modifier = Modifier.heightIn(min = 52.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // End alignment lines the logo row up with the right edge of the title.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // App name
                Text(
                    text = "DriveCast",
                    modifier = Modifier.padding(end = 9.dp),
                    color = PrimitiveColors.grey100,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Typography.headlineBold
                )


                ValsavikLogo()
            }


            // Changing showPremium animates the slot in or out with AnimatedVisibility's default
            // transitions; the 4.dp top padding lowers it slightly against the title.
            AnimatedVisibility(
                visible = showPremium,
                modifier = Modifier.padding(top = 4.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {

                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use a transparent container, so only the icon is drawn, tinted grey100.
            IconButton(
                painter = painterResource(R.drawable.ic_settings),
                containerColor = Color.Transparent,
                contentColor = PrimitiveColors.grey100,
                onClick = onSettingsClick,
            )
            IconButton(
                painter = painterResource(R.drawable.ic_user),
                containerColor = Color.Transparent,
                contentColor = PrimitiveColors.grey100,
                onClick = onUserClick
            )
        }
    }
}

@Composable
private fun ValsavikLogo(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.drivecast_by),
            color = PrimitiveColors.grey300,
            style = Typography.extraSmall
        )
        // The tint recolours the drawable to grey300, the same colour as the caption beside it,
        // whatever colours the asset itself holds.
        Image(
            painter = painterResource(R.drawable.ic_valsavik_logo),
            contentDescription = "Valsavik Logo",
            modifier = Modifier.height(28.dp),
            colorFilter = ColorFilter.tint(PrimitiveColors.grey300)
        )
    }
}

@PreviewCustomTheme
@Composable
internal fun HeaderPreview() {
    Header(
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Passes showPremium = true so the preview shows the slot in its visible state.
 */
@PreviewCustomTheme
@Composable
internal fun HeaderWithPremiumPreview() {
    Header(
        modifier = Modifier.fillMaxWidth(),
        showPremium = true
    )
}
