/*
 * Draws a horizontal slider that snaps to a fixed number of evenly spaced steps, with optional
 * text labels under chosen steps. SteppedSlider clamps the incoming step, paints the track, fill,
 * dots and thumb on a Canvas, and turns taps and horizontal drags into step indices through
 * stepForX. The selection is only reported through the callback, so the caller owns it and must
 * pass it back in. stepX, stepForX and StepLabels share the same inset geometry (half the thumb
 * width at each end), so thumb, dots and labels line up only while all three compute it the same
 * way.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.math.roundToInt

private const val PREVIEW_STEP_NEAR = 4

/**
 * Labels are keyed by step index; steps 1 and 3 get none, so a label can be given for only some of
 * the steps.
 */
private val previewStepLabels = mapOf(
    0 to "Weit",
    2 to "Standard",
    PREVIEW_STEP_NEAR to "Nah",
)

/**
 * Segmented stepped slider with a fixed number of selectable steps.
 *
 * - use [stepCount] to define how many positions exist (e.g. 5 => steps [0..4])
 * - use [selectedStep] to control the current selection
 * - handle selection changes via [onStepSelected]
 * - optionally show aligned text [labels] for specific step indices
 *
 * Interaction behavior:
 * - tap anywhere on the track to jump directly to the nearest step
 * - drag horizontally to continuously snap while moving
 *
 * Visual behavior:
 * - active track fill is shown up to the thumb position
 * - every non-selected step is marked with a dot
 * - thumb is drawn as a rounded bar of [thumbWidth] x [thumbHeight] centered on the selected step
 *
 * Edge cases:
 * - [stepCount] must be >= 2
 * - out-of-range [selectedStep] is coerced into [0, stepCount - 1] internally
 */
@Composable
fun SteppedSlider(
    stepCount: Int,
    selectedStep: Int,
    onStepSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    labels: Map<Int, String> = emptyMap(),
    trackHeight: Dp = 16.dp,
    thumbWidth: Dp = 6.dp,
    thumbHeight: Dp = 30.dp,
    dotSize: Dp = 2.dp,
    activeColor: Color = PrimitiveColors.grey100,
    inactiveColor: Color = PrimitiveColors.grey400,
    thumbColor: Color = PrimitiveColors.greyWhite,
) {
    // stepX and stepForX scale by stepCount - 1, which needs at least one interval between steps.
    require(stepCount >= 2) { "stepCount must be >= 2" }

    // For example, with stepCount 5 a value of 7 becomes 4 and -1 becomes 0; the clamped value is
    // used for drawing only and is not reported back to the caller.
    val safeSelectedStep = selectedStep.coerceIn(0, stepCount - 1)
    // Both pointerInput blocks are keyed only on stepCount, so their gesture coroutines survive
    // recomposition; reading through these state holders lets them compare against the current
    // selection and call the newest callback instead of the values captured at start.
    val latestSelectedStep by rememberUpdatedState(safeSelectedStep)
    val latestOnStepSelected by rememberUpdatedState(onStepSelected)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXS),
        horizontalAlignment = Alignment.Start,
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(thumbHeight)
                .pointerInput(stepCount) {
                    // A tap reports the nearest step, and only when it differs from the current
                    // one.
                    detectTapGestures(
                        onTap = { tapOffset ->
                            val newStep = stepForX(
                                x = tapOffset.x,
                                widthPx = size.width.toFloat(),
                                thumbWidthPx = thumbWidth.toPx(),
                                stepCount = stepCount,
                            )
                            if (newStep != latestSelectedStep) latestOnStepSelected(newStep)
                        },
                    )
                }
                .pointerInput(stepCount) {
                    // Each move uses the pointer's absolute x rather than the drag delta, so the
                    // step follows the finger and a callback fires only when it crosses into
                    // another step.
                    detectHorizontalDragGestures { change: PointerInputChange, _ ->
                        val newStep = stepForX(
                            x = change.position.x,
                            widthPx = size.width.toFloat(),
                            thumbWidthPx = thumbWidth.toPx(),
                            stepCount = stepCount,
                        )
                        if (newStep != latestSelectedStep) latestOnStepSelected(newStep)
                    }
                },
        ) {
            val sizePx = size
            val thumbWidthPx = thumbWidth.toPx()
            val thumbHeightPx = thumbHeight.toPx()
            val trackHeightPx = trackHeight.toPx()
            val dotSizePx = dotSize.toPx()
            val cornerRadius = trackHeightPx / 2f
            // The thumb's centre travels only between half a thumb width from each edge, so at the
            // first or last step the thumb stays inside the canvas; e.g. width 300px and a 12px
            // thumb give offset 6 and travelWidth 288.
            val travelOffset = thumbWidthPx / 2f
            // The floor of 1 keeps a canvas narrower than the thumb from producing a zero or
            // negative travel width.
            val travelWidth = (sizePx.width - travelOffset - travelOffset).coerceAtLeast(1f)
            val trackTop = (sizePx.height - trackHeightPx) / 2f
            val centerY = sizePx.height / 2f
            // With the numbers above, stepCount 5 and step 2 give 6 + 288 * 0.5 = 150.
            val selectedX = stepX(
                travelOffset = travelOffset,
                travelWidth = travelWidth,
                stepCount = stepCount,
                step = safeSelectedStep,
            )

            // Layers paint in order (track, fill, dots, thumb), each later one covering the
            // earlier.
            drawRoundRect(
                color = inactiveColor,
                topLeft = Offset(x = 0f, y = trackTop),
                size = Size(width = sizePx.width, height = trackHeightPx),
                cornerRadius = CornerRadius(x = cornerRadius, y = cornerRadius),
            )

            // The fill width equals selectedX, so it ends under the thumb's centre; at step 0 it
            // is only travelOffset wide.
            drawRoundRect(
                color = activeColor,
                topLeft = Offset(x = 0f, y = trackTop),
                size = Size(width = selectedX, height = trackHeightPx),
                cornerRadius = CornerRadius(x = cornerRadius, y = cornerRadius),
            )

            repeat(stepCount) { step ->
                if (step != safeSelectedStep) {
                    // Dots left of the selection sit on the active fill and take the inactive
                    // colour, dots to the right sit on the inactive track and take the active
                    // colour, so each contrasts with what is under it; the radius is dotSize, so
                    // the dot's diameter is twice that.
                    drawCircle(
                        color = if (step < safeSelectedStep) inactiveColor else activeColor,
                        radius = dotSizePx,
                        center = Offset(
                            x = stepX(
                                travelOffset = travelOffset,
                                travelWidth = travelWidth,
                                stepCount = stepCount,
                                step = step,
                            ),
                            y = centerY,
                        ),
                    )
                }
            }

            // The canvas is exactly thumbHeight tall, so the thumb spans its full height; a corner
            // radius of half the thumb width rounds its ends completely.
            val thumbTop = (sizePx.height - thumbHeightPx) / 2f
            drawRoundRect(
                color = thumbColor,
                topLeft = Offset(x = selectedX - travelOffset, y = thumbTop),
                size = Size(width = thumbWidthPx, height = thumbHeightPx),
                cornerRadius = CornerRadius(x = travelOffset, y = travelOffset),
            )
        }

        // The label row is composed only when there is at least one label, so no empty row adds
        // spacing below the track.
        if (labels.isNotEmpty()) {
            StepLabels(
                stepCount = stepCount,
                labels = labels,
                thumbWidth = thumbWidth,
            )
        }
    }
}

/** Converts tap/drag x-position into the nearest supported step index. */
private fun stepForX(
    x: Float,
    widthPx: Float,
    thumbWidthPx: Float,
    stepCount: Int,
): Int {
    val travelOffset = thumbWidthPx / 2f
    val travelWidth = (widthPx - travelOffset - travelOffset).coerceAtLeast(1f)
    // This inverts stepX: with width 300, offset 6 and travel 288, x = 200 gives 194 / 288 ≈
    // 0.674. Points left or right of the travel range clamp to 0 or 1.
    val normalized = ((x - travelOffset) / travelWidth).coerceIn(0f, 1f)
    // Continuing, 0.674 * 4 ≈ 2.69 rounds to step 3, the nearest one.
    return (normalized * (stepCount - 1)).roundToInt()
}

/** Returns the center x-position for [step], accounting for thumb inset travel. */
private fun stepX(
    travelOffset: Float,
    travelWidth: Float,
    stepCount: Int,
    step: Int,
): Float = travelOffset + (travelWidth * (step / (stepCount - 1f)))

/**
 * Optional per-step text labels, aligned to the corresponding selectable step.
 *
 * Labels are centered around their step while being clamped to layout bounds so
 * edge labels do not get clipped.
 */
@Composable
private fun StepLabels(
    stepCount: Int,
    labels: Map<Int, String>,
    thumbWidth: Dp,
    modifier: Modifier = Modifier,
) {
    // Sorting by step keeps the child order equal to the placement order below, which pairs each
    // placeable with its step by list index.
    val sortedLabels = remember(labels) { labels.entries.sortedBy { it.key } }

    Layout(
        content = {
            sortedLabels.forEach { (_, label) ->
                Text(
                    text = label,
                    color = PrimitiveColors.grey100,
                    style = Typography.smallMedium,
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
    ) { measurables, constraints ->
        val totalWidth = constraints.maxWidth
        // Dropping the minimum width lets each Text measure to its own text width instead of being
        // stretched by the fillMaxWidth constraints.
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints.copy(minWidth = 0))
        }
        // The row is as tall as the tallest label.
        val totalHeight = placeables.maxOfOrNull { it.height } ?: 0
        val travelOffset = thumbWidth.toPx() / 2f
        // This repeats the canvas inset so that, at the same width, labels centre under the thumb
        // positions.
        val travelWidth = (totalWidth - travelOffset - travelOffset).coerceAtLeast(1f)

        layout(width = totalWidth, height = totalHeight) {
            sortedLabels.forEachIndexed { index, (step, _) ->
                val placeable = placeables[index]
                // The same formula as stepX.
                val centerX = travelOffset + (travelWidth * (step / (stepCount - 1f)))
                val unclampedX = (centerX - (placeable.width / 2f)).roundToInt()
                // For example, a 40px label at step 0 (centre 6) starts at -14 and is moved to 0;
                // at the last step (centre 294) it starts at 274 and is moved back to 260. The
                // floor of 0 covers a label wider than the row.
                val x = unclampedX.coerceIn(0, (totalWidth - placeable.width).coerceAtLeast(0))
                // placeRelative mirrors the x position in right-to-left layouts.
                placeable.placeRelative(x = x, y = 0)
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun SteppedSliderPreview() {
    // The preview keeps its own state and feeds the reported step back in, so interacting with it
    // moves the thumb.
    val selectedStep = remember { mutableIntStateOf(2) }

    Column(
        modifier = Modifier.padding(PrimitiveSizes.contentSpacingL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SteppedSlider(
            stepCount = 5,
            selectedStep = selectedStep.intValue,
            onStepSelected = { selectedStep.intValue = it },
            labels = previewStepLabels,
        )
    }
}

@Composable
@Preview(showBackground = true, name = "SteppedSlider - Start")
private fun SteppedSliderStartPreview() {
    Column(
        modifier = Modifier.padding(PrimitiveSizes.contentSpacingL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The callback ignores the reported step, so this preview always shows the thumb at the
        // first step.
        SteppedSlider(
            stepCount = 5,
            selectedStep = 0,
            onStepSelected = {},
            labels = previewStepLabels,
        )
    }
}
