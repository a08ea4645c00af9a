/*
 * Records flags about auto-start broadcasts and UI state, and when a crash is reported attaches
 * them as a text file if the stack trace mentions the filter key. Auto-start events arrive through
 * the AutoStartHandler.EventListener callbacks, while the public flags are set by outside code.
 * Whether MiniAppService is running is checked live at crash time rather than stored. Flags only
 * ever go from false to true, so a report shows whether each event happened at any point in this
 * instance's life.
 */
package net.ixdavel.blitzerde

import android.content.Context

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport

import net.ixdavel.blitzerde.autostart.AutoStartHandler
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.multiplatform.core.utils.ServiceUtils

class MeasurementInfoAttachmentProvider(
    private val contextProvider: ContextProvider
) : AppCenterAnalyticsHandler.CrashAttachmentProvider,
    AutoStartHandler.EventListener {
    
    private var receivedAutoStartBroadcast = false
    private var receivedAutoStopBroadcast = false
    private var miniAppAttached = false
    /**
     * Public so outside UI code can mark these screens as shown.
     */
    var ratingFragmentShown = false
    var viewBottomSheetShown = false
    var audioBottomSheetShown = false
    private var miniAppReceivedState = false

    private val context: Context
        get() = contextProvider.context

    // Attaches the recorded UI state to crashes whose stack trace mentions the filter key
    override fun getErrorAttachments(report: ErrorReport): ErrorAttachmentLog? =
        with(report.stackTrace ?: return null) {
            // Plain case-sensitive substring test, so a trace containing "ConstraintsException" or
            // "Constraints.kt" matches, and a null trace has already returned null. The map's
            // toString yields text like {receivedAutoStartBroadcast=true,
            // receivedAutoStopBroadcast=false, ...}.
            if (contains(STACKTRACE_FILTER_KEY)) {
                return ErrorAttachmentLog.attachmentWithText(
                    mapOf(
                        "receivedAutoStartBroadcast" to receivedAutoStartBroadcast,
                        "receivedAutoStopBroadcast" to receivedAutoStopBroadcast,
                        "miniAppWindowAttached" to miniAppAttached,
                        "miniAppServiceRunning" to ServiceUtils.isServiceRunning(
                            context,
                            MiniAppService::class.java
                        ),
                        "ratingFragmentShown" to ratingFragmentShown,
                        "viewBottomSheetShown" to viewBottomSheetShown,
                        "audioBottomSheetShown" to audioBottomSheetShown,
                        "miniAppReceivedState" to miniAppReceivedState,
                    ).toString(),
                    "compose_infos.txt"
                )
            }
            // No match means this report gets no attachment.
            return null
        }

    override fun onAutoStart() {
        receivedAutoStartBroadcast = true
    }

    override fun onAutoStop() {
        receivedAutoStopBroadcast = true
    }

    companion object {
        private const val STACKTRACE_FILTER_KEY = "Constraints"
    }
}
