/*
 * Shows a list of strings as a tappable selection dialog, either from a DialogFragment or straight
 * from Compose. The companion show builds the fragment with its callbacks and shows it under a
 * fixed tag. onCreateView then hosts Content in a ComposeView; Content wraps SelectionDialog,
 * which opens a Compose Dialog around SelectionDialogContent. Each row is an Item button that
 * reports its index upward. Picking a row calls the item callback first, then the dismiss path,
 * which runs the caller's onDismiss and then dismisses the fragment; a dismiss request from the
 * dialog takes only the dismiss path.
 */
package de.valsavik.infotainment.ui.composables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.shared.utils.tryShow
import de.valsavik.infotainment.ui.metrics.DialogLifecycleMetric
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.shared.compose.components.dialog.DialogContentContainer
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Holds the caller's callbacks as constructor properties, so they live only as long as this
 * instance.
 */
class ComposeSelectionDialog private constructor(
    private val id: String,
    private val title: String,
    private val items: List<String>,
    private val onDismiss: () -> Unit,
    private val onItemClick: (Int) -> Unit,
) : DialogFragment() {

    // Used by the framework when it re-creates the dialog; its title, items and callbacks are not
    // kept across re-creation.
    constructor() : this(id = "", title = "", items = emptyList(), onDismiss = {}, onItemClick = {})

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inside the apply block below, id resolves to the ComposeView's own id, so the dialog's
        // id is read here first.
        val dialogId = id
        return ComposeView(requireContext()).apply {
            setContent {
                // Metric carries the dialog id and the hosting view's id
                DialogLifecycleMetric(
                    dialogId,
                    "id" to id
                )
                // The dismiss lambda built here is shared by the close path and the selection path
                // in Content, so every exit runs the caller's onDismiss before the fragment is
                // dismissed.
                Content(
                    title = title,
                    items = items,
                    onItemClick = onItemClick,
                    onDismiss = {
                        onDismiss()
                        dismiss()
                    }
                )
            }
        }
    }

    @Composable
    private fun Content(
        title: String,
        items: List<String>,
        onItemClick: (Int) -> Unit,
        onDismiss: () -> Unit,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // A selection reports the index and then closes: for example, tapping the second entry
            // calls onItemClick(1), then onDismiss.
            SelectionDialog(
                title = title,
                items = items,
                onDismiss = onDismiss,
                onItemSelected = {
                    onItemClick(it)
                    onDismiss()
                }
            )
        }
    }

    companion object {

        /**
         * onFeedbackClick becomes the item callback and receives the zero-based position of the
         * tapped entry in items.
         */
        fun show(
            fragmentManager: FragmentManager,
            id: String,
            title: String,
            items: List<String>,
            onDismiss: () -> Unit = {},
            onFeedbackClick: (Int) -> Unit,
        ): DialogFragment {
            val fragment = ComposeSelectionDialog(
                id = id,
                title = title,
                items = items,
                onDismiss = onDismiss,
                onItemClick = onFeedbackClick
            )
            // The fixed tag means every instance shown through this method is registered under the
            // same name in the FragmentManager.
            fragment.tryShow(fragmentManager, "ComposeSelectionDialog")
            return fragment
        }
    }
}

@Composable
fun SelectionDialog(
    title: String,
    items: List<String>,
    onDismiss: () -> Unit,
    description: String? = null,
    onItemSelected: (index: Int) -> Unit,
) {
    // onDismiss also becomes the Compose Dialog's dismiss request, so a back press or a tap
    // outside runs the same callback as the close action.
    Dialog(onDismissRequest = onDismiss) {
        SelectionDialogContent(
            title = title,
            items = items,
            description = description,
            onDismiss = onDismiss,
            onItemSelected = onItemSelected,
        )
    }
}

@Composable
private fun SelectionDialogContent(
    title: String,
    items: List<String>,
    description: String?,
    onDismiss: (() -> Unit)? = null,
    onItemSelected: (index: Int) -> Unit,
) {
    // onDismiss is handed to the container as onClose, so the container's close action leads to
    // the same callback.
    DialogContentContainer(title = title, content = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With a null description, neither its spacer nor its text is added, and the list
            // follows the title after only the XL spacer.
            if (description != null) {
                Spacer(Modifier.height(PrimitiveSizes.contentSpacingXS))
                Text(
                    text = description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    color = PrimitiveColors.grey100,
                    style = Typography.body
                )
            }
            Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))

            // The height is capped at 500dp, so a long list scrolls inside the dialog instead of
            // growing it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .heightIn(max = 500.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Rows are built by index rather than by value, so duplicate strings still report
                // their own positions; in the preview, "Option 3" reports 2.
                items(items.size) { index ->
                    Item(
                        title = items[index],
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onItemSelected(index) }
                    )
                }
            }

        }
    }, onClose = onDismiss)
}

@Composable
private fun Item(title: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val shape = RoundedCornerShape(32.dp)
    val padding = 16.dp
    val minHeight = 32.dp
    // A single background and content colour pair is used for every row.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = PrimitiveColors.greyWhite20,
        contentColor = PrimitiveColors.greyWhite
    )

    // Passing null for elevation draws the button without a shadow.
    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = null,
        shape = shape,
        colors = colors,
    ) {
        // The minimum height keeps short labels at least 32dp tall, and the horizontal padding
        // adds 16dp on each side inside the button's own padding.
        Row(
            modifier = Modifier
                .heightIn(min = minHeight)
                .padding(horizontal = padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button
            )
        }
    }
}


@Preview
@Composable
private fun SelectionDialogContentPreview() {
    val list = listOf("Option 1", "Option 2", "Option 3", "Very long Option 4 to test wrapping")
    // Renders the content without the Dialog window, with a description and one long entry to
    // check wrapping.
    SelectionDialogContent(
        title = "Select an Option",
        items = list,
        description = "Please select one of the following options:",
        onDismiss = {},
        onItemSelected = {}
    )
}
