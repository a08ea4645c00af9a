/*
 * Draws a vertical progress bar for a road warning, with the warning's icon moving along it as
 * progress changes. The stateful entry point collects a nullable UiState from WarningBarViewModel
 * and animates the bar in while a state exists and out again when it turns null. A second public
 * overload turns one UiState into drawing inputs: an icon resource from WarningIconProvider,
 * theme-dependent background and content colours, and a per-type progress colour, track colour and
 * shadow shape from the private extension helpers near the end. The private overload does the
 * layout and drawing, animating progress and deriving the icon's vertical offset from the measured
 * bar height. Previews at the end render several warning types and progress values side by side.
 */
package com.ellavio.blitzerde.screens.content.components.warningbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.ShadowShape
import com.ellavio.blitzerde.shared.compose.dropShadow
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

/**
 * Stateful entry point that hides the whole bar while the view model's state is null. The modifier
 * is forwarded to the stateless overload, so it applies to the bar inside the animation, not to
 * the AnimatedVisibility container.
 */
@Composable
fun WarningBar(
    modifier: Modifier = Modifier,
    model: WarningBarViewModel = viewModel(),
) {
    // collectAsState recomposes this function on every emission; the value is the current UiState,
    // or null when nothing should be shown.
    val uiState = model.state.collectAsState().value
    // Ref is a plain holder kept across recompositions rather than snapshot state, so writing to
    // it during composition below does not schedule another recomposition.
    val lastUiState = remember { Ref<WarningBarViewModel.UiState>() }

    // Keep the last non-null state so the exit animation still has content to show
    lastUiState.value = uiState ?: lastUiState.value

    // slideInHorizontally { it } starts the content offset by its own full width, so the bar
    // enters from the right edge and leaves the same way, each combined with a fade.
    AnimatedVisibility(
        visible = uiState != null,
        enter = slideInHorizontally { it } + fadeIn(),
        exit = slideOutHorizontally { it } + fadeOut(),
    ) {
        // Renders from lastUiState instead of uiState because uiState is already null while the
        // exit animation runs; if no state has ever arrived, nothing is drawn.
        lastUiState.value?.let { WarningBar(state = it, modifier = modifier) }
    }
}

/**
 * Maps one UiState to the inputs of the private overload. The background and content colours
 * (labels and car icon) depend only on the theme, while the progress colour, track colour and
 * shadow shape depend on the warning type.
 */
@Composable
fun WarningBar(
    state: WarningBarViewModel.UiState,
    modifier: Modifier = Modifier,
) {
    // The reduced icon variant is looked up through the current Context on each recomposition of
    // this overload.
    val iconProvider = WarningIconProvider
    val iconRes =
        iconProvider.getReducedIconResource(LocalContext.current, state.type)

    val isLightMode = MaterialTheme.colors.isLight

    val progressBackgroundColor =
        if (isLightMode) {
            PrimitiveColors.grey80015 // Dark color in light mode
        } else {
            PrimitiveColors.grey10010 // Light color in dark mode
        }

    val progressDisplayColor =
        if (isLightMode) {
            PrimitiveColors.grey800 // Dark color in light mode
        } else {
            PrimitiveColors.grey100 // Light color in dark mode
        }

    // Progress is passed through as is; the private overload clamps it to 0..1 only when turning
    // it into a position.
    WarningBar(
        modifier = modifier,
        progress = state.progress,
        progressColor = state.getProgressColor(),
        trackColor = state.getTrackColor(),
        iconRes = iconRes,
        shape = state.type.getShadowShape(),
        backgroundColor = progressBackgroundColor,
        contentColor = progressDisplayColor,
    )
}

/**
 * Stateless drawing of the bar. Progress is animated, turned into a y position within the measured
 * bar height, and used both to split the bar into a progressColor part above and a trackColor part
 * below and to offset the icon. barWidth is the drawn bar thickness, and labelOffset moves the
 * icon upward relative to that position.
 */
@Composable
private fun WarningBar(
    progress: Float, // icon position: 0.0 = top, 1.0 = bottom
    iconRes: Int,
    modifier: Modifier = Modifier,
    shape: ShadowShape = ShadowShape.Circle,
    barWidth: Dp = 8.dp,
    labelOffset: Dp = 20.dp,
    progressColor: Color = PrimitiveColors.red500,
    trackColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    contentColor: Color = PrimitiveColors.grey100,
) {
    // Pixel values are read from LocalDensity during composition so the Canvas lambda can work
    // entirely in pixels.
    val density = LocalDensity.current
    val barWidthPx = with(density) { barWidth.toPx() }
    val labelOffsetPx = with(density) { labelOffset.toPx() }

    // Each new progress target starts a 1000 ms linear animation from the current animated value,
    // so the icon glides instead of jumping when the view model emits a new value.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(1000, easing = LinearEasing),
    )

    // Stacks the background pill and the content column, both centred; the overall height comes
    // from the caller's modifier.
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // Rounded 24 dp wide background behind the bar, ending 8 dp above the bottom of the outer
        // Box.
        Box(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(bottom = 8.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .hazeBackground(
                        color = backgroundColor,
                    )
                    .width(24.dp),
        )
        // Top-to-bottom layout: two fixed labels, a spacer, the bar area that takes all remaining
        // height, then the car icon.
        Column(
            modifier = Modifier.padding(top = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both label texts are literals and do not change with state or progress.
            Text(
                text = "1",
                color = contentColor,
                fontSize = PrimitiveTextUnits.extraSmall,
                fontWeight = FontWeight(700),
            )
            Text(
                text = "km",
                color = contentColor,
                fontSize = 8.sp,
            )

            Spacer(modifier = Modifier.height(4.dp))

            // weight(1f) gives this area whatever height is left after the labels, spacer and car
            // icon, so the bar length follows the space the caller provides.
            Box(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(bottom = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Height in pixels of the 64 dp box below, written after layout. It is 0 until the
                // first layout reports it, so the first frame computes a position of 0. Inside the
                // Canvas lambda, this.size refers to the draw area, not this variable.
                var size by remember { mutableIntStateOf(0) }
                // The 64 dp width matches the icon size; onGloballyPositioned stores the height
                // after each layout, and a changed value triggers recomposition with the new
                // position.
                Box(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .width(64.dp)
                            .align(Alignment.Center)
                            .onGloballyPositioned { layout ->
                                size = layout.size.height
                            },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Taking 1 minus the progress here and 1 minus again below nets out to the
                    // progress clamped to 0..1: 1.3 becomes 0 here, putting the position at the
                    // full height, and -0.2 becomes 1, putting it at 0.
                    val clampedAnimatedProgress = (1 - animatedProgress).coerceIn(0f, 1f)
                    // Position from the top in pixels: with a measured height of 400 px and
                    // progress 0.25, the clamped value is 0.75 and the position is 100 px.
                    val animatedProgressYPx = size * (1 - clampedAnimatedProgress)
                    // The canvas fills the measured box, so trackHeight and the position share one
                    // scale once size has been measured.
                    androidx.compose.foundation.Canvas(modifier = Modifier.fillMaxSize()) {
                        val trackHeight = this.size.height

                        // Left x that centres a bar of barWidthPx in the canvas: for a 64 dp
                        // canvas and the default 8 dp bar this is 32 - 4 = 28 dp.
                        val centerX = (this.size.width / 2f) - (barWidthPx / 2f)

                        // The full length is first painted in progressColor; the track rectangle
                        // is drawn over it from the position downward, leaving progressColor
                        // visible only above the position.
                        drawRoundRect(
                            color = progressColor,
                            topLeft = Offset(centerX, 0f),
                            size = Size(barWidthPx, this.size.height),
                            cornerRadius =
                                CornerRadius(
                                    barWidthPx / 2f,
                                ),
                        )

                        // Skips the track once the position reaches the bottom, as at progress 1,
                        // so no zero-height rectangle is drawn.
                        if (animatedProgressYPx < trackHeight) {
                            drawRoundRect(
                                color = trackColor,
                                topLeft = Offset(centerX, animatedProgressYPx),
                                size = Size(barWidthPx, trackHeight - animatedProgressYPx),
                                cornerRadius =
                                    CornerRadius(
                                        barWidthPx / 2f,
                                    ),
                            )
                        }
                    }
                    // Icon follows the current progress position on the bar
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = "Warning Icon",
                        modifier =
                            Modifier
                                .size(64.dp)
                                .padding(4.dp)
                                .offset(
                                    y =
                                        with(density) { (animatedProgressYPx - labelOffsetPx).toDp() }
                                            .let {
                                                // With d as the position minus labelOffset, this
                                                // keeps d between -20 dp and 0, never goes below -20
                                                // dp, returns 0 for d in 0..20 dp and d minus 20 dp
                                                // above that. With the default 20 dp labelOffset, a
                                                // position of 0 gives -20 dp, 30 dp gives 0 and 100
                                                // dp gives 60 dp.
                                                minOf(maxOf(-20.dp, it), maxOf(0.dp, it - 20.dp))
                                            },
                                )
                                .dropShadow(
                                    shape = shape,
                                    blurRadius = 3.dp,
                                ),
                    )
                }
            }

            // Car icon at the foot of the bar, tinted with contentColor so it follows the theme
            // like the labels.
            Image(
                painter = painterResource(R.drawable.ic_drivecast_car),
                contentDescription = "Warning Icon",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(contentColor),
            )
        }
    }
}

/**
 * Colour of the bar above the icon. Only the first listed branch is a type check; the other listed
 * types are compared with equals against those values. Types not listed, such as FixedSpeedCamera
 * in the previews, get red.
 */
@Composable
private fun WarningBarViewModel.UiState.getProgressColor(): Color =
    when (type) {
        is Warning.Type.MobileSpeedCamera,
        Warning.Type.MobileRedLightCamera,
        Warning.Type.MobileDistanceCheckCamera,
        Warning.Type.Accident,
        Warning.Type.EndOfTailback,
        Warning.Type.Obstacle,
        Warning.Type.BreakdownVehicle,
        Warning.Type.ObstructedView,
        Warning.Type.Slippery,
        Warning.Type.RoadworksShort,
        Warning.Type.RoadworksPermanent,
        -> PrimitiveColors.orange500

        is Warning.Type.SemiStationarySpeedCamera -> PrimitiveColors.purple500
        is Warning.Type.SectionControlEnd -> PrimitiveColors.grey200
        else -> PrimitiveColors.red500
    }

/**
 * Colour of the bar below the icon. SectionControlEnd reverses the usual scheme, pairing a red
 * track with the grey200 progress colour from getProgressColor; every other type gets a neutral
 * grey chosen by the current theme.
 */
@Composable
private fun WarningBarViewModel.UiState.getTrackColor(): Color =
    when (type) {
        is Warning.Type.SectionControlEnd -> PrimitiveColors.red500
        else ->
            if (MaterialTheme.colors.isLight) {
                PrimitiveColors.grey100
            } else {
                PrimitiveColors.grey300
            }
    }

/**
 * Shape of the drop shadow behind the icon: triangles for the listed road hazards, rectangles for
 * section control start and end, circles for all others. Unlike the colour helpers it uses type
 * checks only and reads no composition locals, so it is not composable.
 */
private fun Warning.Type.getShadowShape(): ShadowShape =
    when (this) {
        is Warning.Type.Accident,
        is Warning.Type.Obstacle,
        is Warning.Type.EndOfTailback,
        is Warning.Type.Slippery,
        is Warning.Type.ObstructedView,
        is Warning.Type.BreakdownVehicle,
        is Warning.Type.RoadworksShort,
        is Warning.Type.RoadworksPermanent,
        -> ShadowShape.Triangle

        is Warning.Type.SectionControlEnd,
        is Warning.Type.SectionControlStart,
        -> ShadowShape.Rectangle

        else -> ShadowShape.Circle
    }

/**
 * Previews of the circle shadow for three circle-shaped types at increasing progress; each bar
 * fills the preview height inside 16 dp padding.
 */
@Preview(
    name = "Shadow - Circle",
    group = "Shadow preview",
)
@Composable
private fun CircleShadowPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.FixedSpeedCamera(),
                    progress = 0.25f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.MobileSpeedCamera(),
                    progress = 0.5f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.SemiStationarySpeedCamera(),
                    progress = 0.75f,
                ),
        )
    }
}

/**
 * Previews of the triangle shadow for three hazard types at 0.25, 0.5 and 0.75 progress.
 */
@Preview(
    name = "Shadow - Triangle",
    group = "Shadow preview",
)
@Composable
private fun TriangleShadowPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.Accident,
                    progress = 0.25f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.RoadworksShort,
                    progress = 0.5f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.Obstacle,
                    progress = 0.75f,
                ),
        )
    }
}

/**
 * Previews of the rectangle shadow for section control start and end, the latter also showing the
 * red track with the grey progress colour.
 */
@Preview(
    name = "Shadow - Rectangle",
    group = "Shadow preview",
)
@Composable
private fun RectangleShadowPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.SectionControlStart(Speed.fromKmh(50.0)),
                    progress = 0.25f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.SectionControlEnd(),
                    progress = 0.75f,
                ),
        )
    }
}

/**
 * Shows one bar at each of progress 0, 0.25, 0.5, 0.75 and 1: at 0 the track covers the whole bar,
 * and at 1 the track is not drawn and the whole bar is in progress colour.
 */
@Preview(
    name = "Progress Stages",
    group = "Progress preview",
)
@Composable
private fun ProgressStagesPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.MobileSpeedCamera(null, true),
                    progress = 0f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.MobileSpeedCamera(Speed.fromKmh(50.0)),
                    progress = 0.25f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.FixedSpeedCamera(null, true),
                    progress = 0.5f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.MobileSpeedCamera(),
                    progress = 0.75f,
                ),
        )
        WarningBar(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(16.dp),
            state =
                WarningBarViewModel.UiState(
                    type = Warning.Type.MobileSpeedCamera(),
                    progress = 1f,
                ),
        )
    }
}
