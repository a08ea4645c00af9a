/*
 * Renders a scrollable single-choice list inside DialogContainer and highlights one row as chosen.
 * SingleSelectionDialog turns each string into a SelectedItem button and compares that row's
 * position with selectedItemIndex. A tap only reports the index through onItemSelected and keeps
 * no state of its own, so the caller must pass back a new selectedItemIndex for the highlight to
 * move. onConfirm is passed on as the container's action and defaults to null.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.valsavik.infotainment.ui.R

@Composable
fun SingleSelectionDialog(
    title: String,
    selectedItemIndex: Int,
    items: List<String>,
    onItemSelected: (Int) -> Unit,
    onConfirm: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) {
    DialogContainer(
        title = title,
        onDismiss = onDismissRequest,
        onAction = onConfirm
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // heightIn caps the list at 500dp, so long option lists scroll inside the dialog
            // instead of growing it.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .heightIn(max = 500.dp)
            ) {
                // The count overload of items is used because the index is needed both for the
                // selected check and for the callback. If selectedItemIndex is out of range, such
                // as -1, no row matches and none is highlighted.
                items(items.size) { index ->
                    SelectedItem(
                        text = items[index],
                        selected = index == selectedItemIndex,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        onItemSelected(index)
                    }
                }
            }
        }
    }
}

@Composable
fun SelectedItem(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The background fades between white at 20% alpha and transparent when selection changes,
    // instead of switching at once.
    val buttonColor = animateColorAsState(if (selected) Color.White
        .copy(alpha = 0.2f) else Color.Transparent)
    // Passing null for elevation removes the button shadow, so the entries look like flat rows.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = buttonColor.value,
            contentColor = Color.White
        ),
        elevation = null,
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.body1,
                modifier = Modifier
            )
            // SpaceBetween pushes this check icon to the trailing edge, and only the selected row
            // draws it.
            if (selected) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_drivecast_check),
                    contentDescription = "Selected icon",
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

@Preview(device = "id:drivecast_screen_landscape")
@Composable
fun SingleSelectionDialogPreview() {
    val items = listOf("Option 1", "Option 2", "Option 3")

    // With index 0, the preview shows "Option 1" highlighted and checked.
    SingleSelectionDialog(
        title = "Select an Option",
        selectedItemIndex = 0,
        items = items,
        onItemSelected = {},
        onConfirm = {},
        onDismissRequest = {}
    )

}
