/*
 * Sends a resource report on viewModelScope, so the click returns at once and the call is
 * cancelled when the view model is cleared.
 */
package de.valsavik.infotainment.ui.composables

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.logging.AppLogger
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.ReportReason
import javax.inject.Inject
import kotlinx.coroutines.launch

class ReportDialogViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
) : ViewModel() {

    fun onReportClick(resourceId: String, reportReason: ReportReason) {
        viewModelScope.launch {
            try {
                infotainmentComponent.infotainmentClient.reportResource(resourceId, reportReason)
            } catch (e: Throwable) {
                AppLogger.e(e)
            }
        }
    }
}
