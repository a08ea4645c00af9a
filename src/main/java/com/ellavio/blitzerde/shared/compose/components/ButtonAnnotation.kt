/*
 * Draws a rounded badge with an optional tinted icon and optional text, sized by
 * ButtonAnnotationData.Size. Colors fall back to greys chosen by the MaterialTheme light flag.
 * AnimatedButtonAnnotation shows or hides the badge with fade and scale transitions as its data
 * turns non-null or null. The data-class overload passes each field to the parameter overload,
 * which does the layout. CounterAnnotation and AlertAnnotation build preset data for that path,
 * and the previews render each variant.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.screens.content.components.ButtonAnnotationData
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun AnimatedButtonAnnotation(
    data: ButtonAnnotationData?,
    modifier: Modifier = Modifier,
) {
    // Keep the last value while fading out
    val currentData = remember { Ref<ButtonAnnotationData>() }
    // The remembered Ref keeps its value across recompositions, and writing to it does not trigger
    // one. A null input leaves the last non-null value in place. For example, when data goes from
    // A to null, visible becomes false while currentData still holds A, so the exit animation
    // fades and shrinks badge A instead of an empty box.
    currentData.value = data ?: currentData.value

    AnimatedVisibility(
        visible = data != null,
        modifier = modifier,
        enter = fadeIn() + scaleIn(initialScale = 0.9f),
        exit = fadeOut() + scaleOut(targetScale = 0.9f),
    ) {
        // The Ref is null only if no non-null data has arrived yet, and in that case nothing is
        // drawn inside the animation.
        currentData.value?.let { ButtonAnnotation(annotation = it) }
    }
}

@Composable
fun ButtonAnnotation(annotation: ButtonAnnotationData, modifier: Modifier = Modifier) {
    // Each field is passed across unchanged, so the defaults of the parameter overload never apply
    // here. Only the values stored in the data object are used.
    ButtonAnnotation(
        modifier = modifier,
        text = annotation.text,
        size = annotation.size,
        iconRes = annotation.iconRes,
        contentColor = annotation.contentColor,
        backgroundColor = annotation.backgroundColor,
    )
}

/**
 * Circular-shaped annotation showing an optional icon and an optional text.
 */
@Composable
fun ButtonAnnotation(
    modifier: Modifier = Modifier,
    text: String? = null,
    size: ButtonAnnotationData.Size = ButtonAnnotationData.Size.MEDIUM,
    @DrawableRes iconRes: Int? = null,
    contentColor: Color? = null,
    backgroundColor: Color? = null,
) {
    // An explicit color always wins. Otherwise the content color is dark on a light theme and
    // light on a dark one, and the background below is picked the opposite way.
    val actualContentColor = contentColor
        ?: if (MaterialTheme.colors.isLight) PrimitiveColors.grey900 else PrimitiveColors.grey100
    val actualBackgroundColor = backgroundColor
        ?: if (MaterialTheme.colors.isLight) PrimitiveColors.grey100 else PrimitiveColors.grey600

    val horizontalPadding = when (size) {
        ButtonAnnotationData.Size.SMALL -> PrimitiveSizes.contentSpacing2XS
        ButtonAnnotationData.Size.MEDIUM -> PrimitiveSizes.contentSpacingXS
    }
    val verticalPadding = when (size) {
        ButtonAnnotationData.Size.SMALL -> PrimitiveSizes.contentSpacing2XS
        // Only MEDIUM depends on whether text is present. With text it uses the smaller 3XS
        // vertical padding, and icon-only or SMALL badges use 2XS.
        ButtonAnnotationData.Size.MEDIUM -> if (text != null) PrimitiveSizes.contentSpacing3XS else PrimitiveSizes.contentSpacing2XS
    }

    // The Int constructor takes red, green, blue and alpha in the range 0..255, so this is black
    // at 51/255, or 0.2 opacity. It is used for both the ambient and the spot shadow.
    val color = Color(0, 0, 0, 51)
    // Modifier order matters here. The shadow and background are applied before the padding, so
    // the padded area is filled and outlined by the circle shape, and the content sits inside it.
    Row(
        modifier = modifier
            .shadow(elevation = 8.dp, shape = CircleShape, ambientColor = color, spotColor = color)
            .background(color = actualBackgroundColor, shape = CircleShape)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Either part may be absent. If both iconRes and text are null, the Row holds only its
        // padding.
        if (iconRes != null) {
            val iconSize = when (size) {
                ButtonAnnotationData.Size.SMALL -> PrimitiveSizes.contentSpacingS
                ButtonAnnotationData.Size.MEDIUM -> PrimitiveSizes.contentSpacingM
            }
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = ColorFilter.tint(color = actualContentColor),
            )
            // The spacer is added only when an icon and text both appear, so a single-part badge
            // has no trailing gap.
            if (text != null) {
                Spacer(Modifier.size(PrimitiveSizes.contentSpacing2XS))
            }
        }
        if (text != null) {
            val textStyle = when (size) {
                ButtonAnnotationData.Size.SMALL -> Typography.XXSMedium
                ButtonAnnotationData.Size.MEDIUM -> Typography.small
            }
            // The 12.dp minimum width stops a one-character label such as "5" from making the
            // badge narrower than that. The centered alignment keeps the character in the middle
            // of the extra width.
            Text(
                text = text,
                modifier = Modifier.widthIn(min = 12.dp),
                color = actualContentColor,
                textAlign = TextAlign.Center,
                style = textStyle,
            )
        }
    }
}

/**
 * This returns data rather than drawing anything. For example, count 5 gives text "5" in the SMALL
 * style, with grey100 on green500.
 */
@Composable
fun CounterAnnotation(count: Int) = ButtonAnnotationData(
    text = count.toString(),
    size = ButtonAnnotationData.Size.SMALL,
    contentColor = PrimitiveColors.grey100,
    backgroundColor = PrimitiveColors.green500,
)

/**
 * The getter builds a new ButtonAnnotationData each time it is read. It carries only an icon, so
 * the icon-only padding rules apply.
 */
val AlertAnnotation: ButtonAnnotationData
    @Composable get() = ButtonAnnotationData(
        size = ButtonAnnotationData.Size.SMALL,
        iconRes = R.drawable.ic_exclamation_mark,
        contentColor = PrimitiveColors.grey100,
        backgroundColor = PrimitiveColors.red600,
    )

// region Light theme previews
@Preview
@Composable
private fun ButtonAnnotationPreview() {
    ButtonAnnotation(ButtonAnnotationData(text = "12:56", iconRes = R.drawable.ic_radio))
}

@Preview
@Composable
private fun ButtonAnnotationTextOnlyPreview() {
    ButtonAnnotation(ButtonAnnotationData(text = "12:56"))
}

@Preview
@Composable
private fun ButtonAnnotationIconOnlyPreview() {
    ButtonAnnotation(ButtonAnnotationData(iconRes = R.drawable.ic_radio))
}

@Preview
@Composable
private fun CounterAnnotationPreview() {
    ButtonAnnotation(CounterAnnotation(count = 5))
}

@Preview
@Composable
private fun AlertAnnotationPreview() {
    ButtonAnnotation(AlertAnnotation)
}
// endregion

// region Dark theme previews
@Preview
@Composable
private fun ButtonAnnotationDarkPreview() {
    ButtonAnnotation(ButtonAnnotationData(text = "12:56", iconRes = R.drawable.ic_radio))
}

@Preview
@Composable
private fun ButtonAnnotationTextOnlyDarkPreview() {
    ButtonAnnotation(ButtonAnnotationData(text = "12:56"))
}

@Preview
@Composable
private fun ButtonAnnotationIconOnlyDarkPreview() {
    ButtonAnnotation(ButtonAnnotationData(iconRes = R.drawable.ic_radio))
}

@Preview
@Composable
private fun CounterAnnotationDarkPreview() {
    // A two-digit count shows how the SMALL badge widens past the 12.dp minimum for longer text.
    ButtonAnnotation(CounterAnnotation(count = 12))
}

@Preview
@Composable
private fun AlertAnnotationDarkPreview() {
    ButtonAnnotation(AlertAnnotation)
}
// endregion
