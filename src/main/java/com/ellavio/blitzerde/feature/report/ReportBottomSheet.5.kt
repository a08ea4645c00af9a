package com.ellavio.blitzerde.feature.report

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

@Composable
private fun SpeedSelectionContent(
    type: Warning.Type,
    speed: Speed,
    onIncrease: () -> Unit = { },
    onDecrease: () -> Unit = { },
    onCancel: () -> Unit = { },
    onReport: () -> Unit = { },
) {
    // Number of speed adjustments, handed to the report button
    var count by remember { mutableIntStateOf(0) }
    // Reading LocalConfiguration here means a rotation recomposes this content and switches
    // between the portrait and landscape layouts.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Speed
        if (!isLandscape) {
            // The large vertical gaps appear only in portrait. In landscape the height is too
            // short for them.
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XL))
        }
        // In landscape the speed row takes weight 1f, so it fills the Column height left over
        // after the button row instead of using fixed spacing.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .applyIf(isLandscape) { weight(1f) }
                    .padding(top = PrimitiveSizes.contentSpacingM),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click lambda is remembered per onDecrease, so a new callback replaces it.
            // Because count is a state delegate, the lambda still updates the same counter across
            // recompositions.
            IconButton(
                painter = painterResource(R.drawable.ic_report_speed_decrease),
                style = PrimitiveColors.greyWhite10,
                size = IconButton.Size.Large,
                iconTint = PrimitiveColors.grey100,
                onClick =
                    remember(onDecrease) {
                        {
                            // count only ever increases, so every adjustment gives the report
                            // button a new countDownProgress value, even when decrease and
                            // increase cancel out.
                            ++count
                            onDecrease()
                        }
                    },
            )
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingXL))
            // sizeIn with aspectRatio(1f) keeps the speed icon square and at most 160 by 160 dp.
            // It shrinks on narrow screens to leave room for both adjust buttons.
            Image(
                painter = painterResource(speed.iconResourceId),
                contentDescription = getTitle(type),
                modifier =
                    Modifier
                        .sizeIn(maxWidth = 160.dp, maxHeight = 160.dp)
                        .aspectRatio(1f),
            )
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingXL))
            IconButton(
                painter = painterResource(R.drawable.ic_report_speed_increase),
                style = PrimitiveColors.greyWhite10,
                size = IconButton.Size.Large,
                iconTint = PrimitiveColors.grey100,
                onClick =
                    remember(onIncrease) {
                        {
                            ++count
                            onIncrease()
                        }
                    },
            )
        }
        // Buttons
        if (!isLandscape) {
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XL))
        }
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = PrimitiveSizes.contentSpacingXL,
                        top = PrimitiveSizes.contentSpacingM,
                        end = PrimitiveSizes.contentSpacingXL,
                        bottom = PrimitiveSizes.contentSpacingXL,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            RichButton(
                text = stringResource(R.string.cancel),
                modifier = Modifier.weight(1f),
                size = RichButton.Size.Large,
                style = PrimitiveColors.greyWhite10,
                contentColor = PrimitiveColors.grey100,
                onClick = onCancel,
            )
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingM))
            // The report button gets a 10 second countDownDuration together with the adjustment
            // count as countDownProgress. Both buttons have weight 1f, so they split the row width
            // equally.
            RichButton(
                text = stringResource(R.string.report),
                modifier = Modifier.weight(1f),
                size = RichButton.Size.Large,
                style = PrimitiveColors.red500,
                contentColor = PrimitiveColors.grey100,
                progressColor = PrimitiveColors.grey90020,
                countDownDuration = 10.seconds,
                countDownProgress = count,
                onClick = { onReport() },
            )
        }
    }
}
