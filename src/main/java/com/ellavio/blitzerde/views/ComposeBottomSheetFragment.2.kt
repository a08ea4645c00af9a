package com.ellavio.blitzerde.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlin.time.Duration
import kotlinx.coroutines.launch

@Composable
private fun BottomSheetContainer(
    expanded: Boolean,
    widthFraction: Float,
    cornerRadius: Dp = PrimitiveSizes.contentSpacingL,
    content: @Composable ColumnScope.() -> Unit
) {
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    // Remembered so one tracker survives recomposition. It is reset at each drag start, so samples
    // never mix between gestures.
    val velocityTracker = remember {
        VelocityTracker()
    }
    val scope = rememberCoroutineScope()

    Box(contentAlignment = Alignment.TopStart) {
        // Collapsed, the sheet takes the full width at its content height. Expanded, it takes
        // widthFraction of the width and the full height.
        Surface(
            modifier = Modifier
                .fillMaxWidth(if (expanded) widthFraction else 1f)
                .align(Alignment.TopStart)
                .let { modifier -> if (expanded) modifier.fillMaxHeight() else modifier }
                .nestedScroll(nestedScrollInterop),
            shape = RoundedCornerShape(
                topStart = cornerRadius,
                topEnd = cornerRadius,
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        // Drags on the column are forwarded to the interop connection so the
                        // hosting view can move the sheet. Without this, dragging the sheet body
                        // would not reach the host.
                        detectVerticalDragGestures(
                            onDragStart = { velocityTracker.resetTracking() },
                            onVerticalDrag = { change: PointerInputChange, dragAmount: Float ->
                                velocityTracker.addPosition(change.uptimeMillis, change.position)
                                // Process the drag delta as if it is a preScroll gesture.
                                val offset =
                                    Offset(x = 0f, y = dragAmount)
                                val consumed = nestedScrollInterop.onPreScroll(
                                    offset,
                                    NestedScrollSource.Drag
                                )
                                if (consumed != Offset.Zero) {
                                    // The change is consumed only when the host took part of the
                                    // delta, so drags it ignores still reach the content.
                                    change.consume()
                                }
                            },
                            onDragEnd = {
                                val velocity = velocityTracker.calculateVelocity()
                                scope.launch {
                                    // Only vertical velocity is passed on because the sheet moves
                                    // vertically. The horizontal part of the tracked velocity is
                                    // dropped.
                                    nestedScrollInterop.onPreFling(Velocity(0f, velocity.y))
                                }
                            },
                            onDragCancel = {
                                scope.launch {
                                    // A cancelled drag ends with zero velocity, so the host
                                    // settles without fling momentum.
                                    nestedScrollInterop.onPreFling(Velocity.Zero)
                                }
                            }
                        )
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
        }
        // Drawn after the Surface so this 1dp strip lies over its bottom edge.
        Box(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .fillMaxWidth(if (expanded) 0.5f else 1f)
                .height(1.dp)
                .background(colorResource(R.color.dialog_background))
                .align(Alignment.BottomStart)
        )
    }
}

/**
 * A round close button that can show a countdown ring and click itself when the ring is full.
 */
@Composable
private fun CloseButton(
    autoCloseDuration: Duration? = null,
    backgroundColor: Color = colorResource(R.color.background),
    progressColor: Color = colorResource(R.color.primary),
    onClick: () -> Unit
) {
    val progress = remember { Animatable(0f) }
    if (autoCloseDuration != null) {
        // Keyed on the duration, so a new duration restarts the countdown from zero. If the button
        // leaves composition first, the effect is cancelled and onClick is not called.
        LaunchedEffect(autoCloseDuration) {
            progress.snapTo(0f)
            // The duration sets the tween length in milliseconds, so 5 seconds gives a 5000 ms
            // linear fill.
            progress.animateTo(1f, tween(autoCloseDuration.inWholeMilliseconds.toInt(), easing =
                LinearEasing))
            onClick.invoke()
        }
    }

    // Reading progress.value here recomposes the button on every animation frame.
    val hasAutoCloseProgress = autoCloseDuration != null && progress.value <= 1f
    Box(modifier = Modifier
        .padding(16.dp)
        .size(56.dp), contentAlignment = Alignment.Center) {
        IconButton(
            onClick = onClick, modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor, CircleShape)
        ) {
            Icon(Icons.Filled.Close, null, tint = colorResource(R.color.mainMapToolbar))
        }
        if (hasAutoCloseProgress) {
            CircularProgressIndicator(

                progress = progress.value,
                modifier = Modifier.fillMaxSize(),
                color = progressColor,
                strokeWidth = 4.dp,
                backgroundColor = backgroundColor,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

@Preview
@Composable
fun PreviewCloseButton() {
    BlitzerdeTheme {
        CloseButton(onClick = {})
    }
}
