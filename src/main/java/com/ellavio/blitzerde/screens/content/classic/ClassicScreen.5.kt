package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel.UiState.CenterContent.Status

/**
 * Only the OK branch depends on blackMode, so NO_GPS and OFFLINE look the same in both modes. The
 * four color mappers differ only in that OK color, and each `when` must cover every Status.
 */
private fun ClassicScreenViewModel.UiState.CenterContent.Clock.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }

private fun ClassicScreenViewModel.UiState.CenterContent.Smiley.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }

private fun ClassicScreenViewModel.UiState.CenterContent.Logo.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        // Logo and Speed use green when OK, while Clock and Smiley use grey.
        Status.OK -> if (blackMode) PrimitiveColors.green900 else PrimitiveColors.green500
    }


private fun ClassicScreenViewModel.UiState.CenterContent.Speed.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.green900 else PrimitiveColors.green500
    }

@Composable
private fun CenterWarning(
    warning: ClassicScreenViewModel.UiState.CenterContent.ActiveWarning,
    onWarningClick: (String) -> Unit
) {
    val context = LocalContext.current
    val iconResource = WarningIconProvider.getIconResource(context, warning.type)

    // The whole column is the tap target and gives no ripple; taps pass the warning's id, not its
    // type.
    Column(
        modifier = Modifier
            .noIndicationClickable { onWarningClick(warning.id) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconResource),
            contentDescription = "Logo",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
private fun CenterText(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = PrimitiveColors.grey600
) {
    // Animating the color makes a status change fade from the old color to the new one instead of
    // jumping; each new textColor restarts the fade from the color currently shown.
    val color = animateColorAsState(
        textColor,
        tween()
    )
    Box(modifier, contentAlignment = Alignment.Center) {
        Text(
            text = text,
            color = color.value,
            fontSize = 60.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
