package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.SelectionDialog
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric
import de.valsavik.infotainment.ui.screens.ExpiredQuotaDialog
import de.valsavik.infotainment.ui.screens.history.HistoryScreen
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreen
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreen
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreen
import kotlin.time.Duration.Companion.minutes

// Shows either the onboarding or the channel list together with its overlays and dialogs.
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod", "ComplexCondition")
private fun AnimatedContentScope.InfotainmentScreenContent(
    uiState: State<InfotainmentScreenViewModel.UiState>,
    viewModel: InfotainmentScreenViewModel,
    source: String,
    modifier: Modifier = Modifier,
    onboarding: Boolean,
    onBack: () -> Unit,
    onProposeChannel: () -> Unit,
    onHelp: () -> Unit,
    onSettingsAction: () -> Unit,
    onSubscriptionAction: () -> Unit,
    onSupportAction: () -> Unit,
    onTermsAction: () -> Unit,
    onPrivacyAction: () -> Unit,
    onLegalAction: () -> Unit,
    selectedChannelIdState: MutableState<String?>,
    suspendDialogVisibleState: MutableState<Boolean>,
    settingsVisibleState: MutableState<Boolean>,
    myDrivecastVisibleState: MutableState<Boolean>,
    historyVisibleState: MutableState<Boolean>,
    postPurchaseInfoState: MutableState<PaymentConfig.PostPurchaseInfo?>
) {
    // These delegates write straight into caller-owned states, so overlay visibility lives in the
    // caller, not in this composable.
    var selectedChannelId by selectedChannelIdState
    var isSuspendDialogVisible by suspendDialogVisibleState
    var isSettingsVisible by settingsVisibleState
    var isMyDrivecastVisible by myDrivecastVisibleState
    var isHistoryVisible by historyVisibleState
    var postPurchaseInfo by postPurchaseInfoState

    if (onboarding) {
        val onFinish = remember(viewModel, onboarding, onBack) {
            {
                if (onboarding) {
                    viewModel.onOnboardingFinished()
                } else {
                    onBack.invoke()
                }
            }
        }
        OnboardingScreen(
            !uiState.value.showOnboarding,
            onBack = onBack,
            onFinish = onFinish
        )
    } else {
        // Only reached outside onboarding, so onboarding is never reported under this screen name.
        ScreenLifecycleMetric("InfotainmentScreen", "source" to source)

        // Remembered without a key, so this lambda keeps writing to the MutableState passed at
        // first composition. Callers must pass the same state objects on every composition.
        InfotainmentContent(uiState.value, remember {
            { entry: InfotainmentScreenViewModel.UiState.Entry ->
                MetricDispatcher.click(
                    "InfotainmentScreen",
                    "channel",
                    mapOf("channelId" to entry.channel.id)
                )
                selectedChannelId = entry.channel.id
            }
        }, remember(viewModel) {
            { entry: InfotainmentScreenViewModel.UiState.Entry ->
                MetricDispatcher.click(
                    "InfotainmentScreen",
                    "channel_toggle",
                    mapOf(
                        "channelId" to entry.channel.id,
                        "active" to !entry.enabled
                    )
                )
                viewModel.onChannelSelected(entry.channel)
            }
        }, remember(viewModel) {
            {
                MetricDispatcher.click("InfotainmentScreen", "premium_banner")
                viewModel.onPremiumClicked()
            }
        }, remember(viewModel) {
            {
                MetricDispatcher.click("InfotainmentScreen", "refresh_channels")
                viewModel.onRefreshClicked()
            }
        }, remember(viewModel) {
            {
                MetricDispatcher.click("InfotainmentScreen", "audio_options_audio_off")
                viewModel.onAudioOffClicked()
            }
        }, remember(viewModel) {
            {
                MetricDispatcher.click("InfotainmentScreen", "audio_options_audio_on")
                viewModel.onAudioOnClicked()
            }
        }, remember {
            {
                MetricDispatcher.click(
                    "InfotainmentScreen",
                    "audio_options_audio_suspend"
                )
                isSuspendDialogVisible = true
            }
        }, modifier, remember(onProposeChannel) {
            {
                MetricDispatcher.click("InfotainmentScreen", "propose_channel")
                onProposeChannel()
            }
        }, remember {
            {
                MetricDispatcher.click("InfotainmentScreen", "settings")
                isSettingsVisible = true
            }
        }, remember {
            {
                MetricDispatcher.click("InfotainmentScreen", "my_drivecast")
                isMyDrivecastVisible = true
            }
        }, onHelp)

        // Keeps the last selected channel so the detail can still be drawn while it animates out
        val channelId = selectedChannelId
        val channelIdRef = remember { Ref<String>() }
        // Writing a Ref does not recompose. After the selection is cleared the old id stays here,
        // so the exit animation still has content. The next non-null selection overwrites it.
        channelIdRef.value = channelId ?: channelIdRef.value
        AnimatedVisibility(
            visible = channelId != null,
            modifier = Modifier,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                channelIdRef.value?.let { id ->
                    DetailScreen(id, onBack = { selectedChannelId = null })
                }
            }
        )
        AnimatedVisibility(
            visible = isSettingsVisible,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                settingsContent(onSettingsAction, { isSettingsVisible = false })
            }
        )
        AnimatedVisibility(
            visible = isMyDrivecastVisible,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                myDrivecastContent(
                    onSubscriptionAction,
                    onSettingsAction,
                    onSupportAction,
                    onTermsAction,
                    onPrivacyAction,
                    onLegalAction,
                    onBack = { isMyDrivecastVisible = false },
                    onHistory = { isHistoryVisible = true }
                )
            }
        )
        AnimatedVisibility(
            visible = isHistoryVisible,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                HistoryScreen(modifier.fillMaxSize()) { isHistoryVisible = false }
            }
        )
        // The exit waits 300 ms because onSubscriptionSelected hides this screen and sets
        // postPurchaseInfo together, so the success screen scales in while this one is still
        // drawn.
        AnimatedVisibility(
            visible = uiState.value.showSubscriptionSelection,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut(tween(delayMillis = 300)) + slideOutHorizontally(tween(delayMillis = 300)) { it / 2 },
            content = {
                SubscriptionSelectionScreen(
                    onSubscriptionSelected = remember(viewModel) {
                        { info: PaymentConfig.PostPurchaseInfo ->
                            viewModel.onDismissSubscriptionSelection()
                            // Set after the selection is dismissed and in the same callback, so
                            // the success overlay appears in the same frame the selection screen
                            // starts leaving.
                            postPurchaseInfo = info
                        }
                    },
                    onBack = remember(viewModel) {
                        {
                            viewModel.onDismissSubscriptionSelection()
                        }
                    }
                )
            }
        )
        // Keeps the last purchase info so the success screen can still be drawn while it animates out
        val info = postPurchaseInfo
        val infoRef = remember { Ref<PaymentConfig.PostPurchaseInfo>() }
        // As with channelIdRef, a null info keeps the previous value, so SubscriptionSuccessScreen
        // can still draw during its exit.
        infoRef.value = info ?: infoRef.value
        AnimatedVisibility(
            visible = info != null,
            modifier = Modifier,
            enter = fadeIn() + scaleIn(initialScale = 0.8f),
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                infoRef.value?.let { current ->
                    SubscriptionSuccessScreen(
                        info = current,
                        onBack = { postPurchaseInfo = null })
                }
            }
        )
        AnimatedVisibility(
            visible = uiState.value.showAcknowledgementFailed,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                val onClickRetry: () -> Unit = remember(onBack) {
                    {
                        // Retry only calls onBack, so the user leaves this screen instead of
                        // retrying here.
                        onBack()
                    }
                }
                PurchaseFailedScreen(showRetry = true, onClickRetry = onClickRetry)
            }
        )
        // Stays visible until the state reports initialized. Retry goes through the same refresh
        // path as the refresh button.
        AnimatedVisibility(
            visible = !uiState.value.initialized,
            content = {
                val loading = uiState.value.loading
                val onRetryRefresh: () -> Unit = remember(viewModel) {
                    {
                        viewModel.onRefreshClicked()
                    }
                }
                InitErrorContent(loading, onRetry = onRetryRefresh)
            }
        )
        // Visibility comes only from the UI state. The dialog stays until the view model clears
        // showQuotaExceeded after dismissal.
        if (uiState.value.showQuotaExceeded) {
            val onDismissRequest: () -> Unit = remember(viewModel) {
                {
                    viewModel.onQuotaExceededDialogDismissed()
                }
            }
            val onPremiumClick: () -> Unit = remember(viewModel) {
                {
                    viewModel.onPremiumClicked()
                }
            }
            ExpiredQuotaDialog(
                onDismissRequest,
                onPremiumClick
            )
        }
        if (isSuspendDialogVisible) {
            SelectionDialog(
                stringResource(R.string.drivecast_audio_dialog_suspend_title),
                listOf(
                    pluralStringResource(
                        R.plurals.unit_minutes,
                        15,
                        15
                    ),
                    pluralStringResource(
                        R.plurals.unit_minutes,
                        30,
                        30
                    ),
                    stringResource(R.string.drivecast_audio_off_until_restart)
                ),
                remember { { isSuspendDialogVisible = false } },
                stringResource(R.string.drivecast_audio_dialog_suspend_description),
                remember(viewModel) {
                    { i: Int ->
                        when (i) {
                            // The index follows the options list order: 0 is 15 minutes, 1 is 30
                            // minutes, and any other index suspends until restart. Reordering the
                            // list means reordering these branches.
                            0 -> viewModel.onSuspendForDurationClicked(15.minutes)
                            1 -> viewModel.onSuspendForDurationClicked(30.minutes)
                            else -> viewModel.onSuspendForSessionClicked()
                        }
                        // Logs the raw index, not the option text, so the metric only makes sense
                        // together with the list order.
                        MetricDispatcher.click(
                            "InfotainmentScreen",
                            "audio_options_audio_suspend_selection",
                            mapOf("selection" to i)
                        )
                        // Closed after every choice, including the session-long suspend.
                        isSuspendDialogVisible = false
                    }
                })
        }
    }
}
