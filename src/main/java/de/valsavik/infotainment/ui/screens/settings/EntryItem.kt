/*
 * Renders a vertical group of tappable settings rows, each with a title and an optional trailing
 * image. EntryColumn walks a list of EntryItem values, picks each row's corner shape from its
 * position in the list, and passes title, icon, shape and callback to Entry, which draws one row.
 * Two previews show sample groups and single rows.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.ui.R

/**
 * Icon is a drawable resource id; null means the row shows only its title.
 */
data class EntryItem(
    val title: String,
    val icon: Int ? = null,
    val onClick: () -> Unit = {}
)

@Composable
fun EntryColumn(entries: List<EntryItem>, modifier: Modifier = Modifier) {
	Column(
		modifier,
		verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XS),
		horizontalAlignment = Alignment.Start,
	) {
		// Example with three items: the first gets corners 16, 16, 8, 8 (top rounded), the middle
		// gets 8 all round, and the last gets 8, 8, 16, 16 (bottom rounded).
		entries.forEachIndexed { idx, item ->
			// Outer corners of the group are rounded more than the inner ones
			val shape =
				when {
					// Checked first, because a one-item list would otherwise match idx == 0 and
					// round only its top corners.
					entries.size == 1 -> RoundedCornerShape(16.dp)
					idx == 0 -> RoundedCornerShape(16.dp, 16.dp, 8.dp, 8.dp)
					idx == entries.size - 1 ->
						RoundedCornerShape(8.dp, 8.dp, 16.dp, 16.dp)
					else -> RoundedCornerShape(8.dp)
				}
			Entry(item.title, item.icon, shape, item.onClick)
		}
	}
}

@Composable
fun Entry(
	title: String,
	@DrawableRes icon: Int? = null,
	shape: Shape = RoundedCornerShape(12.dp),
	onClick: () -> Unit = {}
) {
	Row(
		Modifier.fillMaxWidth()
			.clip(shape)
			.clickable(onClick = onClick)
			.background(PrimitiveColors.grey700, shape)
			.padding(PrimitiveSizes.contentSpacingM),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Text(text = title, color = PrimitiveColors.grey100, style = Typography.bodyMedium)
		// The title doubles as the image's content description.
		icon?.let {
			Image(
				painter = painterResource(it),
				contentDescription = title,
			)
		}
	}
}

@Preview
@Composable
private fun EntryColumnPreview() {
	// Two items, so the first and last corner rules both show.
	EntryColumn(listOf(EntryItem("Abo verwalten"), EntryItem("Über DriveCast", R.drawable.ic_external_link)))
}

@Preview
@Composable
private fun EntryPreview() {
	Column(
		verticalArrangement = Arrangement.spacedBy(16.dp),
		horizontalAlignment = Alignment.Start,
	) {
		Entry("Abo verwalten")
		Entry("Über DriveCast", R.drawable.ic_external_link)
	}
}
