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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.model.Warning

/**
 * Default callbacks do nothing, so either button can be left unwired. Both handlers share one
 * remembered counter.
 */
@Composable
private fun ConfirmationContent(
    type: Warning.Type,
    onCancel: () -> Unit = {},
    onReport: () -> Unit = {},
) {
    val orientation = LocalConfiguration.current.orientation
    // Any orientation other than landscape, including undefined, takes the portrait layout with
    // the extra spacers.
    val horizontalMode = orientation == Configuration.ORIENTATION_LANDSCAPE
    // Kept across recompositions but starts again at 0 when this content leaves the composition.
    val state: MutableIntState = remember { mutableIntStateOf(0) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!horizontalMode) {
            // Extra vertical spacing only in portrait orientation
            Spacer(modifier = Modifier.height(PrimitiveSizes.ContentSpacing2XL))
        }
        Row(
            modifier = Modifier
                .applyIf(horizontalMode) {
                    // In landscape the icon row takes the Column's leftover height instead of the
                    // fixed portrait spacers.
                    weight(1f)
                }
                .fillMaxWidth()
                .padding(top = PrimitiveSizes.ContentSpacingM),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            val iconResource = WarningIconProvider.getIconResource(context, type)
            val painter = painterResource(id = iconResource)
            // This shadows the parameter, so from here on `type` is the title string used as the
            // content description.
            val type = getTitle(type)
            // aspectRatio keeps the icon square, at most 160 by 160 dp.
            Image(
                painter = painter, contentDescription = type,
                modifier = Modifier
                    .sizeIn(maxWidth = 160.dp, maxHeight = 160.dp)
                    .aspectRatio(1f)
            )
        }
        if (!horizontalMode) {
            // Extra vertical spacing only in portrait orientation
            Spacer(modifier = Modifier.height(PrimitiveSizes.ContentSpacing2XL))
        }
        Row(
            modifier = Modifier
                .padding(
                    start = PrimitiveSizes.ContentSpacingXL,
                    top = PrimitiveSizes.ContentSpacingM,
                    end = PrimitiveSizes.ContentSpacingXL,
                    bottom = PrimitiveSizes.ContentSpacingXL
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The click lambda is rebuilt only when the callback changes. `state` is not a key
            // because the remembered object stays the same.
            RichButton(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier.weight(1f),
                size = RichButton.Size.Large,
                onClick = remember(onCancel) { { onCancelClicked(onCancel, state) } },
                backgroundColor = PrimitiveColors.GreyWhite10,
                contentColor = PrimitiveColors.Grey100,
            )
            // Both buttons weigh 1f, so each gets half of the row's width left after this spacer.
            Spacer(modifier = Modifier.width(PrimitiveSizes.ContentSpacingM))
            // Only the report button is given a duration. Cancel uses RichButton's default.
            RichButton(
                text = stringResource(id = R.string.report),
                modifier = Modifier.weight(1f),
                duration = 10.seconds,
                size = RichButton.Size.Large,
                onClick = remember(onReport) { { onReportClicked(onReport, state) } },
                backgroundColor = PrimitiveColors.Red500,
                contentColor = PrimitiveColors.Grey100,
                borderColor = PrimitiveColors.Grey90020
            )
        }
    }
}
