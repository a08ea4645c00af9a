/*
 * Renders a vertical proximity bar for a road warning: a rounded track whose top segment takes the
 * fill color as progress grows, a warning icon riding the fill boundary, a "1 km" label above and
 * a car icon below. The public overload that takes a view model collects its state flow and
 * animates the bar in and out. The private overload turns a UiState into an icon resource and a
 * fill and track color pair, then hands off to the drawing overload. The drawing overload animates
 * raw progress linearly over one second before it reaches the canvas and the icon offset.
 */
package com.ellavio.blitzerde.compose.components.warningbar

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.warningbar.WarningBarViewModel.UiState
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.model.Warning

/**
 * Shows the bar while the view model's state is non-null, sliding in from the right edge and
 * fading. initialOffsetX and targetOffsetX return the full width, so the bar enters and leaves
 * completely off-screen.
 */
@Composable
fun WarningBar(
    modifier: Modifier = Modifier,
    model: WarningBarViewModel = viewModel(),
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    scaleTextColor: Color = PrimitiveColors.grey100,
) {
    val state by model.state.collectAsState()
    // Keeps the last non-null state in a remembered Ref. During the exit animation the state is
    // already null, but AnimatedVisibility still composes its content, so the bar keeps drawing
    // its last values instead of vanishing at once.
    val uiState = remember { Ref<UiState>() }.apply {
        value = state ?: value
    }
    AnimatedVisibility(
        visible = state != null,
        enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
        exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
    ) {
        // Guards the case where no non-null state has arrived yet, so nothing is drawn.
        uiState.value?.let {
            WarningBar(
                it,
                modifier,
                backgroundColor,
                scaleTextColor,
            )
        }
    }
}

/**
 * Resolves the warning type into a drawable through WarningIconProvider and picks the fill and
 * track colors from the two helpers below. The caller's modifier and colors are passed through
 * unchanged.
 */
@Composable
private fun WarningBar(
    state: UiState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    scaleTextColor: Color = PrimitiveColors.grey100,
) {
    val context = LocalContext.current
    val icon = WarningIconProvider.getReducedIconResource(context, state.type)
    WarningBar(
        state.progress,
        icon,
        modifier,
        progressColor = getProgressColor(state),
        trackColor = getTrackColor(state),
        backgroundColor = backgroundColor,
        scaleTextColor = scaleTextColor,
    )
}

/**
 * Draws the bar from raw values. progress is clamped to 0..1 when drawn, so out-of-range values
 * pin the fill at either end.
 */
@Composable
fun WarningBar(
    progress: Float,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    trackWidth: Dp = 8.dp,
    circleRadius: Dp = 20.dp,
    progressColor: Color = PrimitiveColors.red500,
    trackColor: Color = PrimitiveColors.grey200,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    scaleTextColor: Color = PrimitiveColors.grey100,
) {
    val density = LocalDensity.current
    // Track width and circle radius are converted to pixels up front because the Canvas and the
    // position math work in pixels.
    val trackWidthPx = with(density) { trackWidth.toPx() }
    val circleRadiusPx = with(density) { circleRadius.toPx() }

    // Animation state for smooth progress updates from upper value to lower value
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = 1000, easing = LinearEasing),
    )

    // Stacks a 24dp rounded background pill behind the column of scale label, track and car icon;
    // both leave 8dp free at the bottom.
    Box(
        modifier = modifier
            .fillMaxHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // Background with rounded corners
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(bottom = 8.dp)
                .background(
                    backgroundColor,
                    RoundedCornerShape(16.dp),
                )
                .width(24.dp)
        )
        // The 4dp top padding keeps the "1" label off the pill's rounded top edge.
        Column (
            modifier = Modifier
                .padding(top = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The "1" and "km" texts mark the top of the scale; the car icon at the bottom marks
            // the driver's position.
            Text(
                text = "1",
                color = scaleTextColor,
                fontSize = PrimitiveTextUnits.extraSmall,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "km",
                color = scaleTextColor,
                fontSize = 8.sp,
            )
            // Internal margin between scale text and progress bar
            Spacer(Modifier.height(4.dp))
            // Container Box for the animated elements
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(bottom = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                var size by remember { mutableIntStateOf(0) }
                var totalHeight by remember { mutableIntStateOf(0) }
                // Sized to max(2 * circleRadius, trackWidth), 40dp with the defaults, and centered
                // in the weighted box. animatedPosition is the clamped progress times the
                // available height, measured from the top. For example, a 400px height at progress
                // 0.25 gives 100px.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(maxOf(2 * circleRadius, trackWidth))
                        .align(Alignment.Center)
                        .onGloballyPositioned {
                            size = it.size.width
                            totalHeight = it.size.height
                        },
                ) {
                    // Calculate animated position (from bottom to top)
                    val animatedPosition = constraints.maxHeight * (1f - (1 - animatedProgress).coerceIn(0f, 1f))

                    // Progress bar canvas
                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        // The canvas's own size is used for the rectangles, while the position
                        // above comes from the constraints.
                        val actualWidth = this.size.width
                        val actualHeight = this.size.height

                        // Calculate center position for track
                        val trackCenterX = (actualWidth / 2f) - (trackWidthPx / 2f)

                        // Always draw full background rounded rect
                        drawRoundRect(
                            color = progressColor,
                            topLeft = Offset(trackCenterX, 0f),
                            size = Size(trackWidthPx, actualHeight),
                            cornerRadius = CornerRadius(trackWidthPx / 2f, trackWidthPx / 2f),
                        )

                        // Draw foreground (remaining progress) from animated position down to the bottom
                        if (animatedPosition < actualHeight) {
                            // Covers the fill with the track color from animatedPosition to the
                            // bottom, leaving the fill color visible only above it. At progress 0
                            // the track covers everything; at progress 1 animatedPosition equals
                            // the height and this rectangle is skipped.
                            drawRoundRect(
                                color = trackColor,
                                topLeft = Offset(trackCenterX, animatedPosition),
                                size = Size(
                                    trackWidthPx,
                                    actualHeight - animatedPosition,
                                ),
                                cornerRadius = CornerRadius(trackWidthPx / 2f, trackWidthPx / 2f),
                            )
                        }
                    }

                    // Convert animatedPosition minus circleRadius to Dp
                    val circlePosition = with(density) { (animatedPosition - circleRadiusPx).toDp() }
                    // The icon offset is clamped with literal 20dp bounds, not circleRadius. For
                    // circlePosition 80dp, this bound is 60dp and the final offset 60dp. For
                    // circlePosition 10dp, the bound is 0dp and the offset 0dp.
                    val maxCircleOffset = max(0.dp, circlePosition - 20.dp)
                    // Offsets below zero are kept down to -20dp, so near the top the 64dp icon can
                    // stick out above the container. At progress 0 with the default radius,
                    // circlePosition is -20dp and the offset is -20dp.
                    val finalCircleOffset = min(max((-20).dp, circlePosition), maxCircleOffset)
                    // Image positioned and centered with the filling.
                    Image(
                        painterResource(icon),
                        contentDescription = "Warning Icon",
                        modifier = Modifier
                            .size(64.dp)
                            .offset(y = finalCircleOffset),
                    )
                }
            }
            // The car icon is tinted with the scale text color so it matches the label at the
            // other end of the scale.
            Image(
                painterResource(R.drawable.ic_drivecast_car),
                contentDescription = "Warning Icon",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(scaleTextColor),
            )
        }
    }
}

@Composable
private fun getProgressColor(state: UiState): Color {
    // Mobile cameras, hazards, accidents and roadworks get orange and semi-stationary cameras
    // purple. SectionControlEnd gets grey200, its usual track color, and every other type falls
    // back to red.
    return when (state.type) {
        is Warning.Type.MobileSpeedCamera -> PrimitiveColors.orange500
        is Warning.Type.MobileRedLightCamera -> PrimitiveColors.orange500
        is Warning.Type.MobileDistanceCheckCamera -> PrimitiveColors.orange500
        is Warning.Type.Accident -> PrimitiveColors.orange500
        is Warning.Type.EndOfTailback -> PrimitiveColors.orange500
        is Warning.Type.Obstacle -> PrimitiveColors.orange500
        is Warning.Type.BreakdownVehicle -> PrimitiveColors.orange500
        is Warning.Type.ObstructedView -> PrimitiveColors.orange500
        is Warning.Type.Slippery -> PrimitiveColors.orange500
        is Warning.Type.RoadworksShort -> PrimitiveColors.orange500
        is Warning.Type.RoadworksPermanent -> PrimitiveColors.orange500
        is Warning.Type.SemiStationarySpeedCamera -> PrimitiveColors.purple500
        is Warning.Type.SectionControlEnd -> PrimitiveColors.grey200
        else -> PrimitiveColors.red500
    }
}

@Composable
private fun getTrackColor(state: UiState): Color {
    // Only SectionControlEnd swaps colors, giving a red track under a grey fill; every other type
    // uses a grey200 track.
    return when (state.type) {
        is Warning.Type.SectionControlEnd -> PrimitiveColors.red500
        else -> PrimitiveColors.grey200
    }
}

//region Methods - Preview

@Preview
@Composable
fun WarningBarPreview() {
    // Six bars side by side cover progress 0, 0.1, 0.25, 0.5, 0.75 and 1 across orange and red
    // types. They go through the private UiState overload, so no view model is needed.
    Row(verticalAlignment = Alignment.Top) {
        WarningBar(
            UiState(type = Warning.Type.RoadworksShort, progress = 0f),
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
        )
        WarningBar(
            UiState(type = Warning.Type.RoadworksPermanent, progress = 0.1f),
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
        )
        WarningBar(
            UiState(type = Warning.Type.MobileSpeedCamera(), progress = 0.25f),
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
        )
        WarningBar(
            UiState(type = Warning.Type.MobileSpeedCamera(), progress = 0.5f),
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
        )
        WarningBar(
            UiState(type = Warning.Type.Accident, progress = 0.75f),
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
        )
        WarningBar(
            UiState(type = Warning.Type.FixedSpeedCamera(), progress = 1f),
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
        )
    }
}

//endregion
