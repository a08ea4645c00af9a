package com.ellavio.blitzerde.shared.compose.components

import android.os.SystemClock
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch

/**
 * Holds button options, used as RichButton.Size; declares nothing else.
 */
object RichButton {
    enum class Size { Small, Medium, Large }
}

/**
 * A versatile button component that extends the functionality of standard buttons
 * by supporting timed actions and customizable content.
 *
 * It provides a circular background with support for text, optional leading icons,
 * and an animated progress indicator.
 *
 * **Note:** For timed actions, use [key] by it-self. Meaning, do not change [key] and [autoClickDuration] together. It will
 * result in an animation which doesn't reflect the set duration.
 *
 * @param text The text label displayed on the button.
 * @param modifier The [Modifier] to apply to this layout.
 * @param key A unique identifier used to reset the [progress] animation state and restart the [Animation]
 * @param autoClickDuration An optional [Duration] for an automatic action that triggers a progress animation.
 *   If provided, the [onClick] lambda will be invoked automatically after this duration.
 * @param enabled Controls the enabled state. When `false`, the button is greyed out and non-clickable.
 * @param size Defines the button's height and padding scale via [PrimitiveSizes].
 * @param source The [MutableInteractionSource] representing the stream of [Interaction]s for this button.
 * @param elevation [ButtonElevation] used to resolve the shadow value for the button in different states.
 *   If `null`, no elevation is applied.
 * @param backgroundColor The primary color of the button container.
 * @param contentColor The color for text and icons when [enabled] is true.
 * @param borderColor The color applied to the container's outer border.
 * @param progressColor The color of the filling indicator in the background.
 * @param disabledBackgroundColor The container color used when [enabled] is false.
 * @param disabledContentColor The text/icon color used when [enabled] is false.
 * @param rippleColor The color of the ink highlight. Defaults to [contentColor].
 * @param onClick Lambda invoked by user interaction or the progress completion.
 */
@Composable
fun RichButton(
    text: String,
    modifier: Modifier = Modifier,
    key: Int = 0,
    autoClickDuration: Duration? = null,
    enabled: Boolean = true,
    size: RichButton.Size = RichButton.Size.Medium,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    borderColor: Color = Color.Transparent,
    progressColor: Color = PrimitiveColors.greyWhite25,
    disabledBackgroundColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onClick: () -> Unit,
) { RichButtonContent(
        enabled = enabled,
        modifier = modifier,
        autoClickDuration = autoClickDuration,
        key = key,
        size = size,
        source = source,
        elevation = elevation,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = borderColor,
        progressColor = progressColor,
        disabledBackgroundColor = disabledBackgroundColor,
        disabledContentColor = disabledContentColor,
        rippleColor = rippleColor,
        onClick = onClick,
    ) {
        // The text gets an explicit colour, so it switches at once when enabled changes. Surface
        // content such as icons follows the animated textColor instead.
        ButtonText(text, if (enabled) contentColor else disabledContentColor, getTextStyle(size))
    }
}

/**
 * A versatile button component that extends the functionality of standard buttons
 * by supporting timed actions and customizable content.
 *
 * It provides a circular background with support for text, optional leading icons,
 * and an animated progress indicator.
 *
 * **Note:** For timed actions, use [key] by it-self, otherwise this will result in a animation not reflecting the set duration
 *
 * @param text The text label displayed on the button.
 * @param modifier The [Modifier] to apply to this layout.
 * @param icon An optional lead-in icon or graphic. Renders if not null.
 * @param key A unique identifier used to reset the progress animation state and restart the [Animation]
 * @param autoClickDuration An optional [Duration] for an automatic action that triggers a progress animation.
 *   If provided, the [onClick] lambda will be invoked automatically after this duration.
 * @param enabled Controls the enabled state. When `false`, the button is greyed out and non-clickable.
 * @param size Defines the button's height and padding scale via [PrimitiveSizes].
 * @param source The [MutableInteractionSource] representing the stream of [Interaction]s for this button.
 * @param elevation [ButtonElevation] used to resolve the shadow value for the button in different states.
 *   If `null`, no elevation is applied.
 * @param backgroundColor The primary color of the button container.
 * @param contentColor The color for text and icons when [enabled] is true.
 * @param progressColor The color of the filling indicator in the background.
 * @param borderColor The color applied to the container's outer border.
 * @param disabledBackgroundColor The container color used when [enabled] is false.
 * @param disabledContentColor The text/icon color used when [enabled] is false.
 * @param rippleColor The color of the ink highlight. Defaults to [contentColor].
 * @param onClick Lambda invoked by user interaction or the progress completion.
 */
@Composable
fun RichButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: (@Composable () -> Unit)? = null,
    key: Int = 0,
    autoClickDuration: Duration? = null,
    enabled: Boolean = true,
    size: RichButton.Size = RichButton.Size.Medium,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    progressColor: Color = PrimitiveColors.greyWhite25,
    borderColor: Color = Color.Transparent,
    disabledBackgroundColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onClick: () -> Unit,
) {
    RichButtonContent(
        enabled = enabled,
        modifier = modifier,
        autoClickDuration = autoClickDuration,
        key = key,
        size = size,
        source = source,
        elevation = elevation,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = borderColor,
        progressColor = progressColor,
        disabledBackgroundColor = disabledBackgroundColor,
        disabledContentColor = disabledContentColor,
        rippleColor = rippleColor,
        onClick = onClick,
    ) {
        if(icon != null) {

            // The row height is fixed to the icon size so a slot larger than that cannot make this
            // button taller than other buttons of the same size.
            Row(modifier = Modifier.height(getIconSize(size))) {
                icon()
                // The spacer sits inside the icon row, so there is no gap when icon is null.
                Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingXS))
            }
        }
        ButtonText(text, if (enabled) contentColor else disabledContentColor, getTextStyle(size))
    }
}

/**
 * A versatile button component that extends the functionality of standard buttons
 * by supporting timed actions and customizable content.
 *
 * It provides a circular background with support for text, optional leading icons,
 * and an animated progress indicator.
 *
 * **Note:** For timed actions, use [key] by it-self. Meaning, do not change [key] and [autoClickDuration] together. It will
 * result in an animation which doesn't reflect the set duration.
 *
 * @param text The text label displayed on the button.
 * @param modifier The [Modifier] to apply to this layout.
 * @param painter A [Painter] providing the icon or graphic to display alongside the text.
 * @param key A unique identifier used to reset the progress animation state and restart the [Animation]
 * @param autoClickDuration An optional [Duration] for an automatic action that triggers a progress animation.
 *   If provided, the [onClick] lambda will be invoked automatically after this duration.
 * @param enabled Controls the enabled state. When `false`, the button is greyed out and non-clickable.
 * @param size Defines the button's height and padding scale via [PrimitiveSizes].
 * @param source The [MutableInteractionSource] representing the stream of [Interaction]s for this button.
 * @param elevation [ButtonElevation] used to resolve the shadow value for the button in different states.
 *   If `null`, no elevation is applied.
 * @param backgroundColor The primary color of the button container.
 * @param contentColor The color for text and icons when [enabled] is true.
 * @param progressColor The color of the filling indicator in the background.
 * @param borderColor The color applied to the container's outer border.
 * @param disabledBackgroundColor The container color used when [enabled] is false.
 * @param disabledContentColor The text/icon color used when [enabled] is false.
 * @param rippleColor The color of the ink highlight. Defaults to [contentColor].
 * @param onClick Lambda invoked by user interaction or the progress completion.
 */
@Composable
fun RichButton(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    key: Int = 0,
    autoClickDuration: Duration? = null,
    enabled: Boolean = true,
    size: RichButton.Size = RichButton.Size.Medium,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    progressColor: Color = PrimitiveColors.greyWhite25,
    borderColor: Color = Color.Transparent,
    disabledBackgroundColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onClick: () -> Unit,
) {
    RichButtonContent(
        enabled = enabled,
        modifier = modifier,
        autoClickDuration = autoClickDuration,
        key = key,
        size = size,
        source = source,
        elevation = elevation,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = borderColor,
        progressColor = progressColor,
        disabledBackgroundColor = disabledBackgroundColor,
        disabledContentColor = disabledContentColor,
        rippleColor = rippleColor,
        onClick = onClick,
    ) {
        if (painter != null) {
            Icon(
                painter = painter,
                contentDescription = "Play",
                modifier = Modifier.Companion.size(getIconSize(size)),
            )
            // The spacer is added only with the icon, so text-only buttons have no leading gap.
            Spacer(modifier = Modifier.Companion.width(PrimitiveSizes.contentSpacingXS))
        }
        // Text changes are animated by AnimatedContent in this overload and the vector one. The
        // plain and slot overloads swap text without animation.
        AnimatedContent(text) {
            ButtonText(it, if (enabled) contentColor else disabledContentColor, getTextStyle(size))
        }
    }
}

/**
 * A versatile button component that extends the functionality of standard buttons
 * by supporting timed actions and customizable content.
 *
 * It provides a circular background with support for text, optional leading icons,
 * and an animated progress indicator.
 *
 * **Note:** For timed actions, use [key] by it-self. Meaning, do not change [key] and [autoClickDuration] together. It will
 * result in an animation which doesn't reflect the set duration.
 *
 * @param text The text label displayed on the button.
 * @param modifier The [Modifier] to apply to this layout.
 * @param vector An [ImageVector] used to generate the button's optional icon.
 * @param autoClickDuration An optional [Duration] for an automatic action that triggers a progress animation.
 *   If provided, the [onClick] lambda will be invoked automatically after this duration.
 * @param key A unique identifier used to reset the progress animation state and restart the [Animation]
 * @param enabled Controls the enabled state. When `false`, the button is greyed out and non-clickable.
 * @param size Defines the button's height and padding scale via [PrimitiveSizes].
 * @param source The [MutableInteractionSource] representing the stream of [Interaction]s for this button.
 * @param elevation [ButtonElevation] used to resolve the shadow value for the button in different states.
 *   Defaults to [ButtonDefaults.elevation]. If `null`, no elevation is applied.
 * @param backgroundColor The primary color of the button container.
 * @param contentColor The color for text and icons when [enabled] is true.
 * @param progressColor The color of the filling indicator in the background.
 * @param borderColor The color applied to the container's outer border.
 * @param disabledBackgroundColor The container color used when [enabled] is false.
 * @param disabledContentColor The text/icon color used when [enabled] is false.
 * @param rippleColor The color of the ink highlight. Defaults to [contentColor].
 * @param onClick Lambda invoked by user interaction or the progress completion.
 */
@Composable
fun RichButton(
    text: String,
    modifier: Modifier = Modifier,
    vector: ImageVector? = null,
    autoClickDuration: Duration? = null,
    key: Int = 0,
    enabled: Boolean = true,
    size: RichButton.Size = RichButton.Size.Medium,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    progressColor: Color = PrimitiveColors.greyWhite25,
    borderColor: Color = Color.Transparent,
    disabledBackgroundColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onClick: () -> Unit,
) {
    // Unlike the other overloads, elevation defaults to ButtonDefaults.elevation() here, so a
    // shadow is applied unless null is passed. Parameter order also differs: autoClickDuration
    // comes before key, which matters for positional calls.
    RichButtonContent(
        enabled = enabled,
        modifier = modifier,
        autoClickDuration = autoClickDuration,
        key = key,
        size = size,
        source = source,
        elevation = elevation,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = borderColor,
        progressColor = progressColor,
        disabledBackgroundColor = disabledBackgroundColor,
        disabledContentColor = disabledContentColor,
        rippleColor = rippleColor,
        onClick = onClick,
    ) {
        if (vector != null) {
            Icon(imageVector = vector, contentDescription = "Image", modifier = Modifier.size(getIconSize(size)))
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingXS))
        }
        AnimatedContent(text) {
            ButtonText(it, if (enabled) contentColor else disabledContentColor, getTextStyle(size))
        }
    }
}

/**
 * The label is kept to one line and ellipsized, so long text never makes the button taller.
 */
@Composable
private fun ButtonText(
    text: String,
    color: Color,
    style: TextStyle
) {
    Text(
        text = text,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RichButtonContent(
    enabled: Boolean,
    modifier: Modifier,
    autoClickDuration: Duration?,
    key: Int,
    size: RichButton.Size,
    source: MutableInteractionSource,
    elevation: ButtonElevation?,
    backgroundColor: Color,
    contentColor: Color,
    borderColor: Color,
    progressColor: Color,
    disabledBackgroundColor: Color,
    disabledContentColor: Color,
    rippleColor: Color,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered across recompositions, so progress is reset only by the keyed effect below, not
    // by new parameter values.
    val progress: Animatable<Float, AnimationVector1D> = remember { Animatable(0f) }

    // The effect restarts only when key changes. The autoClickDuration it uses comes from the
    // composition that started it, so changing it later does not affect a countdown already
    // running. onClick is read when the auto-click fires, so the latest callback is invoked.
    val currentOnClick = rememberUpdatedState(onClick)
    LaunchedEffect(key) {
        // Stopping and snapping to 0 first makes a new key always start from an empty fill, even
        // if the previous countdown was mid-way or finished.
        progress.stop()
        progress.snapTo(0f)
        // A null, zero or negative duration means no auto-click. Progress stays at 0 and no fill
        // is drawn.
        if (autoClickDuration == null || autoClickDuration <= Duration.ZERO) return@LaunchedEffect

        // Elapsed time comes from the monotonic clock rather than from frame counts, so dropped
        // frames do not slow the fill. The frame time passed to withFrameMillis is ignored.
        val startTime = SystemClock.elapsedRealtime()
        val totalMillis = autoClickDuration.inWholeMilliseconds

        while (true) {
            withFrameMillis {
                val elapsed = SystemClock.elapsedRealtime() - startTime
                // Example: a 7 s duration has totalMillis = 7000, and 3500 ms elapsed gives 0.5.
                // Clamping keeps a late frame from pushing the fill past the button's width.
                val fraction = (elapsed.toFloat() / totalMillis).coerceIn(0f, 1f)
                // snapTo suspends but the withFrameMillis block does not, so the snap runs in a
                // child coroutine. It is not awaited, so the check below reads whatever value
                // progress holds at that moment.
                launch { progress.snapTo(fraction) }
            }

            // The auto-click fires once and the effect ends. The fill stays full until key
            // changes. The loop does not check enabled, and it stops without clicking if the
            // button leaves composition.
            if (progress.value >= 1f) {
                currentOnClick.value()
                return@LaunchedEffect
            }
        }
    }

    // Both colours animate between their enabled and disabled values rather than switching
    // instantly.
    val backgroundAnimation = animateColorAsState(if (enabled) backgroundColor else disabledBackgroundColor)
    val textColor = animateColorAsState(if (enabled) contentColor else disabledContentColor)

    // The ripple colour comes from rippleColor, which defaults to contentColor, rather than from
    // the Surface's content colour.
    CompositionLocalProvider(
        LocalRippleConfiguration provides OverridingRippleTheme(rippleColor, null)
    ) {
        // Surface clips to CircleShape, so the rectangular fill takes the pill outline. Passing
        // enabled here is what blocks user clicks when disabled. The border is always 1 dp wide,
        // and its default transparent colour hides it.
        Surface(
            onClick = onClick,
            modifier = modifier
                .semantics(mergeDescendants = false) { role = Role.Button }
                .border(width = 1.dp, color = borderColor, shape = CircleShape),
            enabled = enabled,
            shape = CircleShape,
            color = backgroundAnimation.value,
            contentColor = textColor.value,
            elevation = elevation?.elevation(enabled, source)?.value ?: 0.dp,
            interactionSource = source,
        ) {
            // The fill is drawn before the padding is applied, so it spans the whole row including
            // the padding. Example: a 200 px wide row at progress 0.25 gets a 50 px rect from the
            // left. Reading progress.value inside drawBehind means each frame redraws without
            // recomposing.
            Row(
                modifier = Modifier
                    .drawBehind {
                        // Fill the background from the left according to the auto-click progress
                        drawRect(
                            color = progressColor,
                            size = this.size.copy(width = this.size.width * progress.value),
                        )
                    }
                    .padding(getContentPadding(size)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Companion.CenterVertically,
            ) {
                // The minimum height equals the icon size, so a text-only button is as tall as one
                // with an icon at the same size.
                Row(
                    modifier = Modifier.Companion.heightIn(min = getIconSize(size)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Companion.CenterVertically,
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * The icon size also sets the minimum content height, so it determines button height together with
 * the vertical padding.
 */
private fun getIconSize(size: RichButton.Size): Dp {
    return when (size) {
        RichButton.Size.Small -> 20.dp
        RichButton.Size.Medium -> 24.dp
        RichButton.Size.Large -> 32.dp
    }
}

private fun getTextStyle(size: RichButton.Size): TextStyle {
    return when (size) {
        RichButton.Size.Small -> Typography.smallMedium
        RichButton.Size.Medium -> Typography.bodyMedium
        RichButton.Size.Large -> Typography.largeMedium
    }
}

/**
 * Medium and Large use the same padding. Large differs only by icon size and text style.
 */
private fun getContentPadding(size: RichButton.Size): PaddingValues {
    return when (size) {
        RichButton.Size.Small -> PaddingValues(
            horizontal = PrimitiveSizes.contentSpacingS,
            vertical = PrimitiveSizes.contentSpacingXS
        )

        RichButton.Size.Medium -> PaddingValues(
            horizontal = PrimitiveSizes.contentSpacingM,
            vertical = PrimitiveSizes.contentSpacingS
        )

        RichButton.Size.Large -> PaddingValues(
            horizontal = PrimitiveSizes.contentSpacingM,
            vertical = PrimitiveSizes.contentSpacingS
        )
    }
}


@Preview
@Composable
fun RichButtonSPreview() {
    LazyColumn {
        // The Small variant is shown with a 7 s auto-click to show the fill at the smallest
        // padding.
        item { RichButton("Ges√ºnde Auto-Aktion", size = RichButton.Size.Small, autoClickDuration = 7.seconds, onClick = {}) }
        item { RichButton("Small", size = RichButton.Size.Small, onClick = {}) }
    }
}

@Preview
@Composable
fun RichButtonMPreview() {
    LazyColumn {
        item { RichButton("Auto-Aktion progress", autoClickDuration = 7.seconds, onClick = {}) }
        item { RichButton("Medium", onClick = {}) }
    }
}

@Preview
@Composable
fun RichButtonLPreview() {
    LazyColumn {
        // The 30 s duration shows a slow fill at the largest icon and text size.
        item { RichButton("Dein 30 sekunden lang Auto-Trigger", size = RichButton.Size.Large, autoClickDuration = 30.seconds, onClick = {}) }
        item { RichButton("Large", size = RichButton.Size.Large, onClick = {}) }
    }
}

/**
 * A font scale of 3 exercises the single-line ellipsis in all three sizes.
 */
@Preview(fontScale = 3f)
@Composable
fun RichButtonLargeFontScalePreview() {
    LazyColumn {
        item { RichButton("Very large Font. Different Button which is prev", onClick = {}) }
        item { RichButton("Very large Font. Different Button which is prev", size = RichButton.Size.Small, onClick = {}) }
        item { RichButton("Very large Font. Different Button which is prev", size = RichButton.Size.Large, onClick = {}) }
    }
}
