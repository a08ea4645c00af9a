/*
 * Builds fixed screen states and feeds them to InfotainmentContent so that the screen layout can
 * be rendered without a view model or live data. Each sample composable builds one
 * InfotainmentScreenViewModel.UiState inline and passes it as state. Every callback is an empty
 * lambda, so taps change nothing and the rendered result stays static. The two samples differ in
 * enabled state, in the bottom sheet flag and in whether a banner and a quota bar are present. The
 * private previewUiState helper returns a smaller enabled state in which only bottomInfo varies,
 * and the caller supplies it.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.Quota

/**
 * Renders the enabled screen with showBottomSheet set to true and three channels, where the second
 * has visible = false, so both toggle positions appear side by side.
 */
@Composable
fun InfotainmentBottomSheetPreview1() {
    // Channel 3 omits the new argument and takes the default that Channel declares, while the
    // first two channels set new = true explicitly.
    InfotainmentContent(
        state = InfotainmentScreenViewModel.UiState(
            isLoading = false,
            enabledState = InfotainmentComponent.EnabledState.Enabled,
            isPremium = false,
            premiumName = "Premium",
            isUpdating = false,
            isInitialized = true,
            showError = false,
            showPremiumDialog = false,
            showBottomSheet = true,
            error = null,
            entries = listOf(
                InfotainmentScreenViewModel.UiState.Entry(
                    channel = Channel(
                        id = "1",
                        name = "Channel 1",
                        description = "Description 1",
                        new = true,
                    ),
                    visible = true,
                ),
                InfotainmentScreenViewModel.UiState.Entry(
                    channel = Channel(
                        id = "2",
                        name = "Channel 2",
                        description = "Description 2",
                        new = true,
                    ),
                    visible = false,
                ),
                InfotainmentScreenViewModel.UiState.Entry(
                    channel = Channel(
                        id = "3",
                        name = "Channel 3",
                        description = "Description 3",
                    ),
                    visible = true,
                ),
            ),
        ),
        onEntryClick = {},
        onEntryToggle = {},
        onAction1 = {},
        onAction2 = {},
        onAction3 = {},
        onAction4 = {},
        onAction5 = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Renders the permanently disabled state with the sheet flag off, and adds an info banner and a
 * quota bar built from Quota(number = 2, till = 3).
 */
@Composable
fun InfotainmentBottomSheetPreview2() {
    // showPremiumDialog is not passed here, unlike in the first sample, so it falls back to the
    // UiState default.
    InfotainmentContent(
        state = InfotainmentScreenViewModel.UiState(
            isLoading = false,
            enabledState = InfotainmentComponent.EnabledState.DisabledPermanently,
            isPremium = false,
            premiumName = "Premium",
            isUpdating = false,
            isInitialized = true,
            showError = false,
            showBottomSheet = false,
            error = null,
            infoBanner = PaymentConfig.InfoBanner(
                "Premium aktivieren und Vorteile sichern",
                "Mehr erfahren",
            ),
            entries = listOf(
                InfotainmentScreenViewModel.UiState.Entry(
                    channel = Channel(
                        id = "1",
                        name = "Channel 1",
                        description = "Description 1",
                        new = true,
                    ),
                    visible = true,
                ),
                InfotainmentScreenViewModel.UiState.Entry(
                    channel = Channel(
                        id = "2",
                        name = "Channel 2",
                        description = "Description 2",
                        new = true,
                    ),
                    visible = false,
                ),
                InfotainmentScreenViewModel.UiState.Entry(
                    channel = Channel(
                        id = "3",
                        name = "Channel 3",
                        description = "Description 3",
                    ),
                    visible = true,
                ),
            ),
            bottomInfo = InfotainmentScreenViewModel.UiState.BottomInfo.QuotaBar(
                quota = Quota(number = 2, till = 3),
            ),
        ),
        onEntryClick = {},
        onEntryToggle = {},
        onAction1 = {},
        onAction2 = {},
        onAction3 = {},
        onAction4 = {},
        onAction5 = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Returns an enabled, initialized, non-loading state with two channels, one visible and one
 * hidden, and copies bottomInfo straight into the state. Passing null yields a state with no
 * bottom info. showPremiumDialog and infoBanner are not passed, so they keep their UiState
 * defaults.
 */
private fun previewUiState(bottomInfo: InfotainmentScreenViewModel.UiState.BottomInfo?): InfotainmentScreenViewModel.UiState =
    InfotainmentScreenViewModel.UiState(
        isLoading = false,
        enabledState = InfotainmentComponent.EnabledState.Enabled,
        isPremium = false,
        premiumName = "Premium",
        isUpdating = false,
        isInitialized = true,
        showError = false,
        showBottomSheet = false,
        error = null,
        entries = listOf(
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "1",
                    name = "Channel 1",
                    description = "Description 1",
                    new = true,
                ),
                visible = true,
            ),
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "2",
                    name = "Channel 2",
                    description = "Description 2",
                    new = true,
                ),
                visible = false,
            ),
        ),
        bottomInfo = bottomInfo,
    )
