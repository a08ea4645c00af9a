/*
 * Draws a pill-shaped switch with two labels and a highlighted half that slides between them. The
 * caller owns the state: the composable only reads `checked` and reports the opposite value
 * through onCheckedChange, so the indicator moves only after the caller passes the new value back
 * in. One animated bias moves the indicator, and two animated colors swap the label colors at the
 * same time, all with the same default tween.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun TextToggle(
    uncheckedText: String,
    checkedText: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (checked: Boolean) -> Unit,
) {

    // A bias of -1 aligns the indicator to the left edge and 1 to the right; frames in between
    // place it proportionally, so 0 centres it halfway through the slide.
    val horizontalBias by animateFloatAsState(
        targetValue = if (checked) 1f else -1f,
        animationSpec = tween(),
        label = "horizontalBiasAnimation"
    )

    // The label under the indicator is drawn black and the other one greyWhite, so the text stays
    // readable on the greyWhite indicator; the right label uses the reverse mapping.
    val leftTextColor by animateColorAsState(
        targetValue = if (checked) PrimitiveColors.greyWhite else Color.Black,
        animationSpec = tween(),
        label = "leftTextColorAnimation"
    )
    val rightTextColor by animateColorAsState(
        targetValue = if (checked) Color.Black else PrimitiveColors.greyWhite,
        animationSpec = tween(),
        label = "rightTextColorAnimation"
    )


    // Remembered so the same source survives recomposition; clickable gets a null indication
    // alongside it, so no ripple is drawn.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Keyed on both inputs so the lambda is rebuilt when checked changes; a lambda that captured
    // an old value would keep reporting the same negation, such as true on every tap.
    val clickListener = remember(onCheckedChange, checked) {
        {
            onCheckedChange.invoke(!checked)
            Unit
        }
    }
    // The caller's modifier comes before the fixed 40 by 120 dp size, so an exact size it sets,
    // such as the preview's 200 dp width, takes precedence.
    Box(
        modifier = modifier
            .height(40.dp)
            .width(120.dp)
            .clip(CircleShape)
            .background(PrimitiveColors.greyWhite10)
            .clickable(interactionSource, null, onClick = clickListener),
        contentAlignment = Alignment.Center,
    ) {
        // Sliding selection indicator, moved between left (-1) and right (1) by the animated bias
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .padding(4.dp)
                .fillMaxHeight()
                .align(BiasAlignment(horizontalBias, 0f))
                .clip(CircleShape)
                .background(PrimitiveColors.greyWhite)
        )
        // The two equal weights split the padded width in half, so each label is centred over one
        // half of the half-width indicator.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Left label, highlighted while checked is false.
            Text(
                text = uncheckedText,
                modifier = Modifier.weight(0.5f),
                color = leftTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // Right label, highlighted while checked is true.
            Text(
                text = checkedText,
                modifier = Modifier.weight(0.5f),
                color = rightTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The callback does nothing, so tapping the preview never moves the indicator.
 */
@Preview
@Composable
fun TextTogglePreview() {
    TextToggle(
        uncheckedText = "Sound",
        checkedText = "Vibration",
        checked = false,
        modifier = Modifier.width(200.dp),
        onCheckedChange = {})
}
