/*
 * Compose modifier extensions for layout, input handling and background or shadow drawing. The
 * blurred background depends on a composition local, so a screen has to provide LocalHazeState
 * higher in the tree before the blur appears; without it, and in previews, only a solid fill is
 * drawn.
 */
package com.ellavio.blitzerde.shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect

@Composable
fun Modifier.squareContent(): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // The box takes the larger side and centers the child: a child measured 40x20 gives a
        // 40x40 box with the child placed at (0, 10).
        val maxSize = maxOf(placeable.width, placeable.height)
        layout(maxSize, maxSize) {
            val xCenter = (maxSize - placeable.width) / 2
            val yCenter = (maxSize - placeable.height) / 2
            placeable.placeRelative(xCenter, yCenter)
        }
    }

@Composable
inline fun Modifier.applyIf(
    condition: Boolean,
    modifier: @Composable Modifier.() -> Modifier
): Modifier =
    if (condition) then(Modifier.modifier()) else this

/**
 * Keying pointerInput on Unit keeps the same tap detector across recompositions.
 */
fun Modifier.blockClick() = then(pointerInput(Unit) {
    detectTapGestures(
        onTap = {
            // Consume taps so they do not reach content underneath
        }
    )
})

fun Modifier.noIndicationClickable(onClick: () -> Unit) = then(
    clickable(
        interactionSource = NoRippleInteractionSource(),
        indication = null,
        onClick = onClick
    )
)

/**
 * Null by default, which makes hazeBackground draw only a plain background.
 */
val LocalHazeState: ProvidableCompositionLocal<HazeState?> = staticCompositionLocalOf { null }

@Composable
fun Modifier.hazeBackground(color: Color): Modifier {
    val hazeState = LocalHazeState.current
    val inspectionMode = LocalInspectionMode.current
    // Inspection mode and a missing haze state both skip the blur effect.
    return if (!inspectionMode && hazeState != null) {
        val hazeTint = HazeTint(color)
        // The solid color is drawn beneath the haze effect, and the same tint is also passed as
        // the fallback tint.
        background(color).hazeEffect(
            state = hazeState,
            style = HazeStyle(
                backgroundColor = color,
                tint = hazeTint,
                blurRadius = 4.dp,
                fallbackTint = hazeTint
            )
        )
    } else {
        background(color)
    }
}

fun Modifier.dropShadow(
    shape: ShadowShape = ShadowShape.Circle,
    color: Color = Color.Black.copy(alpha = 0.15f),
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 8.dp,
    padding: Dp = 0.dp
): Modifier {
    return drawBehind {
        val paddingPx = padding.toPx()

        drawIntoCanvas { canvas ->
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            frameworkPaint.isAntiAlias = true
            // The paint itself is transparent, so only its shadow layer is visible and the shape
            // just casts the shadow.
            frameworkPaint.color = android.graphics.Color.TRANSPARENT
            frameworkPaint.setShadowLayer(
                blurRadius.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                color.toArgb()
            )
            when (shape) {
                ShadowShape.Rectangle -> {
                    // Padding insets every edge: with 4px padding on a 100x50 area the rectangle
                    // spans (4, 4) to (96, 46).
                    canvas.drawRect(
                        paddingPx,
                        paddingPx,
                        size.width - paddingPx,
                        size.height - paddingPx,
                        paint
                    )
                }
                ShadowShape.Circle -> {
                    // Radius is half the shorter side minus padding: a 100x60 area with 5px
                    // padding gives a radius of 25.
                    canvas.drawCircle(
                        center,
                        size.minDimension / 2f - paddingPx,
                        paint
                    )
                }
                ShadowShape.Triangle -> {
                    val path = Path()
                    // Apex at top center and base along the bottom, each point inset by the
                    // padding.
                    path.moveTo(size.width / 2f, paddingPx)
                    path.lineTo(size.width - paddingPx, size.height - paddingPx)
                    path.lineTo(paddingPx, size.height - paddingPx)
                    path.close()
                    canvas.drawPath(path, paint)
                }
            }
        }
    }
}
