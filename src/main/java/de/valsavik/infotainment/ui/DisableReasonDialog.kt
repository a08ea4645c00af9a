/*
 * Shows the reasons for disabling Drivecast in a dialog fragment whose view is a ComposeView. The
 * ComposeView renders Content and records dialog lifecycle metrics. Callers go through the
 * companion's show, which builds the dialog with the feedback callback and logs any failure
 * instead of throwing.
 */
package de.valsavik.infotainment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.shared.logging.AppLogger
import de.valsavik.infotainment.ui.metrics.DialogLifecycleMetric

class DisableReasonDialog private constructor(private val onFeedbackClick: () -> Unit) :
    DialogFragment() {

    // Used by the framework when it re-creates the dialog; the callback is not kept across re-creation.
    constructor() : this(onFeedbackClick = {})

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                DialogLifecycleMetric("DisableReasonDialog")
                Content(
                    onFeedbackClick = onFeedbackClick,
                    onDismiss = { dismiss() },
                )
            }
        }

    companion object {

        fun show(fragmentManager: FragmentManager, onFeedbackClick: () -> Unit) {
            // Showing a fragment can throw, for instance once the fragment manager has saved its
            // state; the failure is only logged, so the caller carries on without a dialog.
            runCatching {
                DisableReasonDialog(onFeedbackClick = onFeedbackClick)
                    .show(fragmentManager, "DisableReasonDialog")
            }.onFailure { AppLogger.e(it) }
        }
    }
}
