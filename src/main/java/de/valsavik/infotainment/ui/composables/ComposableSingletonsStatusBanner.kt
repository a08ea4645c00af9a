/*
 * Defines top-level composable lambdas with a RowScope receiver, so they can only be invoked
 * inside a row's content slot: one that draws nothing and one that shows a premium button.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import de.valsavik.infotainment.ui.R

val emptyRowContent: @Composable RowScope.() -> Unit = {}

/**
 * The label and icon are read from resources, and the click handler does nothing.
 */
val premiumRichButtonContent: @Composable RowScope.() -> Unit = {
    RichButton(text = stringResource(R.string.drivecast_menu_premium),
    contentColor = PrimitiveColors.grey100,
    painter = painterResource(R.drawable.ic_drivecast_premium),
    backgroundColor = PrimitiveColors.greyWhite10,
    onClick = {})
}
