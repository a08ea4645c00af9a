/*
 * Circular icon buttons with an optional timed auto click. The painter and image vector overloads
 * tint their image with an animated content colour and pass everything on to the general overload,
 * which takes the icon as a slot. That overload draws a Material Surface whose colours animate
 * between the enabled and disabled sets, uses a custom ripple colour, and paints a progress fill
 * behind the icon. When autoClickDuration is positive, an effect keyed on autoClickKey fills the
 * progress over that time and then fires onAutoClick, or onClick if that is null; a new key
 * restarts the countdown.
 */
package com.ellavio.blitzerde.shared.compose.components

import android.os.SystemClock
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Surface
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlin.time.Duration
import kotlinx.coroutines.launch

/**
 * Holds the Size enum under the same name as the composables, so callers write
 * IconButton.Size.Medium.
 */
object IconButton {
    /**
     * Sets the icon size through getIconSize and the inner padding through getContentPadding;
     * Medium, Large and ExtraLarge share one padding and differ only in icon size.
     */
    enum class Size {
        Small,
        Medium,
        Large,
        ExtraLarge,
    }
}

@Composable
 fun IconButton(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    autoClickKey: Int = 0,
    size: IconButton.Size = IconButton.Size.Medium,
    autoClickDuration: Duration? = null,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    containerColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    borderColor: Color = Color.Transparent,
    progressColor: Color = PrimitiveColors.greyWhite25,
    disabledContainerColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onAutoClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The image is tinted with its own animated colour because the ColorFilter below sets the tint
    // directly, separate from the content colour the general overload gives the Surface.
    val animatedContentColor by animateColorAsState(
        if (enabled) {
            contentColor
        } else {
            disabledContentColor
        }
    )
    IconButton(
        modifier = modifier,
        enabled = enabled,
        autoClickDuration = autoClickDuration,
        autoClickKey = autoClickKey,
        size = size,
        source = source,
        elevation = elevation,
        containerColor = containerColor,
        contentColor = contentColor,
        progressColor = progressColor,
        borderColor = borderColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
        rippleColor = rippleColor,
        onClick = onClick,
        onAutoClick = onAutoClick,
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(getIconSize(size))
                .padding(1.dp),
            colorFilter = ColorFilter.tint(animatedContentColor)
        )
    }
}

/**
 * Same as the painter overload, but autoClickDuration comes before autoClickKey here, the reverse
 * of the painter overload's parameter order.
 */
@Composable
 fun IconButton(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    autoClickDuration: Duration? = null,
    autoClickKey: Int = 0,
    size: IconButton.Size = IconButton.Size.Medium,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    containerColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    borderColor: Color = Color.Transparent,
    progressColor: Color = PrimitiveColors.greyWhite25,
    disabledContainerColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onAutoClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val animatedContentColor by animateColorAsState(
        if (enabled) {
            contentColor
        } else {
            disabledContentColor
        }
    )
    IconButton(
        modifier = modifier,
        enabled = enabled,
        autoClickDuration = autoClickDuration,
        autoClickKey = autoClickKey,
        size = size,
        source = source,
        elevation = elevation,
        containerColor = containerColor,
        contentColor = contentColor,
        progressColor = progressColor,
        borderColor = borderColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
        rippleColor = rippleColor,
        onClick = onClick,
        onAutoClick = onAutoClick,
    ) {
        Image(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier
                .size(getIconSize(size))
                .padding(1.dp),
            colorFilter = ColorFilter.tint(animatedContentColor)
        )
    }
}

/**
 * Every parameter except source and rippleColor must be given; icon is placed in a centred Box
 * inside the circular Surface.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IconButton(
    modifier: Modifier,
    enabled: Boolean,
    autoClickDuration: Duration?,
    autoClickKey: Int,
    size: IconButton.Size,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation?,
    containerColor: Color,
    contentColor: Color,
    progressColor: Color,
    borderColor: Color,
    disabledContainerColor: Color,
    disabledContentColor: Color,
    rippleColor: Color = contentColor,
    onClick: () -> Unit,
    onAutoClick: (() -> Unit)?,
    icon: @Composable BoxScope.() -> Unit,
) {
    // Remembered so the fill survives recomposition. Its value is read during composition, so each
    // snapTo recomposes and the drawBehind lambda captures the new fraction.
    val progress = remember { Animatable(0f) }
    val progressValue = progress.value

    // The callbacks are read when the auto click fires, so the latest ones are invoked.
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnAutoClick = rememberUpdatedState(onAutoClick)
    // Fills the progress over autoClickDuration, then fires the auto click
    LaunchedEffect(autoClickKey) {
        // Any running fill is stopped and reset to empty, so a new key starts from zero and a null
        // duration clears the bar.
        progress.stop()
        progress.snapTo(0f)
        // A null, zero or negative duration means no auto click; the progress stays at 0.
        if (autoClickDuration == null || autoClickDuration <= Duration.ZERO) {
            return@LaunchedEffect
        }
        // elapsedRealtime is monotonic, so the countdown is not affected by changes to the wall
        // clock.
        val start = SystemClock.elapsedRealtime()
        val durationMillis = autoClickDuration.inWholeMilliseconds

        while (true) {
            withFrameMillis {
                // Example: with a 3 s duration and 1500 ms elapsed, the fraction is 0.5; frames
                // after the end clamp to 1.
                val fraction = ((SystemClock.elapsedRealtime() - start) / durationMillis.toFloat()).coerceIn(0f, 1f)
                // snapTo suspends but the frame callback does not, so the snap is launched as a
                // child of the effect and is cancelled along with it.
                launch {
                    progress.snapTo(fraction)
                }

            }
            // The loop runs once per frame until the fill is full. If the key changes or the
            // button leaves composition first, the effect is cancelled and no click fires.
            if (progress.value >= 1f) break
        }
        // Reads the newest callbacks at firing time. A non-null onAutoClick takes priority over
        // onClick.
        val autoClick = currentOnAutoClick.value
        if (autoClick != null) {
            autoClick()
        } else {
            currentOnClick.value()
        }
    }

    // Container and content colours fade rather than jump when enabled changes.
    val animatedContainerColor by animateColorAsState(
        if (enabled) {
            containerColor
        } else {
            disabledContainerColor
        }
    )

    val animatedContentColor by animateColorAsState(
        if (enabled) {
            contentColor
        } else {
            disabledContentColor
        }
    )

    // The ripple uses rippleColor with the default light-theme alpha for that colour, in place of
    // the theme's ripple.
    CompositionLocalProvider(
        LocalRippleConfiguration provides OverridingRippleTheme(rippleColor),
    ) {
        // The elevation depends on enabled and on the interactions reported by source, such as
        // presses. A null elevation gives a flat 0dp.
        val elevationValue = elevation?.elevation(enabled, source)?.value ?: 0.dp

        // Manual taps call onClick directly, while the auto click uses the remembered latest
        // callback. The 1dp border follows the circle and is invisible by default.
        Surface(
            onClick = onClick,
            modifier = modifier
                .semantics { role = Role.Button }
                .border(1.dp, borderColor, CircleShape),
            enabled = enabled,
            shape = CircleShape,
            color = animatedContainerColor,
            contentColor = animatedContentColor,
            elevation = elevationValue,
            interactionSource = source
        ) {
            Box(
                modifier = Modifier
                    .drawBehind {
                        // The fill starts at the left edge and is as wide as the box times the
                        // progress; for example, a 48dp box at 0.25 gets a 12dp strip. drawBehind
                        // comes before the padding, so the strip covers the padding area too.
                        drawRect(
                            color = progressColor,
                            size = Size(
                                height = this.size.height,
                                width = this.size.width * progressValue
                            )
                        )
                    }
                    .padding(
                        getContentPadding(
                            size
                        )
                    ),
                contentAlignment = Alignment.Center,
            ) {
                icon()
            }
        }
    }
}

/**
 * The button's outer size is the icon size plus twice this padding; for example, Small is 20dp + 2
 * × 10dp = 40dp.
 */
private fun getContentPadding(size: IconButton.Size): PaddingValues = when (size) {
    IconButton.Size.Small -> PaddingValues(10.dp)
    IconButton.Size.Medium -> PaddingValues(PrimitiveSizes.contentSpacingS)
    IconButton.Size.Large -> PaddingValues(PrimitiveSizes.contentSpacingS)
    IconButton.Size.ExtraLarge -> PaddingValues(PrimitiveSizes.contentSpacingS)
}

/**
 * Icon sizes in dp by button size; this helper also sets the outer size of the button through the
 * padding above.
 */
private fun getIconSize(size: IconButton.Size): Dp = when (size) {
    IconButton.Size.Small -> 20.dp
    IconButton.Size.Medium -> 24.dp
    IconButton.Size.Large -> 32.dp
    IconButton.Size.ExtraLarge -> 40.dp
}

/**
 * Shows each of the four sizes stacked in a column, with Small disabled and ExtraLarge given a red
 * border.
 */
@Preview
@Composable
fun IconButtonPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        IconButton(
            painter = painterResource(R.drawable.ic_player_play),
            onClick = { },
            enabled = false,
            size = IconButton.Size.Small
        )
        IconButton(
            painter = painterResource(R.drawable.ic_player_pause),
            onClick = { },
            size = IconButton.Size.Medium,

            )
        IconButton(
            painter = painterResource(R.drawable.ic_player_stop),
            onClick = { },
            size = IconButton.Size.Large
        )
        IconButton(
            painter = painterResource(R.drawable.ic_player_stop),
            onClick = { },
            size = IconButton.Size.ExtraLarge,
            borderColor = PrimitiveColors.red500
        )
    }
}
