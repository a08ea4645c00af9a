/*
 * Draws a custom slider on a single Canvas: a track split by a gap around a pill-shaped thumb,
 * optional stop dots, and a thumb that narrows while pressed. The caller's value becomes a 0..1
 * fraction held in the local draft state. Both pointer drags and accessibility setProgress go
 * through applyValue, which snaps via snap, writes draft and latestValue, then calls
 * onValueChange. When a gesture ends, onValueChangeFinished receives latestValue. valueForX and
 * the draw block both keep half the resting thumb width free at each end, so a touch maps to the
 * spot where the thumb is drawn.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlin.math.roundToInt

/**
 * Duration of the width tween each time the thumb is pressed or released.
 */
private const val PRESS_ANIMATION_MS = 100

/**
 * steps counts stop positions including both ends, and 0 or 1 means continuous. For example, steps
 * = 5 over 0..1 allows 0, 0.25, 0.5, 0.75 and 1. A value outside valueRange is clamped for
 * drawing, but the semantics receive it unchanged.
 */
@Composable
public fun CompatSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onValueChangeFinished: ((Float) -> Unit)? = null,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    trackHeight: Dp = 16.dp,
    thumbWidth: Dp = 4.dp,
    pressedThumbWidth: Dp = 2.dp,
    thumbHeight: Dp = 44.dp,
    trackGap: Dp = 6.dp,
    innerCornerRadius: Dp = 2.dp,
    stopIndicatorSize: Dp = 4.dp,
    stopIndicatorInset: Dp = 8.dp,
    activeTrackColor: Color = if (enabled) PrimitiveColors.grey100 else PrimitiveColors.grey400,
    inactiveTrackColor: Color = if (enabled) PrimitiveColors.grey400 else PrimitiveColors.grey600,
    thumbColor: Color = activeTrackColor,
    activeTickColor: Color = inactiveTrackColor,
    inactiveTickColor: Color = activeTrackColor,
) {
    // Throws IllegalArgumentException for an empty or reversed range. This also keeps span
    // positive, so the divisions by span below cannot divide by zero.
    require(valueRange.endInclusive > valueRange.start) { "valueRange must be increasing" }
    val span = valueRange.endInclusive - valueRange.start
    // Example: value 30 in 0..100 gives 0.3, and any value outside the range clamps to 0 or 1.
    val coercedValue = ((value - valueRange.start) / span).coerceIn(0f, 1f)

    // Lokaler Zustand der Thumb-Position als Anteil 0..1.
    val draft = remember { mutableFloatStateOf(coercedValue) }
    // Re-syncs draft whenever the caller's value maps to a new fraction. During a drag, applyValue
    // writes draft directly, so the thumb moves before the caller recomposes.
    LaunchedEffect(coercedValue) { draft.value = coercedValue }

    // Drives the thumb width. It is set true on down and false once the tracked pointer lifts or
    // drops out of the events.
    val isPressed = remember { mutableStateOf(false) }
    val thumbWidthTarget = if (isPressed.value) pressedThumbWidth else thumbWidth
    val animatedThumbWidth = animateDpAsState(
        targetValue = thumbWidthTarget,
        animationSpec = tween(durationMillis = PRESS_ANIMATION_MS),
        label = "thumbWidth",
    )
    // Holds the last snapped value that was emitted, so onValueChangeFinished reports what
    // onValueChange last received rather than the value parameter.
    val latestValue = remember { mutableFloatStateOf(value) }
    // The gesture coroutine lives across recompositions, so it reads these holders to reach the
    // newest callbacks without restarting pointerInput.
    val currentOnValueChange = rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished = rememberUpdatedState(onValueChangeFinished)

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(thumbHeight)
            .semantics {
                // steps - 2 turns the stop count into the number of interior stops; for example,
                // steps 5 gives 3. Values of 0 or 1 coerce to 0, which means continuous.
                progressBarRangeInfo = ProgressBarRangeInfo(value, valueRange, (steps - 2).coerceAtLeast(0))
                if (enabled) {
                    // A value set through accessibility follows the same snapping path as touch.
                    // Because there is no drag, it reports finished at once and returns true as
                    // handled.
                    setProgress { newValue ->
                        applyValue(valueRange, steps, span, onValueChange, draft, latestValue, newValue)
                        onValueChangeFinished?.invoke(latestValue.floatValue)
                        true
                    }
                }
            }
            .pointerInput(enabled, steps, valueRange) {
                // A disabled slider installs no gesture handling. Since enabled is a key, the
                // block restarts when it toggles.
                if (!enabled) return@pointerInput
                // Uses the resting thumb width, not the animated one, matching the inset used in
                // the draw block.
                val thumbPxForGesture = thumbWidth.toPx()
                awaitEachGesture {
                    // requireUnconsumed = false lets a down that was already consumed elsewhere
                    // still start a drag.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    isPressed.value = true
                    down.consume()
                    // A tap moves the thumb straight to the touched position before any movement.
                    applyValue(valueRange, steps, span, currentOnValueChange.value, draft, latestValue, valueForX(down.position.x, size.width.toFloat(), thumbPxForGesture, valueRange))
                    var event = awaitPointerEvent()
                    // Only the pointer that started the gesture is followed, and any other fingers
                    // are ignored.
                    var change = event.changes.firstOrNull { it.id == down.id }
                    // The loop ends when that pointer lifts or no longer appears in an event. In
                    // both cases the press state resets below.
                    while (change != null && change.pressed) {
                        applyValue(valueRange, steps, span, currentOnValueChange.value, draft, latestValue, valueForX(change.position.x, size.width.toFloat(), thumbPxForGesture, valueRange))
                        change.consume()
                        event = awaitPointerEvent()
                        change = event.changes.firstOrNull { it.id == down.id }
                    }
                    isPressed.value = false
                    // Fires once per gesture with the last emitted snapped value.
                    currentOnValueChangeFinished.value?.invoke(latestValue.floatValue)
                }
            },
    ) {
        val trackHeightPx = trackHeight.toPx()
        val trackCornerPx = innerCornerRadius.toPx()
        val gapPx = trackGap.toPx()
        val thumbPx = thumbWidth.toPx()
        // Half the thumb width stays free at each end, so the thumb fits inside the canvas at
        // fraction 0 and 1.
        val inset = thumbPx / 2f
        val trackEndX = size.width - inset
        // coerceAtLeast(1f) keeps the span positive on very narrow canvases.
        val trackSpan = (trackEndX - inset).coerceAtLeast(1f)
        val centerY = size.height / 2f
        val trackTop = centerY - trackHeightPx / 2f
        val trackBottom = trackTop + trackHeightPx
        // Example: width 300 px with a 12 px thumb gives inset 6 and trackSpan 288. Fraction 0.5
        // then puts the thumb center at 150.
        val thumbCenterX = inset + draft.value * trackSpan

        // Linke Bahn (active, Segment links vom Thumb).
        val leftEnd = thumbCenterX - gapPx
        // The active segment is skipped once the thumb is so near the left edge that the gap
        // covers it. Its outer end is fully rounded with half the track height, and the end beside
        // the thumb uses innerCornerRadius.
        if (leftEnd > 0f) {
            drawTrackSegment(
                leftX = 0f,
                rightX = leftEnd,
                top = trackTop,
                bottom = trackBottom,
                outerLeft = trackHeightPx / 2f,
                outerRight = trackCornerPx,
                color = activeTrackColor,
            )
        }

        // Rechte Bahn (inactive, Segment rechts vom Thumb).
        val rightStart = thumbCenterX + gapPx
        // Mirrors the left segment: it is skipped when the gap reaches past the right edge, and
        // the fully rounded end is on the right.
        if (rightStart < size.width) {
            drawTrackSegment(
                leftX = rightStart,
                rightX = size.width,
                top = trackTop,
                bottom = trackBottom,
                outerLeft = trackCornerPx,
                outerRight = trackHeightPx / 2f,
                color = inactiveTrackColor,
            )
        }

        // Diskrete Indikator-Punkte entlang `valueRange`, einer pro Stufe; der Punkt der aktuellen
        // Stufe entfällt. Bei `steps <= 1` keine Dots.
        if (steps > 1) {
            val tickRadius = stopIndicatorSize.toPx() / 2f
            val insetPx = stopIndicatorInset.toPx()
            val totalSegments = steps - 1
            // `stopIndicatorInset` wird auf die halbe Segmentbreite begrenzt.
            val segmentSpan = trackSpan / totalSegments
            // Example: trackSpan 288 with steps 5 gives segmentSpan 72. An inset of 24 px stays
            // under the cap of 36, so dots run from 30 to 270 at 60 px apart.
            val clampedInset = insetPx.coerceAtMost(segmentSpan / 2f)
            val tickStart = inset + clampedInset
            val tickEndX = trackEndX - clampedInset
            val tickSpan = (tickEndX - tickStart).coerceAtLeast(0f)
            // Rounds the thumb fraction to the nearest stop, so that stop's dot hides under the
            // thumb. For example, 0.3 × 4 = 1.2 rounds to 1.
            val activeIndex = (draft.value * totalSegments).roundToInt()
            for (i in 0 until steps) {
                if (i == activeIndex) continue
                val positionFraction = i.toFloat() / (steps - 1).toFloat()
                val cx = tickStart + tickSpan * positionFraction
                // Dots left of the thumb center sit on the active track. By default they take the
                // inactive track color, and the reverse holds on the right, so they contrast.
                val color = if (cx < thumbCenterX) activeTickColor else inactiveTickColor
                drawCircle(color = color, radius = tickRadius, center = Offset(cx, centerY))
            }
        }

        // Thumb: Pill mit der Höhe `thumbHeight`. Breite animiert beim Drücken via `animateDpAsState`.
        val thumbPxAnimated = animatedThumbWidth.value.toPx()
        val thumbHeightPx = thumbHeight.toPx()
        val thumbHalfPxAnimated = thumbPxAnimated / 2f
        val thumbTop = centerY - thumbHeightPx / 2f
        drawRoundRect(
            color = thumbColor,
            topLeft = Offset(thumbCenterX - thumbHalfPxAnimated, thumbTop),
            size = Size(thumbPxAnimated, thumbHeightPx),
            cornerRadius = CornerRadius(thumbHalfPxAnimated),
        )
    }
}

/** Mappt eine X-Pixelposition (Track-relativ mit Thumb-Inset) auf den `valueRange`. */
private fun valueForX(x: Float, widthPx: Float, thumbWidthPx: Float, valueRange: ClosedFloatingPointRange<Float>): Float {
    // Uses the same inset as the draw block. Example: width 300 and thumb 12 make x = 150 give
    // fraction 144 / 288 = 0.5, which is 50 in 0..100. An x inside the inset clamps to an end.
    val inset = thumbWidthPx / 2f
    val span = (widthPx - inset - inset).coerceAtLeast(1f)
    val fraction = ((x - inset) / span).coerceIn(0f, 1f)
    return valueRange.start + fraction * (valueRange.endInclusive - valueRange.start)
}

/** Snap auf die nächste diskrete Stufe (steps > 1) oder direkter Clamp (steps <= 1), dann `onValueChange` feuern. */
private fun applyValue(valueRange: ClosedFloatingPointRange<Float>, steps: Int, span: Float, onValueChange: (Float) -> Unit, draft: MutableFloatState, latestValue: MutableFloatState, newValue: Float) {
    // draft is written before onValueChange fires, so the thumb redraws at the snapped fraction
    // even if the caller ignores the new value.
    val snapped = snap(newValue, valueRange, steps)
    draft.value = ((snapped - valueRange.start) / span).coerceIn(0f, 1f)
    latestValue.floatValue = snapped
    onValueChange(snapped)
}

/** Klemmt [value] in den `valueRange` und rundet bei `steps > 1` auf eine von `steps` gleichmäßig verteilten Stufen. */
private fun snap(value: Float, valueRange: ClosedFloatingPointRange<Float>, steps: Int): Float {
    // Example: 0.3 with steps 5 gives 0.3 × 4 = 1.2, which rounds to 1 and returns 0.25.
    // roundToInt rounds halves up, so 0.375 gives 1.5, then 2, then 0.5.
    val clamped = value.coerceIn(valueRange.start, valueRange.endInclusive)
    if (steps <= 1) return clamped
    val fraction = ((clamped - valueRange.start) / (valueRange.endInclusive - valueRange.start)).coerceIn(0f, 1f)
    val totalSegments = (steps - 1).toFloat()
    val snappedFraction = ((fraction * totalSegments).roundToInt() / totalSegments)
    return valueRange.start + snappedFraction * (valueRange.endInclusive - valueRange.start)
}

/**
 * Zeichnet ein abgerundetes Track-Segment von [leftX] bis [rightX] mit dem Radius [outerLeft] an den
 * linken und [outerRight] an den rechten Ecken.
 */
private fun DrawScope.drawTrackSegment(
    leftX: Float,
    rightX: Float,
    top: Float,
    bottom: Float,
    outerLeft: Float,
    outerRight: Float,
    color: Color,
) {
    // Both corners on each side share one radius, so only the left end and the right end differ.
    val path = Path()
    path.addRoundRect(
        RoundRect(
            left = leftX,
            top = top,
            right = rightX,
            bottom = bottom,
            topLeftCornerRadius = CornerRadius(outerLeft),
            topRightCornerRadius = CornerRadius(outerRight),
            bottomRightCornerRadius = CornerRadius(outerRight),
            bottomLeftCornerRadius = CornerRadius(outerLeft),
        ),
    )
    drawPath(path, color)
}

// region Previews

private const val PREVIEW_CONTINUOUS_VALUE = 0.4f
/**
 * With steps 5 in the preview below, this puts the thumb on the first stop, so that stop's dot is
 * hidden.
 */
private const val PREVIEW_DISCRETE_VALUE = 0f

@Preview
@Composable
private fun CompatSliderContinuousPreview() {
    // The value lives in state so that dragging in an interactive preview moves the thumb.
    val sliderValue = remember { mutableFloatStateOf(PREVIEW_CONTINUOUS_VALUE) }
    Column(modifier = Modifier.padding(PrimitiveSizes.contentSpacingL)) {
        CompatSlider(value = sliderValue.floatValue, onValueChange = { sliderValue.floatValue = it })
    }
}

@Preview
@Composable
private fun CompatSliderDiscretePreview() {
    val sliderValue = remember { mutableFloatStateOf(PREVIEW_DISCRETE_VALUE) }
    Column(modifier = Modifier.padding(PrimitiveSizes.contentSpacingL)) {
        // 5 Stufen inkl. Endpunkte.
        CompatSlider(value = sliderValue.floatValue, onValueChange = { sliderValue.floatValue = it }, steps = 5)
    }
}

@Preview
@Composable
private fun CompatSliderWithMiddleValuePreview() {
    // The value is fixed and onValueChange does nothing, so draft tracks the value on screen only
    // during a drag, and each new fixed value resets it.
    Column(modifier = Modifier.padding(PrimitiveSizes.contentSpacingL)) {
        // 0..1 mit 5 Stufen.
        CompatSlider(value = 0.25f, onValueChange = {}, steps = 5)
    }
}

@Preview
@Composable
private fun CompatSliderDisabledPreview() {
    Column(modifier = Modifier.padding(PrimitiveSizes.contentSpacingL)) {
        // With enabled false, neither pointer handling nor setProgress is installed, so this
        // slider only displays its value.
        CompatSlider(value = 0.3f, onValueChange = {}, enabled = false, activeTrackColor = PrimitiveColors.grey400, thumbColor = PrimitiveColors.grey400)
    }
}

// endregion
