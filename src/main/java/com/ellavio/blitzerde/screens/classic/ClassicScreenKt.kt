package com.ellavio.blitzerde.screens.classic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider

// Collects the view-model state and passes it, together with the callbacks, to the
// overload that draws the classic screen.
@Composable
fun ClassicScreen(
    model: ClassicScreenViewModel = viewModel(),
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {},
) = ClassicScreen(
    model.state.collectAsState().value,
    onReportClick,
    onMenuClick,
    onQuickSettingsClick,
    onSpeedClick,
    onStatusBarClick,
    onWarningClick,
    onDriveCastClick,
    onRadioClick,
)

@Composable
private fun CenterWarning(
    warning: ClassicScreenViewModel.UiState.CenterContent.ActiveWarning,
    onClick: (String) -> Unit,
) {
    val context = LocalContext.current
    val iconRes =
        WarningIconProvider.getIconResource(
            context,
            warning.type,
        )

    // The whole column is the tap target and reports this warning's id, so the caller knows which
    // warning was tapped.
    Column(
        modifier =
            Modifier
                .noIndicationClickable { onClick.invoke(warning.id) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is scaled to the full available width, and its height follows its aspect ratio.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Logo",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun CenterText(
    time: String,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey600,
) {
    // Color changes fade with tween() defaults rather than switching at once.
    val animatedColor by animateColorAsState(targetValue = color, tween())
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = time,
            color = animatedColor,
            fontSize = 60.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun CenterSpeed(
    speed: String?,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The one animated color drives both the ring and the digits, so they fade to a new color
    // together instead of jumping.
    val animatedColor by animateColorAsState(targetValue = color, tween())
    // aspectRatio(1f) comes before the border, so the CircleShape outline is drawn on a square box
    // and stays a true circle instead of an oval.
    Box(
        modifier =
            modifier
                .aspectRatio(1f)
                .border(
                    width = 10.dp,
                    color = animatedColor,
                    shape = CircleShape,
                ).noIndicationClickable(onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A null speed shows "---" as a placeholder instead of a blank ring.
        Text(
            text = speed ?: "---",
            color = animatedColor,
            fontSize = 80.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
