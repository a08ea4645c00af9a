/*
 * Draws a full-width dark green row with a message on the left and a premium button on the right.
 * One overload takes a PaymentConfig.InfoBanner and forwards its message and buttonText to the
 * string overload, which does all the layout. The preview calls the string overload directly.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.R

@Composable
fun PremiumBanner(
    modifier: Modifier = Modifier,
    infoBanner: PaymentConfig.InfoBanner,
    onButtonClick: () -> Unit
) {
    // Only message and buttonText are read from the banner; the click handler passes through
    // unchanged.
    PremiumBanner(
        modifier = modifier,
        text = infoBanner.message,
        buttonText = infoBanner.buttonText,
        onButtonClick = onButtonClick
    )
}

@Composable
fun PremiumBanner(
    modifier: Modifier = Modifier,
    text: String,
    buttonText: String,
    onButtonClick: () -> Unit
) {
    // Background comes before padding in the chain, so the rounded green fill also covers the
    // inner padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = PrimitiveColors.green800,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingS)
            )
            .padding(PrimitiveSizes.contentSpacingXS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the text take whatever width the button leaves; long messages wrap to at
        // most two lines, then end in an ellipsis.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = PrimitiveSizes.contentSpacingXS),
            text = text,
            color = PrimitiveColors.green200,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = Typography.small
        )
        // Having no weight, the button is measured before the text and keeps its full width.
        RichButton(
            text = buttonText,
            painter = painterResource(R.drawable.ic_drivecast_premium),
            backgroundColor = PrimitiveColors.greyWhite10,
            contentColor = PrimitiveColors.grey100,
            onClick = onButtonClick,
        )
    }
}

/**
 * Renders the string overload with sample German copy and a click handler that does nothing.
 */
@Preview
@Composable
fun PremiumBannerPreview() {
    PremiumBanner(
        text = "Hole dir Zugriff auf alle Kanäle!",
        buttonText = "Premium",
        onButtonClick = { }
    )
}
