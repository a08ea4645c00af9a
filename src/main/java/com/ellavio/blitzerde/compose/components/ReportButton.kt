/*
 * Draws a 64 dp circular report button with a tinted icon, fading its background and icon colors
 * whenever the caller passes new ones. The preview shows it with default colors and a click that
 * does nothing.
 */
package com.ellavio.blitzerde.compose.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun ReportButton(
	modifier: Modifier = Modifier,
	iconColor: Color = PrimitiveColors.grey100,
	backgroundColor: Color = PrimitiveColors.red500,
	onClick: () -> Unit
) {
	// tween() eases from the previous color to the new one over its default duration instead of
	// switching at once.
	val animatedBackground by animateColorAsState(backgroundColor, animationSpec = tween())
	val animatedIconColor by animateColorAsState(iconColor, animationSpec = tween())

	// remember keeps one interaction source across recompositions, so the ripple state survives
	// redraws.
	val interactionSource = remember { MutableInteractionSource() }
	val rippleIndication = ripple(color = PrimitiveColors.greyWhite)

	// Clipping to CircleShape before clickable keeps the white ripple inside the circle, not its
	// square bounds.
	Box(modifier = modifier
		.size(64.dp)
		.background(animatedBackground, CircleShape)
		.clip(CircleShape)
		.clickable(
			interactionSource = interactionSource,
			indication = rippleIndication,
			onClick = onClick
		),
		contentAlignment = Alignment.Center) {
		// A 40 dp icon centered in the 64 dp box leaves 12 dp on each side; "Report" is its
		// accessibility description.
		Image(
			painterResource(R.drawable.ic_report_plus),
			"Report",
			modifier = Modifier.size(40.dp),
			colorFilter = ColorFilter.tint(animatedIconColor)
		)
	}
}

@Preview
@Composable
fun ReportButtonPreview() {
	Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
		ReportButton(onClick = {})
	}
}
