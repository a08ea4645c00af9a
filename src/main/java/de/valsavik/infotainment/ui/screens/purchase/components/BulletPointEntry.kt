/*
 * Renders one payment-config bullet point as a row: an icon picked from the entry's iconId, a
 * spacer, then a column with the title above a greyed description. Three known ids map to their
 * own drawables, and any other value falls back to a generic icon. The preview stacks three
 * entries with the same text, one for each known id.
 */
package de.valsavik.infotainment.ui.screens.purchase.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.R

/**
 * The modifier is applied only to the outer Row, while the icon and spacer use fixed modifiers of
 * their own.
 */
@Composable
fun BulletPointEntry(
    bulletPoint: PaymentConfig.BulletPoint,
    modifier: Modifier = Modifier
) {
    // Top alignment keeps the icon level with the title even when the description wraps onto
    // several lines.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Icon basierend auf iconId
        val iconRes = when (bulletPoint.iconId) {
            "shield" -> R.drawable.ic_bullet_point_shield
            "hat" -> R.drawable.ic_bullet_point_hat
            "tower" -> R.drawable.ic_bullet_point_tower
            else -> R.drawable.ic_bullet_point_generic
        }
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it and read only the texts.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )

        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

        // spacedBy puts contentSpacing2XS only between the title and the description, not before
        // or after them.
        Column(
            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XS),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = bulletPoint.title,
                style = Typography.largeBold,
            )
            // Only the description sets an explicit color, so the title keeps the default text
            // color.
            Text(
                text = bulletPoint.description,
                color = PrimitiveColors.grey100,
                style = Typography.small,
            )
        }
    }
}

/**
 * The generic fallback icon never appears here, because every entry uses one of the three known
 * ids.
 */
@Preview
@Composable
fun BulletPointEntryPreview() {
    LazyColumn {
        item {
            BulletPointEntry(
                bulletPoint = PaymentConfig.BulletPoint(
                    title = "Unterhaltung mit Mehrwert",
                    description = "Erlebe spannende Geschichten und lerne Neues über deine Umgebung.",
                    iconId = "hat"
                )
            )
        }
        item {
            BulletPointEntry(
                bulletPoint = PaymentConfig.BulletPoint(
                    title = "Unterhaltung mit Mehrwert",
                    description = "Erlebe spannende Geschichten und lerne Neues über deine Umgebung.",
                    iconId = "tower"
                )
            )
        }
        item {
            BulletPointEntry(
                bulletPoint = PaymentConfig.BulletPoint(
                    title = "Unterhaltung mit Mehrwert",
                    description = "Erlebe spannende Geschichten und lerne Neues über deine Umgebung.",
                    iconId = "shield"
                )
            )
        }
    }
}
