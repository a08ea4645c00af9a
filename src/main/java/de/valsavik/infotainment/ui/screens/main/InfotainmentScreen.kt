/*
 * Builds the main channel screen: InfotainmentScreen collects the view model's state and uses
 * AnimatedContent to switch between the onboarding or consent gate and the main content. The flags
 * for each overlay live in MutableStates remembered at the top and passed down. These overlays are
 * the channel detail, settings, the header's user overlay, history and the post-purchase screen.
 * InfotainmentContent stacks the header, the channel grid, a three-way audio toggle row and a
 * bottom info area. The grid's scroll reports feed two shared Boolean states that decide whether
 * the toggle row shows and whether its info text is expanded. Most click handlers first log a
 * click through MetricDispatcher and then call the view model or flip a local flag.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import de.valsavik.infotainment.core.model.PaymentConfig
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.SelectionDialog
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric
import de.valsavik.infotainment.ui.screens.ExpiredQuotaDialog
import de.valsavik.infotainment.ui.screens.history.HistoryScreen
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreen
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreen
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreen
import kotlin.time.Duration.Companion.minutes
import androidx.compose.animation.AnimatedVisibilityScope
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreen
import de.valsavik.infotainment.ui.screens.settings.SettingsScreen
import de.valsavik.infotainment.ui.screens.channel.ChannelScreen
import de.valsavik.infotainment.ui.screens.purchase.PostPurchaseScreen
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.ellavio.blitzerde.shared.compose.dropShadow
import com.ellavio.blitzerde.shared.compose.ShadowShape
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.StrokeCap
import com.ellavio.blitzerde.shared.compose.components.RichButton
import de.valsavik.infotainment.ui.composables.ContentInfo
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel.UiState
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.SNOOZE_DURATION_LONG_MIN
import de.valsavik.infotainment.core.SNOOZE_DURATION_SHORT_MIN
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.DisabledForSession
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.DisabledPermanently
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.DisabledTemporarily
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.Enabled
import de.valsavik.infotainment.ui.composables.QuotaBar
import de.valsavik.infotainment.ui.composables.StatusBanner
import de.valsavik.infotainment.ui.composables.ToggleRow
import de.valsavik.infotainment.ui.composables.ToggleRowItem
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayer
import kotlin.time.Clock
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.derivedStateOf
import de.valsavik.infotainment.ui.composables.ChannelEntry
import de.valsavik.infotainment.ui.composables.PremiumTag
import de.valsavik.infotainment.ui.composables.ToggleButton
import kotlinx.coroutines.delay
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.math.abs
import androidx.compose.ui.tooling.preview.Preview
import android.content.res.Configuration
import androidx.compose.material.MaterialTheme
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.Quota

private const val SCREEN = "InfotainmentScreen"

/**
 * Delay before a scroll-direction change is reported. The LaunchedEffect that waits it is keyed on
 * the direction, so a direction that flips back within 250 ms cancels the pending report, and a
 * short jitter never toggles the row.
 */
private const val TOGGLE_ROW_VISIBILITY_GRACE_DELAY_MS = 250L

/**
 * Within the same first visible item, the scroll offset must move by more than this before
 * isScrollingUp changes its answer. It is converted to pixels with the current density, so at
 * density 2.0 it is 64 px.
 */
private val TOGGLE_ROW_SCROLL_SLACK = 32.dp

/**
 * The overlay flags are remembered here, outside AnimatedContent, because each target state of
 * AnimatedContent composes its own content. State remembered inside that content would be reset
 * whenever the gate flag toggled.
 */
@Composable
fun InfotainmentScreen(
    source: String,
    modifier: Modifier = Modifier,
    model: InfotainmentScreenViewModel = hiltViewModel(),
    openPremium: Boolean = false,
    onProposeChannelClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAppSoundSettingsClick: () -> Unit,
    onAboutValsavikClick: () -> Unit,
    onFaqClick: () -> Unit,
    onAboutDriveCastClick: () -> Unit,
    onBackClick: () -> Unit,
    onOpenPlayStoreSubscriptionClick: () -> Unit,
    onDeactivateClick: () -> Unit,
) {
    // The State object itself is passed down rather than its value, so the value is read inside
    // InfotainmentScreenContent.
    val state = model.state.collectAsState()
    val settingsVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    val myDrivecastVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    val historyVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Null means no channel detail is open; any non-null id opens ChannelScreen for that id.
    val selectedChannelId: MutableState<String?> = remember { mutableStateOf<String?>(null) }
    val suspendDialogVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Set only by a successful purchase, and cleared again when the post-purchase screen's back
    // press fires.
    val postPurchaseInfo: MutableState<PaymentConfig.PostPurchaseInfo?> =
        remember { mutableStateOf<PaymentConfig.PostPurchaseInfo?>(null) }
    // Keyed on Unit so `openPremium` is only acted on at the first composition.
    LaunchedEffect(Unit) {
        // This calls the same view model handler as the premium banner, but logs no click metric.
        if (openPremium) model.onPremiumClicked()
    }
    // The target is true while either onboarding or consent is pending. The lambda's showGate is
    // the value this slot was created for, so the outgoing and incoming slots each keep their own
    // branch during the cross-fade.
    AnimatedContent(
        targetState = state.value.showOnboarding || state.value.consentRequired,
    ) { showGate ->
        InfotainmentScreenContent(state, model, source, modifier, showGate, onBackClick,
                onProposeChannelClick, onAppSoundSettingsClick, onFaqClick,
                onOpenPlayStoreSubscriptionClick, onFeedbackClick, onAboutValsavikClick,
                onAboutDriveCastClick, onDeactivateClick,
                selectedChannelId, suspendDialogVisible, settingsVisible, myDrivecastVisible,
                historyVisible, postPurchaseInfo)
    }
}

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
    onAppSoundSettingsClick: () -> Unit,
    onFaqClick: () -> Unit,
    onOpenPlayStoreSubscriptionClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAboutValsavikClick: () -> Unit,
    onAboutDriveCastClick: () -> Unit,
    onDeactivateClick: () -> Unit,
    selectedChannelIdState: MutableState<String?>,
    suspendDialogVisibleState: MutableState<Boolean>,
    settingsVisibleState: MutableState<Boolean>,
    myDrivecastVisibleState: MutableState<Boolean>,
    historyVisibleState: MutableState<Boolean>,
    postPurchaseInfoState: MutableState<PaymentConfig.PostPurchaseInfo?>
) {
    // These delegated vars read and write the holders owned by InfotainmentScreen, so every lambda
    // below that assigns them changes the outer state.
    var selectedChannelId by selectedChannelIdState
    var isSuspendDialogVisible by suspendDialogVisibleState
    var isSettingsVisible by settingsVisibleState
    var isMyDrivecastVisible by myDrivecastVisibleState
    var isHistoryVisible by historyVisibleState
    var postPurchaseInfo by postPurchaseInfoState

    if (onboarding) {
        // Keyed on viewModel, onboarding and onBack so the lambda is rebuilt when any of them
        // changes. Inside this branch onboarding is true, so finishing calls onOnboardingFinished.
        val onFinish = remember(viewModel, onboarding, onBack) {
            {
                if (onboarding) {
                    viewModel.onOnboardingFinished()
                } else {
                    onBack.invoke()
                }
            }
        }
        // The first argument is !showOnboarding, which is true when only consent is required.
        // Skipping goes straight to onBack without telling the view model that onboarding
        // finished.
        OnboardingScreen(
            !uiState.value.showOnboarding,
            onSkipClick = onBack,
            onFinishClick = onFinish
        )
    } else {
        // The lifecycle metric is recorded only when the main content is shown, not while the gate
        // is up.
        ScreenLifecycleMetric("InfotainmentScreen", "source" to source)

        // Callbacks are passed by position in this order: channel click, toggle, premium, refresh,
        // audio off, audio on, suspend, modifier, propose, settings, user overlay and app sound
        // settings. Each is remembered so its identity stays stable. Lambdas that call the view
        // model or an outer callback are keyed on it. Lambdas that only write local flags need no
        // key, because the holders they capture are remembered above.
        InfotainmentContent(uiState.value, remember {
            { entry: InfotainmentScreenViewModel.UiState.Entry ->
                MetricDispatcher.click(
                    "InfotainmentScreen",
                    "channel",
                    mapOf("channelId" to entry.channel.id)
                )
                // This only sets the id; the AnimatedVisibility below reacts by sliding
                // ChannelScreen in.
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
                // The metric's active value is !entry.enabled, the state the toggle asks for, so
                // tapping an enabled channel logs active=false. The view model receives only the
                // channel, not the wanted state.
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
                // This only opens the dialog; the view model is called only once an option is
                // picked in the SelectionDialog further down.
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
        }, onAppSoundSettingsClick)

        // Keeps the last selected channel so the detail can still be drawn while it animates out
        val channelId = selectedChannelId
        // A Ref keeps a plain value across recompositions, and writing to it does not trigger a
        // recomposition.
        val channelIdRef = remember { Ref<String>() }
        channelIdRef.value = channelId ?: channelIdRef.value
        // For example, closing channel "abc" sets channelId to null, so visible turns false. The
        // Ref still holds "abc", so ChannelScreen("abc") keeps drawing while it fades and slides
        // out.
        AnimatedVisibility(
            visible = channelId != null,
            modifier = Modifier,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                channelIdRef.value?.let { id ->
                    ChannelScreen(id, onBackPress = { selectedChannelId = null })
                }
            }
        )
        // The back handler needs the state holder itself to clear the flag, so
        // settingsVisibleState is passed instead of a lambda.
        AnimatedVisibility(
            visible = isSettingsVisible,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                settingsOverlayContent(onFaqClick, settingsVisibleState)
            }
        )
        // Back clears only this overlay's flag. History is opened through its own flag, so closing
        // history returns to this overlay if it is still visible.
        AnimatedVisibility(
            visible = isMyDrivecastVisible,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                myDriveCastOverlayContent(
                    onOpenPlayStoreSubscriptionClick,
                    onFaqClick,
                    onFeedbackClick,
                    onAboutValsavikClick,
                    onAboutDriveCastClick,
                    onDeactivateClick,
                    onBack = { isMyDrivecastVisible = false },
                    onHistory = { isHistoryVisible = true }
                )
            }
        )
        // The caller's modifier plus fillMaxSize goes to HistoryScreen, and its trailing lambda
        // closes history.
        AnimatedVisibility(
            visible = isHistoryVisible,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                HistoryScreen(modifier.fillMaxSize()) { isHistoryVisible = false }
            }
        )
        // Visibility comes from view model state, not a local flag. The exit waits 300 ms before
        // fading and sliding. On a successful purchase, the post-purchase screen therefore starts
        // scaling in while this screen is still in place.
        AnimatedVisibility(
            visible = uiState.value.showSubscriptionSelection,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut(tween(delayMillis = 300)) + slideOutHorizontally(tween(delayMillis = 300)) { it / 2 },
            content = {
                SubscriptionSelectionScreen(
                    onPurchaseSuccess = remember(viewModel) {
                        { info: PaymentConfig.PostPurchaseInfo ->
                            viewModel.onDismissSubscriptionSelection()
                            // Both changes happen in the same callback, so the dismissal and the
                            // post-purchase entry begin in the same frame.
                            postPurchaseInfo = info
                        }
                    },
                    onBackPress = remember(viewModel) {
                        {
                            // Back only tells the view model to dismiss; no post-purchase info is
                            // set.
                            viewModel.onDismissSubscriptionSelection()
                        }
                    }
                )
            }
        )
        // Keeps the last purchase info so the success screen can still be drawn while it animates out
        val info = postPurchaseInfo
        val infoRef = remember { Ref<PaymentConfig.PostPurchaseInfo>() }
        // As with channelIdRef, a null info keeps the previous value, so PostPurchaseScreen
        // can still draw during its exit.
        infoRef.value = info ?: infoRef.value
        // The screen enters by fading in from 80 % scale and leaves by sliding sideways. The Ref
        // above supplies the info during the exit.
        AnimatedVisibility(
            visible = info != null,
            modifier = Modifier,
            enter = fadeIn() + scaleIn(initialScale = 0.8f),
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                infoRef.value?.let { current ->
                    PostPurchaseScreen(
                        postPurchaseInfo = current,
                        onBackPress = { postPurchaseInfo = null })
                }
            }
        )
        // The back press is named onClickRetry but calls the caller's onBack and does not touch
        // the view model.
        AnimatedVisibility(
            visible = uiState.value.showAcknowledgementFailed,
            enter = fadeIn() + slideInHorizontally { it / 2 },
            exit = fadeOut() + slideOutHorizontally { it / 2 },
            content = {
                val onClickRetry: () -> Unit = remember(onBack) {
                    {
                        onBack()
                    }
                }
                PurchaseFailedScreen(isPremium = uiState.value.hasPremium, onBackPress = onClickRetry)
            }
        )
        // Drawn over the main content until the view model reports initialized. The loading flag
        // picks a spinner or an error with a retry button. Retry calls onRefreshClicked, the same
        // handler as the grid's retry.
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
        // A plain if, without animation: the dialog stays composed while showQuotaExceeded is
        // true, and both dismissal and the premium button go through the view model.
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
        // The option order is the index contract for the selection lambda: 0 is the short snooze,
        // 1 the long snooze and 2 off until restart.
        if (isSuspendDialogVisible) {
            SelectionDialog(
                stringResource(R.string.drivecast_audio_dialog_suspend_title),
                listOf(
                    pluralStringResource(
                        R.plurals.unit_minutes,
                        SNOOZE_DURATION_SHORT_MIN,
                        SNOOZE_DURATION_SHORT_MIN
                    ),
                    pluralStringResource(
                        R.plurals.unit_minutes,
                        SNOOZE_DURATION_LONG_MIN,
                        SNOOZE_DURATION_LONG_MIN
                    ),
                    stringResource(R.string.drivecast_audio_off_until_restart)
                ),
                remember { { isSuspendDialogVisible = false } },
                stringResource(R.string.drivecast_audio_dialog_suspend_description),
                remember(viewModel) {
                    { i: Int ->
                        when (i) {
                            // Every index other than 0 or 1 suspends for the session, so the third
                            // option (index 2) lands in the else branch.
                            0 -> viewModel.onSuspendForDurationClicked(SNOOZE_DURATION_SHORT_MIN.minutes)
                            1 -> viewModel.onSuspendForDurationClicked(SNOOZE_DURATION_LONG_MIN.minutes)
                            else -> viewModel.onSuspendForSessionClicked()
                        }
                        // The click metric is logged after the view model call and carries the raw
                        // index as selection.
                        MetricDispatcher.click(
                            "InfotainmentScreen",
                            "audio_options_audio_suspend_selection",
                            mapOf("selection" to i)
                        )
                        // The dialog closes after any selection, whichever branch ran.
                        isSuspendDialogVisible = false
                    }
                })
        }
    }
}

/** Settings overlay content */
@Composable
private fun AnimatedVisibilityScope.settingsOverlayContent(
    onHelpClick: () -> Unit,
    showSettings: MutableState<Boolean>,
) {
    // Remembering the lambda gives SettingsScreen the same callback instance on every
    // recomposition. Going back only clears showSettings; help is handled by the caller.
    SettingsScreen(onHelpClick = onHelpClick, onBackPress = remember {
        { showSettings.value = false }
    })
}

/** MyDrive Cast overlay content */
@Composable
private fun AnimatedVisibilityScope.myDriveCastOverlayContent(
    onManageSubscriptionClick: () -> Unit,
    onFaqClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAboutValsavikClick: () -> Unit,
    onAboutDriveCastClick: () -> Unit,
    onDeactivateClick: () -> Unit,
    onBack: () -> Unit,
    onHistory: () -> Unit,
) {
    // A pure pass-through. The caller's store subscription callback arrives here as
    // onManageSubscriptionClick, and back and history come from local flag setters.
    MyDriveCastScreen(
        onBackPress = onBack,
        onHistoryClick = onHistory,
        onFeedbackClick = onFeedbackClick,
        onFaqClick = onFaqClick,
        onAboutValsavikClick = onAboutValsavikClick,
        onAboutDriveCastClick = onAboutDriveCastClick,
        onDeactivateClick = onDeactivateClick,
        onManageSubscriptionClick = onManageSubscriptionClick,
    )
}

/**
 * Main infotainment content: the header, the channel content with its loading
 * animation, a gradient overlay below the header, the audio alarm and the
 * animated bottom info message.
 */
@Composable
fun InfotainmentContent(
    uiState: InfotainmentScreenViewModel.UiState,
    onChannelClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    onChannelSelectClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    onPremiumClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onAudioOffClick: () -> Unit,
    onAudioOnClick: () -> Unit,
    onAudioSuspendClick: () -> Unit,
    modifier: Modifier = Modifier,
    onProposeChannelClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onMyDriveCastClick: () -> Unit = {},
    onAppSoundSettingsClick: () -> Unit = {},
    ) {


    // rememberNestedScrollInteropConnection passes nested scroll deltas on to an enclosing Android
    // View parent that supports nested scrolling.
    Column(
        modifier = modifier
            .fillMaxWidth() // Ensure that the screen takes the entire horizontal space available
            .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

            // The header is drawn with a 24 dp drop shadow over the content below it.
            Header(
                modifier = Modifier.fillMaxWidth()
                    .dropShadow(
                        shape = ShadowShape.Rectangle,
                        color = PrimitiveColors.grey800,
                        blurRadius = 24.dp
                    ),
                showPremium = uiState.hasPremium,
                onSettingsClick = onSettingsClick,
                onUserClick = onMyDriveCastClick
            )


            // activeLoading is handed on as expandedState and as the toggle row's isInfoExpanded;
            // while it is true the info text under the toggle row shows. bottomAlarmVisible
            // controls whether the toggle row is shown. Both start true and are remembered outside
            // the AnimatedContent, so they survive the switch between loading and loaded.
            val activeLoading = remember { mutableStateOf(true) }
            val bottomAlarmVisible = remember { mutableStateOf(true) }

            // The Box stacks its children in order: first the grid, then the gradient, then the
            // toggle row pinned to the top, and last the bottom info, which is drawn on top of
            // everything.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {

                // The lambda's loading is the state this slot was created for, not the current
                // uiState.loading. That lets outgoing and incoming content each keep their own
                // value while they cross-fade.
                AnimatedContent(
                    targetState = uiState.loading,
                ) { loading ->

                    InfotainmentContentAnimatedBody(
                        uiState = uiState,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                end = PrimitiveSizes.contentSpacing2XS,
                                start = PrimitiveSizes.contentSpacingM,
                                top = PrimitiveSizes.contentSpacingS,
                            ),
                        onChannelSelected = onChannelClick,
                        onProposeClick = onProposeChannelClick,
                        onToggleChannel = onChannelSelectClick,
                        expandedState = activeLoading,
                        visibleState = bottomAlarmVisible,
                        animatedContentScope = this,
                        isLoading = loading,
                        onRetry = onRefreshClick)

                }

                // For overlay above list
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Brush.Companion.verticalGradient(
                                listOf(PrimitiveColors.grey800, Color.Transparent)
                            )
                        )
                        .height(24.dp)
                )

                // Offsets of -it move the alarm by its full height above its top-centre position,
                // so it slides in from above and leaves the same way. Named in full so that the
                // enclosing Column's ColumnScope overload is not picked inside this Box.
                androidx.compose.animation.AnimatedVisibility(
                    visible = bottomAlarmVisible.value,
                    enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                    exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                    modifier = Modifier.align(Alignment.TopCenter)
                ) {
                    // The toggle row appears when the grid reports scrolling up or is expanded. At
                    // the top, expanded forces it visible even while scrolling down. Away from the
                    // top and scrolling down, both are false and the row slides out.
                    AnimatedToggleRows(
                        state = uiState,
                        onAudioOffClick = onAudioOffClick,
                        onSuspendClick = onAudioSuspendClick,
                        onAudioOnClick = onAudioOnClick,
                        isInfoExpanded = activeLoading
                    )
                }

                // Keyed on the bottomInfo value, so a change between kinds cross-fades. The outer
                // modifier is passed on and is used only by the preview fallback box.
                AnimatedContent(
                    targetState = uiState.bottomInfo,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(PrimitiveSizes.contentSpacingS)
                        .fillMaxWidth()
                        .dropShadow(
                            shape = ShadowShape.Rectangle,
                            color = PrimitiveColors.grey800,
                            blurRadius = 24.dp
                        ),
                ) { btm ->
                    BottomInfoSection(btm, onSettingsClick = onAppSoundSettingsClick, onQuotaClick = onPremiumClick, modifier = modifier)
                }
            }
        }
    }

/** Animated body of the infotainment content: a spinner while loading, otherwise the channel
 *  list, or an error with a retry button when there are no channels. */
@Composable
private fun InfotainmentContentAnimatedBody(
    onRetry: () -> Unit,
    uiState: UiState,
    modifier: Modifier = Modifier,
    onChannelSelected: (UiState.Entry) -> Unit,
    onProposeClick: () -> Unit,
    onToggleChannel: (UiState.Entry) -> Unit,
    expandedState: MutableState<Boolean>,
    visibleState: MutableState<Boolean>,
    animatedContentScope: AnimatedContentScope,
    isLoading: Boolean
) {
        // Loading is checked first, so an empty list while loading still shows the spinner. Only
        // an empty list after loading shows the error with retry.
        when {
            isLoading -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        Modifier.size(48.dp),
                        PrimitiveColors.grey100,
                        strokeWidth = 3.5.dp,
                        strokeCap = StrokeCap.Round
                    )
                }
            }

            uiState.entries.isEmpty() -> {
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(PrimitiveSizes.contentSpacingL),
                    contentAlignment = Alignment.Center
                ) {
                    ContentInfo(
                        stringResource(R.string.drivecast_channels_load_error),
                        R.drawable.ic_content_not_found,
                        bottomContent = {
                            RichButton(
                                stringResource(R.string.retry),
                                icon = { Icon(Icons.Default.Refresh, contentDescription = null) },
                                onClick = onRetry
                            )
                        }
                    )
                }
            }

            else -> {
                // The two remembered lambdas have no key and capture the holders from the first
                // composition. That works because InfotainmentContent remembers those holders.
                // Visibility is written as scrolling-up OR expanded, and it is recomputed only
                // when the scroll-up report fires.
                ChannelSelection(
                    uiState.entries,
                    modifier,
                    onChannelSelected,
                    onProposeClick,
                    onToggleChannel,
                    remember { { expanded: Boolean -> expandedState.setExpanded(expanded) } },
                    remember {
                        { visible: Boolean ->
                            visibleState.setVisible(visible || expandedState.isExpanded())
                        }
                    }
                )
            }
        }
}

/**
 * Small helpers that name reads and writes of a Boolean MutableState; each setter assigns value,
 * and each getter returns it.
 */
private fun MutableState<Boolean>.isExpanded(): Boolean = value
private fun MutableState<Boolean>.setExpanded(value: Boolean) = kotlin.run { this.value = value }
private fun MutableState<Boolean>.isVisible(): Boolean = value
private fun MutableState<Boolean>.setVisible(value: Boolean) = kotlin.run { this.value = value }

@Composable
private fun AnimatedVisibilityScope.AnimatedToggleRows(
    state: UiState,
    onAudioOffClick: () -> Unit,
    onSuspendClick: () -> Unit,
    onAudioOnClick: () -> Unit,
    isInfoExpanded: MutableState<Boolean>,
) {
    // Item order is a contract. Index 0 is off, 1 is suspend and 2 is on, matching both
    // selectedIndex and the onSelectedChange dispatch below.
    val items =
        listOf(
            ToggleRowItem(
                title = stringResource(R.string.drivecast_audio_off),
                icon = R.drawable.ic_drivecast_audio_disabled,
                selectionColor = PrimitiveColors.grey100,
                contentColorSelected = PrimitiveColors.red600,
            ),
            ToggleRowItem(
                title = getSuspendLabel(state.enabledState),
                icon = R.drawable.ic_drivecast_audio_disabled,
                selectionColor = PrimitiveColors.grey100,
                contentColorSelected = PrimitiveColors.orange600,
            ),
            ToggleRowItem(
                title = stringResource(R.string.drivecast_audio_on),
                icon = R.drawable.ic_drivecast_audio_enabled,
                selectionColor = PrimitiveColors.grey100,
                contentColorSelected = PrimitiveColors.green700,
            ),
        )

    // A non-null info overrides the state-based text. NO_CHANNEL_SELECTED shows the
    // select-channels hint and, further down, switches the text color to orange.
    val infoText =
        when (state.info) {
            null -> getInfoText(state.enabledState)
            UiState.Info.NO_CHANNEL_SELECTED -> stringResource(R.string.drivecast_select_channels_hint)
        }

    // Temporary and session suspension both select index 1, and its label from getSuspendLabel
    // shows either the remaining minutes or the restart text. The text is null, and so hidden,
    // unless the info is expanded.
    ToggleRow(
        items =
            items,
        selectedIndex =
            when (state.enabledState) {
                DisabledPermanently -> 0
                is DisabledTemporarily, DisabledForSession -> 1
                Enabled -> 2
            },
        modifier =
            Modifier.padding(bottom = 24.dp)// margin so shadow won't be cut out
                .padding(horizontal = 6.dp).dropShadow(
                    ShadowShape.Rectangle,
                    PrimitiveColors.grey800,
                    blurRadius = 24.dp,
                ),
        text = if (isInfoExpanded.value) infoText else null,
        color = if (state.info != null) PrimitiveColors.orange500 else PrimitiveColors.grey300,
        onSelectedChange =
            remember(onAudioOffClick, onSuspendClick, onAudioOnClick) {
                {
                    // Indices outside 0..2 are ignored; index 1 opens the suspend dialog instead
                    // of suspending directly.
                    when (it) {
                        0 -> onAudioOffClick()
                        1 -> onSuspendClick()
                        2 -> onAudioOnClick()
                    }
                }
            },
    )
}

@Composable
private fun AnimatedContentScope.BottomInfoSection(
    bottomInfo: UiState.BottomInfo,
    onSettingsClick: () -> Unit,
    onQuotaClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Any BottomInfo kind not matched by an explicit branch falls to else and shows the player.
    when (bottomInfo) {
        UiState.BottomInfo.SoundDisabledWarning ->
            StatusBanner(
                text =
                    stringResource(R.string.drivecast_sound_disabled),
                icon = R.drawable.ic_drivecast_warning,
                content = {
                    RichButton(
                        text = stringResource(R.string.drivecast_settings),
                        painter = painterResource(R.drawable.ic_drivecast_settings),
                        contentColor = PrimitiveColors.grey100,
                        backgroundColor = PrimitiveColors.grey10010,
                        size = RichButton.Size.Small,
                        onClick = onSettingsClick,
                    )
                },
            )

        is UiState.BottomInfo.QuotaBar ->
            QuotaBar(
                bottomInfo.quota,
                onClick = onQuotaClick,
            )

        UiState.BottomInfo.MediaVolumeTooLow ->
            StatusBanner(
                text =
                    stringResource(R.string.drivecast_media_volume_too_low),
                icon = R.drawable.ic_drivecast_warning,
            )

        // The player is left out of tooling previews; an empty box keeps the space.
        else ->
            if (!LocalInspectionMode.current) {
                // The player is composed only outside inspection mode.
                InfotainmentBottomPlayer()
            } else {
                Box(modifier.fillMaxWidth())
            }
    }
}

/**
 * The remaining time is rounded down to whole minutes and one is added. For example, 4 min 30 s
 * left gives 4 + 1 = "5 Min", and exactly 10 min gives "11 Min". Because of absoluteValue, a time
 * already past also gives a positive count. The clock is read during composition, so the label
 * changes only when this composable recomposes. The " Min" suffix is not taken from resources.
 */
@Composable
private fun getSuspendLabel(state: InfotainmentComponent.EnabledState): String =
    if (state == DisabledForSession) {
        stringResource(R.string.drivecast_audio_restart)
    } else if (state is DisabledTemporarily) {
        (state.until - Clock.System.now()).absoluteValue.inWholeMinutes.let {
            it.plus(1)
                .toString() + " Min"
        }
    } else {
        stringResource(R.string.drivecast_audio_suspend)
    }

/**
 * The when covers all four states; temporary and session suspension share one text.
 */
@Composable
private fun getInfoText(state: InfotainmentComponent.EnabledState): String =
    when (state) {
        DisabledPermanently -> stringResource(R.string.drivecast_info_disabled)
        is DisabledTemporarily, DisabledForSession ->
            stringResource(R.string.drivecast_info_disabled_temporarily)

        Enabled -> stringResource(R.string.drivecast_info_enabled)
    }

// Two-column grid of channels with a proposal entry; reports scroll-to-top and scroll-up changes.
@Composable
fun ChannelSelection(
    entries: List<UiState.Entry>,
    modifier: Modifier = Modifier,
    onChannelClick: (UiState.Entry) -> Unit = {},
    onProposeClick: () -> Unit = {},
    onToggleChannel: (UiState.Entry) -> Unit = {},
    onScrolledToTopChanged: (Boolean) -> Unit = {},
    onScrollUpChanged: (Boolean) -> Unit = {},
) {
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    val lazyGridState = rememberLazyGridState()
    // derivedStateOf changes only when the Boolean flips, not on every scrolled pixel. Item 0 is
    // the status-bar spacer, so "top" means that spacer is fully visible at offset 0.
    val isScrolledToTop by remember {
        derivedStateOf { lazyGridState.firstVisibleItemIndex == 0 && lazyGridState.firstVisibleItemScrollOffset == 0 }
    }
    // This runs at the first composition and on each flip, and reports without delay, unlike the
    // scroll-direction report.
    LaunchedEffect(isScrolledToTop) {
        onScrolledToTopChanged(isScrolledToTop)
    }

    // At the first composition this reports true after the grace delay, because isScrollingUp
    // starts at true.
    val isScrollingUp = isScrollingUp(lazyGridState)
    LaunchedEffect(isScrollingUp) {
        delay(TOGGLE_ROW_VISIBILITY_GRACE_DELAY_MS)
        onScrollUpChanged(isScrollingUp)
    }

    // The grid has two fixed columns. The nested scroll connection passes its scrolling on to an
    // enclosing View parent.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = PrimitiveSizes.contentSpacingXL)
            .nestedScroll(nestedScrollInterop),
        state = lazyGridState,
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {

        // A full-width first row as tall as the status bar, so the first channel row starts below
        // the status bar.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
        }
        // channels
        items(
            count = entries.size,
            key = { entries[it].channel.id },
        ) { index ->
            val entry = entries[index]
            ChannelEntry(
                channel = entry.channel,
                onClick = { onChannelClick(entry) },
                modifier = Modifier
                    .aspectRatio(1f)
                    .animateItem(),
            ) {
                when {
                    // Available channels get a toggle that calls onToggleChannel. Others get a
                    // premium tag, but tapping the card still calls onChannelClick for both.
                    entry.channel.available -> ToggleButton(
                        checked = entry.enabled,
                        onClick = { onToggleChannel(entry) },
                    )

                    else -> PremiumTag()
                }
            }
        }
        // propose channel
        item {
            // The propose entry always follows the last channel and takes one square cell.
            ProposeChannelEntry(
                modifier = Modifier.aspectRatio(1f),
                onClick = onProposeClick,
            )
        }

        // spacer
        items(
            count = 2,
            key = { "spacer_bottom_$it" },
        ) {
            Spacer(modifier = Modifier.size(128.dp))
        }
    }
}

/**
 * Whether the grid is scrolling up. Offset changes within the first visible item that are not
 * larger than [TOGGLE_ROW_SCROLL_SLACK] are ignored.
 */
@Composable
private fun isScrollingUp(state: LazyGridState): Boolean {
    // The slack is converted to pixels once per composition from the current density.
    val slackPx = with(LocalDensity.current) { TOGGLE_ROW_SCROLL_SLACK.toPx() }
    // The baseline index and offset are remembered per grid state, and the direction starts as up.
    var lastIndex by remember(state) { mutableIntStateOf(state.firstVisibleItemIndex) }
    var lastOffset by remember(state) { mutableIntStateOf(state.firstVisibleItemScrollOffset) }
    val up = remember(state) { mutableStateOf(true) }
    // The derived block reads the grid's index and offset, so it re-runs on scroll, and it moves
    // its baseline only when a change counts. Moving from item 3 to item 2 gives up, whatever the
    // offset, and resets both baselines. With a 64 px slack in the same item, 100→120 changes
    // nothing. Then 120→170 is 70 px past the baseline of 100, so the direction becomes down and
    // the baseline becomes 170.
    val isUp by remember(state) {
        derivedStateOf {
            if (lastIndex != state.firstVisibleItemIndex) {
                up.value = if (lastIndex > state.firstVisibleItemIndex) {
                    true
                } else {
                    false
                }
                lastIndex = state.firstVisibleItemIndex
                lastOffset = state.firstVisibleItemScrollOffset
            } else if (abs(state.firstVisibleItemScrollOffset - lastOffset) > slackPx) {
                up.value = if (state.firstVisibleItemScrollOffset < lastOffset) {
                    true
                } else {
                    false
                }
                lastOffset = state.firstVisibleItemScrollOffset
            }
            up.value
        }
    }
    return isUp
}

@Composable
private fun ProposeChannelEntry(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The background is drawn with the shape, then clip comes before clickable, so the click
    // ripple stays inside the rounded corners.
    Column(
        modifier
            .background(PrimitiveColors.grey700, RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The inner column fills the height and centers the icon and label vertically within the
        // square cell.
        Column(
            Modifier
                .fillMaxHeight()
                .padding(PrimitiveSizes.contentSpacingM),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier.size(48.dp),
                painter = painterResource(id = R.drawable.ic_drivecast_propose_channel),
                contentDescription = null,
                colorFilter = ColorFilter.tint(PrimitiveColors.grey100)
            )
            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXS))
            // The label is capped at two lines and ends with an ellipsis when longer.
            Text(
                text = stringResource(id = R.string.drivecast_propose_channel),
                color = PrimitiveColors.greyWhite,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = Typography.bodyMedium
            )
        }
    }
}

@Composable
private fun InitErrorContent(
    showLoading: Boolean,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit) {
    // The opaque grey background hides the main content underneath while this is drawn over it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(PrimitiveColors.grey800)
            .padding(PrimitiveSizes.contentSpacingL),
        contentAlignment = Alignment.Center
    ) {
        if (showLoading) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = MaterialTheme.colors.primary,
                    strokeWidth = 3.5.dp,
                    strokeCap = StrokeCap.Round
                )
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
                Text(
                    text = stringResource(R.string.drivecast_loading),
                    color = PrimitiveColors.grey100,
                    textAlign = TextAlign.Center,
                    style = Typography.body
                )
            }
        } else {
            ContentInfo(
                title = stringResource(R.string.drivecast_init_error_title),
                text = stringResource(R.string.drivecast_init_error),
                iconRes = R.drawable.ic_content_not_found
            ) {
                RichButton(
                    text = stringResource(R.string.drivecast_retry_again),
                    icon = { Icon(imageVector = Icons.Default.Refresh, contentDescription = null) },
                    onClick = onRetry
                )
            }
        }
    }
}

/**
 * The previews render both branches: error with retry, and loading, each with an empty retry
 * handler.
 */
@Preview
@Composable
private fun InitErrorContentPreview() {
    InitErrorContent(false, Modifier.fillMaxSize()) {}
}

@Preview
@Composable
private fun InitErrorContentLoadingPreview() {
    InitErrorContent(true, Modifier.fillMaxSize()) {}
}
