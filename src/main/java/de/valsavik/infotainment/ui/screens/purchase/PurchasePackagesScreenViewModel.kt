/*
 * Exposes the description, packages and post-purchase info from the component's purchase config as
 * a read-only state flow, and passes package clicks back to the component. The state is built once
 * from a snapshot, so later config changes never reach it.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.lifecycle.ViewModel
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.PurchaseConfig
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PurchasePackagesScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent
) : ViewModel() {
    data class UiState(
        val description: String?,
        val packages: List<PurchaseConfig.Package>,
        val postPurchaseInfo: PurchaseConfig.PostPurchaseInfo?
    )

    val state: StateFlow<UiState>
    private val _state: MutableStateFlow<UiState>

    init {
        /**
         * A null config gives null description and info and an empty package list.
         */
        val purchaseConfig = infotainmentComponent.state.value.purchaseConfig
        _state = MutableStateFlow(
            UiState(
                description = purchaseConfig?.packageDescription,
                packages = purchaseConfig?.packages ?: emptyList(),
                postPurchaseInfo = purchaseConfig?.postPurchaseInfo
            )
        )
        state = _state.asStateFlow()
    }

    fun onPackagePurchaseClicked(packageId: String) {
        // Only reports the id; UI state stays unchanged.
        infotainmentComponent.reportPurchase(packageId)
    }

}
