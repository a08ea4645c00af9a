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

class ComposeSelectionDialog private constructor(
    private val id: String,
    private val title: String,
    private val items: List<String>,
    private val onDismiss: () -> Unit,
    private val onItemClick: (Int) -> Unit,
) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Captured here because inside apply the name id resolves to the ComposeView's own view
        // id, not this dialog's id.
        val dialogId = id
        return ComposeView(requireContext()).apply {
            setContent {
                // Metric carries the dialog id and the hosting view's id
                DialogLifecycleMetric(
                    dialogId,
                    "id" to id
                )
                // Dismissing both runs the caller's callback and closes this fragment, so callers
                // need not dismiss it themselves.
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
            // A pick reports the index first, then goes through the dismiss path, so the caller's
            // onDismiss also fires after every selection.
            SelectionDialog(
                title = title,
                texts = items,
                onDismiss = onDismiss,
                onItemClick = {
                    onItemClick(it)
                    onDismiss()
                }
            )
        }
    }

    companion object {

        /**
         * onFeedbackClick receives the zero-based index into items, not the text.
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
            // Every instance uses the same tag, whatever its id.
            fragment.tryShow(fragmentManager, "ComposeSelectionDialog")
            return fragment
        }
    }
}
