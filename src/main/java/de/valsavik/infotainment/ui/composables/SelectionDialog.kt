/*
 * Shows a titled dialog whose choices are stacked full-width buttons, one per string, and reports
 * a tap as the item's position. The title, dismiss callback and optional action are passed
 * unchanged to DialogContainer, which wraps the list. The list is lazy and capped in height, so
 * long lists scroll.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun SelectionDialog(
    title: String,
    items: List<String>,
    onItemSelected: (Int) -> Unit,
    onAction: (() -> Unit)? = null,
    onDismissRequest: () -> Unit
) {
    DialogContainer(title = title, onDismiss = onDismissRequest, onAction = onAction) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Height stops at 500dp, so longer lists scroll inside the dialog.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .heightIn(max = 500.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Builds by count so each click reports its index; two identical strings stay
                // distinct by position, and an empty list shows no buttons.
                items(items.size) { index ->
                    val item = items[index]
                    RichButton(
                        text = item,
                        modifier = Modifier
                            .fillMaxWidth(),
                        backgroundColor = Color.White.copy(alpha = 0.2f),
                        contentColor = Color.White,
                        onClick = { onItemSelected(index) }
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 700)
@Composable
fun SelectionDialogPreview() {
    // Callbacks are empty lambdas, so taps do nothing in the preview.
    SelectionDialog(
        title = "Select an Option",
        items = listOf("Option 1", "Option 2", "Option 3"),
        onItemSelected = { },
        onAction = { },
        onDismissRequest = { }
    )
}
