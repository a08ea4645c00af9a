/*
 * Shows a modal list of choices in which one row is highlighted and marked with a check, and
 * reports a tapped row by its index. SingleSelectionDialog places SingleSelectionContent inside a
 * Dialog, and the content builds one SelectedItem row per entry inside DialogContentContainer. No
 * selection state is kept here. The caller passes selectedIndex and must update it from
 * onItemSelected, or the highlight will not move. The preview renders the content alone, without
 * the dialog window.
 */
package com.ellavio.blitzerde.shared.compose.components.dialog

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun SingleSelectionDialog(
   title: String,
   selectedIndex: Int,
   items: List<Item>,
   onItemSelected: (Int) -> Unit,
   onDismissClick: () -> Unit
) {
   // A back press or a tap outside the dialog calls the same onDismissClick that the container's
   // close action uses.
   Dialog(onDismissRequest = onDismissClick) {
      SingleSelectionContent(
         title = title,
         selectedIndex = selectedIndex,
         items = items,
         onItemSelected = onItemSelected,
         onDismissClick = onDismissClick
      )
   }
}

@Composable
private fun SingleSelectionContent(
   title: String,
   selectedIndex: Int,
   items: List<Item>,
   onItemSelected: (Int) -> Unit,
   onDismissClick: (() -> Unit)? = null,
) {
   DialogContentContainer(
      title = title,
      onClose = onDismissClick,
   ) {
      Column(
         modifier = Modifier
            .fillMaxWidth()
            .padding(top = PrimitiveSizes.contentSpacingM),
         horizontalAlignment = Alignment.CenterHorizontally
      ) {
         // The height is capped at 500dp, so a list longer than that scrolls inside the dialog
         // instead of growing it.
         LazyColumn(
            modifier =
               Modifier
                  .fillMaxWidth()
                  .padding(horizontal = 24.dp)
                  .heightIn(max = 500.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
         ) {
            // Each row is marked selected by comparing its position with selectedIndex, so an
            // out-of-range value such as -1 highlights no row. A tap reports the row's position
            // rather than the Item itself.
            items(items.size) { index ->
               val item = items[index]
               SelectedItem(
                  s = item.text,
                  selected = index == selectedIndex,
                  modifier = Modifier.fillMaxWidth(),
                  iconRes = item.iconRes,
                  onClick = { onItemSelected(index) }
               )
            }
         }
      }
   }
}

@Composable
private fun SelectedItem(
   s: String,
   selected: Boolean,
   modifier: Modifier = Modifier,
   iconRes: Int? = null,
   onClick: () -> Unit,
) {
   // When the selected flag changes, the row's fill animates between transparent and greyWhite20
   // instead of switching at once.
   val backgroundColor by animateColorAsState(
      targetValue = if (selected) PrimitiveColors.greyWhite20 else Color.Transparent
   )
   // The inner padding comes after clickable and background in the chain. That way the whole
   // rounded area, padding included, takes taps and shows the fill.
   Row(
      modifier =
         modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable(
               onClick = onClick,
            )
            .background(color = backgroundColor, shape = RoundedCornerShape(20.dp))
            .padding(PrimitiveSizes.contentSpacingS),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
   ) {
      // The leading icon is optional and has no content description, so screen readers skip it.
      // Without iconRes the text starts at the row's edge.
      iconRes?.let {
         Image(
            painter = painterResource(id = it),
            contentDescription = null,
            modifier = Modifier
               .padding(end = PrimitiveSizes.contentSpacingXS)
               .size(24.dp),
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
         )
      }

      // weight(1f) gives the text all remaining width, which keeps the check icon pinned to the
      // row's right end.
      Text(
         text = s,
         modifier = Modifier.weight(1f),
         style = com.ellavio.blitzerde.shared.compose.theme.Typography.bodyMedium,
         color = PrimitiveColors.grey100,
      )

      // Only the selected row gets the check icon. Its content description lets accessibility
      // services announce which row is selected.
      if (selected) {
         Image(
            painter = painterResource(R.drawable.ic_selection_check),
            contentDescription = "Selected icon",
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
         )
      }
   }
}


@Preview
@Composable
fun SingleSelectionDialogPreview() {
   // Only the first entry has an icon, so the preview shows rows both with and without one, with
   // that first row selected.
   val list = listOf(
       Item("Option 1", R.drawable.ic_info),
       Item("Option 2"),
       Item("Option 3"),
   )
   SingleSelectionContent(
      title = "Select an Option",
      selectedIndex = 0,
      onItemSelected = {},
      onDismissClick = {},
      items = list
   )
}
