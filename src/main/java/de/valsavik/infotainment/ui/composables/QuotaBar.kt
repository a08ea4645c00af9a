/*
 * Renders a quota bar: an animated progress fill with a one-line scrolling label on top, next to a
 * button that calls onClick. The Quota overload turns the model into a label and a fill colour,
 * then hands off to the raw-value overload, which computes the fill fraction and lays out the row.
 * A null total means no limit, so the label shows "∞" and the bar stays empty. A preview
 * composable stacks four sample quotas.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.ui.R

/**
 * A non-null quota.label wins over the formatted string resource, which is built from used and the
 * total text.
 */
@Composable
fun QuotaBar(
    quota: Quota,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    val total = quota.total
    val totalText = total?.toString() ?: "∞"
    val quotaText = stringResource(R.string.drivecast_quota_label, quota.used, totalText)

    // The comparison is strict, so used equal to total (10 of 10) already counts as full and turns
    // orange, while a null total is never full.
    val color = if (total == null || quota.used < total) {
        PrimitiveColors.grey10010
    } else {
        // Orange color when the quota is full.
        PrimitiveColors.orange600
    }

    // quota.total is passed here; it is the same value as the local total.
    QuotaBar(
        label = quota.label ?: quotaText,
        used = quota.used,
        total = quota.total,
        modifier = modifier,
        color = color,
        onClick = onClick,
    )
}

/**
 * Called directly, this overload fills with red600 by default; the grey or orange choice only
 * happens through the Quota overload.
 */
@Composable
fun QuotaBar(
    label: String,
    used: Int,
    total: Int?,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.red600,
    backgroundColor: Color = PrimitiveColors.grey600,
    onClick: () -> Unit = {},
) {
    // Animated progress
    val progress by animateFloatAsState(
        targetValue = when {
            // The fraction is clamped to the 0 to 1 range: 8 of 10 gives 0.8, 12 of 10 is capped
            // at 1, and a negative used becomes 0.
            total == null -> 0f
            else -> (used.toFloat() / total).coerceAtMost(1f).coerceAtLeast(0f)
        },
        animationSpec = tween(),
    )

    // The row is capped at 48dp high. The padding sits inside the rounded grey700 background.
    Row(
        modifier
            .blockClick()
            .background(
                color = PrimitiveColors.grey700,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL),
            )
            .padding(PrimitiveSizes.contentSpacingS)
            .heightIn(max = 48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
    ) {
        // The Box layers the label over the indicator. weight(1f) gives the bar all the width the
        // button leaves free.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // matchParentSize sizes the indicator to the Box after the Box is measured, so the bar
            // fills the space behind the text.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(16.dp)),
                color = color,
                backgroundColor = backgroundColor,
                strokeCap = StrokeCap.Round, // Rounds the ends of the bar
            )

            // basicMarquee scrolls the single-line label sideways when it is wider than the bar.
            Text(
                text = label,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .basicMarquee(),
                color = PrimitiveColors.greyWhite,
                maxLines = 1,
                style = Typography.extraSmall,
            )
        }

        // The button shares the bar's onClick handler, and its label is fixed text.
        RichButton(
            "Zu Premium",
            Modifier.fillMaxHeight(),
            painter = painterResource(id = R.drawable.ic_drivecast_premium),
            size = RichButton.Size.Small,
            onClick = onClick,
        )
    }
}

@Preview
@Composable
fun QuotaBarPreview() {
    // The previews cover four cases: unlimited (empty bar with ∞), partly used, a custom label,
    // and full (orange).
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        QuotaBar(
            quota = Quota(5, null),
            modifier = Modifier.fillMaxWidth(),
        )

        QuotaBar(
            quota = Quota(2, 10),
            modifier = Modifier.fillMaxWidth(),
        )

        QuotaBar(
            quota = Quota(8, 10, "Custom Label"),
            modifier = Modifier.fillMaxWidth(),
        )

        QuotaBar(
            quota = Quota(10, 10, "Custom Label"),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
