/*
 * Draws small pill-shaped badges holding text, an icon or both, and an animated wrapper that fades
 * and scales them in and out. A ButtonAnnotationData passes through the data overload into the
 * parameter overload. That overload fills missing colors from the theme's light or dark flag and
 * picks padding, icon size and text style from the Size. Preset getters build green counter and
 * new-tag badges and a red alert badge, and the previews render each case in the default theme and
 * in a dark BlitzerdeTheme.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import java.util.Locale

@Composable
fun AnimatedButtonAnnotation(
    data: ButtonAnnotationData?,
    modifier: Modifier = Modifier
) {
    // Keeps the last non-null data so the exit animation can still render it
    val animationData = remember { Ref<ButtonAnnotationData>() }
    // Ref is not observable state, so writing it during composition triggers no recomposition; a
    // null input leaves the old value, so while visibility animates to false the content still has
    // the previous badge to draw.
    animationData.value = data ?: animationData.value
    AnimatedVisibility(
        visible = data != null,
        modifier = modifier,
        enter = fadeIn() + scaleIn(initialScale = 0.9f),
        exit = fadeOut() + scaleOut(targetScale = 0.9f)
    ) {
        // The value is null only if data has never been non-null, and then nothing is drawn.
        animationData.value?.let { ButtonAnnotation(it) }
    }
}

@Composable
fun ButtonAnnotation(
    annotation: ButtonAnnotationData,
    modifier: Modifier = Modifier
) {
    // Forwards each field unchanged, so both overloads render identically for the same values.
    ButtonAnnotation(
        modifier = modifier,
        text = annotation.text,
        size = annotation.size,
        iconRes = annotation.iconRes,
        contentColor = annotation.contentColor,
        backgroundColor = annotation.backgroundColor
    )
}

/**
 * With neither text nor iconRes given, the Row is empty and only the padded, shadowed background
 * is drawn.
 */
@Composable
fun ButtonAnnotation(
    modifier: Modifier = Modifier,
    text: String? = null,
    size: ButtonAnnotationData.Size = ButtonAnnotationData.Size.MEDIUM,
    iconRes: Int? = null,
    contentColor: Color? = null,
    backgroundColor: Color? = null
) {
    // An explicit color always wins; otherwise a dark theme gets grey100 and a light theme
    // grey900, so the light default is grey900 content on grey100.
    val finalContentColor = contentColor ?: when {
        !MaterialTheme.colors.isLight -> PrimitiveColors.grey100
        else -> PrimitiveColors.grey900
    }
    // Paired with the defaults above: grey600 behind grey100 in dark themes, grey100 behind
    // grey900 in light ones.
    val finalBackgroundColor = backgroundColor ?: when {
        !MaterialTheme.colors.isLight -> PrimitiveColors.grey600
        else -> PrimitiveColors.grey100
    }

    val elevation = 8.dp
    // ARGB literal: alpha 0x33 is 51 of 255, about 20 percent black, used for both ambient and
    // spot shadow.
    val shadowColor = Color(0x33000000)
    // The shadow comes before the background so it is drawn beneath the fill; CircleShape gives a
    // pill once content is wider than tall.
    val modifiers = modifier
        .shadow(
            elevation = elevation,
            shape = CircleShape,
            ambientColor = shadowColor,
            spotColor = shadowColor
        )
        .background(color = finalBackgroundColor, shape = CircleShape)
    Row(
        modifier = modifiers
            .padding(
                horizontal = when (size) {
                    ButtonAnnotationData.Size.SMALL -> PrimitiveSizes.contentSpacing2XS
                    ButtonAnnotationData.Size.MEDIUM -> PrimitiveSizes.contentSpacingXS
                },
                vertical = when (size) {
                    ButtonAnnotationData.Size.SMALL -> PrimitiveSizes.contentSpacing2XS
                    // Only MEDIUM depends on text: with text it uses contentSpacing3XS vertically,
                    // icon-only it uses contentSpacing2XS, while horizontal stays contentSpacingXS
                    // in both cases.
                    ButtonAnnotationData.Size.MEDIUM -> when (text) {
                        null -> PrimitiveSizes.contentSpacing2XS
                        else -> PrimitiveSizes.contentSpacing3XS
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon always precedes the text, tinted with the same content color as the text.
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        when (size) {
                            ButtonAnnotationData.Size.SMALL -> PrimitiveSizes.contentSpacingS
                            ButtonAnnotationData.Size.MEDIUM -> PrimitiveSizes.contentSpacingM
                        }
                    ),
                colorFilter = ColorFilter.tint(finalContentColor)
            )
            // The gap is added only when both icon and text are shown, so single-element badges
            // have no stray spacing.
            if (text != null) {
                Spacer(Modifier.size(PrimitiveSizes.contentSpacing2XS))
            }
        }
        if (text != null) {
            Text(
                text = text,
                modifier = Modifier.widthIn(min = 12.dp),
                color = finalContentColor,
                textAlign = TextAlign.Center,
                style = when (size) {
                    ButtonAnnotationData.Size.SMALL -> Typography.XXSMedium
                    ButtonAnnotationData.Size.MEDIUM -> Typography.small
                }
            )
        }
    }
}

/**
 * Builds data only and draws nothing itself; for example count 5 gives the SMALL green badge with
 * text "5".
 */
@Composable
fun CounterAnnotation(count: Int) = ButtonAnnotationData(
    text = count.toString(),
    size = ButtonAnnotationData.Size.SMALL,
    contentColor = PrimitiveColors.grey100,
    backgroundColor = PrimitiveColors.green500
)

/**
 * The getter must be composable because stringResource needs composition; Locale.ROOT keeps the
 * uppercasing independent of the device language.
 */
val NewTagAnnotation: ButtonAnnotationData
    @Composable
    get() = ButtonAnnotationData(
        text = stringResource(id = R.string.new_tag).uppercase(Locale.ROOT),
        size = ButtonAnnotationData.Size.SMALL,
        contentColor = PrimitiveColors.grey100,
        backgroundColor = PrimitiveColors.green500
    )

/**
 * Icon-only, so at SMALL size it gets contentSpacing2XS padding on all sides around a
 * contentSpacingS icon.
 */
val AlertAnnotation: ButtonAnnotationData
    @Composable
    get() = ButtonAnnotationData(
        size = ButtonAnnotationData.Size.SMALL,
        iconRes = R.drawable.ic_exclamation_mark,
        contentColor = PrimitiveColors.grey100,
        backgroundColor = PrimitiveColors.red600
    )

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

/**
 * Each dark preview reuses its light counterpart inside BlitzerdeTheme with isLight set to false.
 */
@Preview
@Composable
private fun ButtonAnnotationDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        ButtonAnnotationPreview()
    }
}

@Preview
@Composable
private fun ButtonAnnotationTextOnlyDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        ButtonAnnotationTextOnlyPreview()
    }
}

@Preview
@Composable
private fun ButtonAnnotationIconOnlyDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        ButtonAnnotationIconOnlyPreview()
    }
}

@Preview
@Composable
private fun CounterAnnotationPreview() {
    ButtonAnnotation(CounterAnnotation(5))
}

@Preview
@Composable
private fun CounterAnnotationDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        CounterAnnotationPreview()
    }
}

@Preview
@Composable
private fun AlertAnnotationPreview() {
    ButtonAnnotation(AlertAnnotation)
}

@Preview
@Composable
private fun AlertAnnotationDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        AlertAnnotationPreview()
    }
}
