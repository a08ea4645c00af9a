/*
 * Builds the screen for choosing and playing audio channels with Jetpack Compose. A stateful
 * InfotainmentScreen collects UiState from a Hilt-provided InfotainmentScreenViewModel and keeps
 * local flags for the overlays it owns. It wraps each user action in a MetricDispatcher count
 * before calling the view model or changing a flag. It passes the state and callbacks to a
 * stateless overload, which draws the header, banners, quota, channel grid, bottom banners and
 * player, and then adds overlay layers switched by UiState or local flags. Small private
 * composables supply the logo, banners, explanation and the init loading or error view, and
 * previews feed hand-built UiState values into the stateless overload.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ContentInfo
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.StatusBanner
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayer
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * Stateful entry point that reads view model state and owns the overlay flags, then hands drawing
 * to the stateless overload. openPremium is read only inside a Unit-keyed effect, so it matters
 * only when the screen first enters composition; changing it later does not reopen the premium
 * flow.
 */
@Composable
fun InfotainmentScreen(
    modifier: Modifier = Modifier,
    model: InfotainmentScreenViewModel = hiltViewModel(),
    openPremium: Boolean = false,
    onFeedbackClick: () -> Unit,
    onSurveyClick: () -> Unit,
    onSoundSettingsClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Keyed on Unit, so the view metric is counted once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        MetricDispatcher.increaseMetric(
            id = "view.content",
        )
    }
    // collectAsState recomposes this function whenever the view model's state emits. Both the
    // stateless overload and the overlay layers below read the same snapshot.
    val uiState by model.state.collectAsState()

    // These flags use remember rather than rememberSaveable, so they survive recomposition but
    // reset to their initial values when the screen leaves composition or its host is recreated.
    var historyDialogVisible by remember { mutableStateOf(false) }
    // Null means no channel detail is open. onChannelClick stores the tapped channel's id here,
    // which makes the detail layer below visible.
    var activeDetailChannelId by remember { mutableStateOf<String?>(null) }
    var audioDialogVisible by remember { mutableStateOf(false) }
    // Holds post-purchase info paired with a Boolean. Null hides the purchase layer further down.
    var purchaseSuccessState by remember {
        mutableStateOf<Pair<PaymentConfig.PostPurchaseInfo, Boolean>?>(null)
    }

    // The Unit key runs this once on entry, so a screen opened with openPremium = true starts the
    // premium flow exactly once, the same call the premium callback makes.
    LaunchedEffect(Unit) {
        if (openPremium) {
            model.onPremiumClicked()
        }
    }

    // Each callback records its metric before acting. For channel selection, "active" is logged as
    // the inverse of the entry's current enabled flag, so tapping an enabled channel records
    // active=false. Refresh and premium go to the view model, while history, audio and detail only
    // flip local state.
    InfotainmentScreen(
        uiState = uiState,
        onChannelClick = {
            MetricDispatcher.increaseMetric(
                id = "click.entry.channel",
                "channelId" to it.channel.id,
            )
            activeDetailChannelId = it.channel.id
        },
        onChannelSelectClick = {
            MetricDispatcher.increaseMetric(
                id = "click.button.channel.state",
                "channelId" to it.channel.id,
                "active" to !it.enabled,
            )
            model.onChannelSelected(it.channel)
        },
        onHistoryClick = {
            MetricDispatcher.increaseMetric(
                id = "click.button.history",
            )
            historyDialogVisible = true
        },
        onSurveyClick = onSurveyClick,
        onPremiumClick = { model.onPremiumClicked() },
        onFeedbackClick = onFeedbackClick,
        onAudioClick = {
            MetricDispatcher.increaseMetric(
                id = "click.button.audio",
            )
            audioDialogVisible = true
        },
        onSoundSettingsClick = onSoundSettingsClick,
        onRefreshClick = {
            MetricDispatcher.increaseMetric(
                id = "click.button.channels.refresh",
            )
            model.onRefreshClicked()
        },
        modifier = modifier,
    )

    // keeps the last channel id while the exit animation runs
    val detailChannelId = activeDetailChannelId
    // Ref is a plain holder that does not trigger recomposition. Reassigning it on every
    // composition keeps the last non-null id. Example: the id goes from "1" to null, the ref still
    // holds "1", and the layer can fade out with its old content instead of going blank.
    val lastDetailChannelId = remember { Ref<String>() }
    lastDetailChannelId.value = detailChannelId ?: lastDetailChannelId.value
    // The offset lambda receives the content's full width and returns half of it, so the layer
    // enters from, and exits toward, half its width to the right while fading.
    AnimatedVisibility(
        visible = detailChannelId != null,
        modifier = Modifier,
        enter = fadeIn() + slideInHorizontally { height -> height / 2 },
        exit = fadeOut() + slideOutHorizontally { height -> height / 2 },
    ) {
    }

    // Becomes visible when onHistoryClick sets historyDialogVisible.
    AnimatedVisibility(
        visible = historyDialogVisible,
        enter = fadeIn() + slideInHorizontally { height -> height / 2 },
        exit = fadeOut() + slideOutHorizontally { height -> height / 2 },
    ) {
    }

    // Shown while the view model's showSubscriptionSelection flag is true. The fade and the slide
    // of the exit both use a 300 ms delay, so the layer stays in place for 300 ms after the flag
    // clears, then fades and slides together.
    AnimatedVisibility(
        visible = uiState.showSubscriptionSelection,
        enter = fadeIn() + slideInHorizontally { height -> height / 2 },
        exit = fadeOut(animationSpec = tween(delayMillis = 300)) +
            slideOutHorizontally(animationSpec = tween(delayMillis = 300)) { height -> height / 2 },
    ) {
    }

    // keeps the last purchase info while the exit animation runs
    val purchaseSuccess = purchaseSuccessState
    // Same last-value pattern as the channel id: the pair survives while purchaseSuccessState
    // animates back to null.
    val lastPurchaseSuccess = remember { Ref<Pair<PaymentConfig.PostPurchaseInfo, Boolean>>() }
    lastPurchaseSuccess.value = purchaseSuccess ?: lastPurchaseSuccess.value
    // The layer enters by fading in while growing from 80% to full size. It leaves by sliding half
    // its width to the right.
    AnimatedVisibility(
        visible = purchaseSuccess != null,
        modifier = Modifier,
        enter = fadeIn() + scaleIn(initialScale = 0.8f),
        exit = fadeOut() + slideOutHorizontally { height -> height / 2 },
    ) {
    }

    // Visibility is owned by the view model through showAcknowledgementFailed, so only a state
    // change there removes this layer.
    AnimatedVisibility(
        visible = uiState.showAcknowledgementFailed,
        enter = fadeIn() + slideInHorizontally { height -> height / 2 },
        exit = fadeOut() + slideOutHorizontally { height -> height / 2 },
    ) {
    }

    // When the onboarding flag clears, the layer fades out while scaling up to 1.5 times its size.
    AnimatedVisibility(
        visible = uiState.showOnboarding,
        enter = fadeIn(),
        exit = fadeOut() + scaleOut(targetScale = 1.5f),
    ) {
    }

    // Covers the screen until the view model reports initialized. It uses AnimatedVisibility's
    // default enter and exit transitions, since none are given.
    AnimatedVisibility(
        visible = !uiState.initialized,
    ) {
        // loading picks the spinner or the error view. The retry button calls onRefreshClicked
        // directly, without the metric the refresh callback records.
        InitErrorContent(
            loading = uiState.loading,
            onClick = { model.onRefreshClicked() },
        )
    }

    // The dialog is composed only while the flag is true. Both dismiss and confirm just clear the
    // flag, so here confirming only closes it.
    if (audioDialogVisible) {
        LaunchedEffect(Unit) {
        }
        AudioOptionsDialog(
            onDismiss = { audioDialogVisible = false },
            onConfirm = { audioDialogVisible = false },
        )
    }

    // The view model owns this flag, so dismissal must go through onQuotaExceededDialogDismissed.
    // The dialog stays until the state reports the flag false. Its premium action reuses
    // onPremiumClicked.
    if (uiState.showQuotaExceeded) {
        ExpiredQuotaDialog(
            onDismiss = { model.onQuotaExceededDialogDismissed() },
            onPremiumClick = { model.onPremiumClicked() },
        )
    }
}

/**
 * Stateless overload that draws only from uiState and forwards every interaction to a callback,
 * which lets previews render it without a view model. The Column stacks the handle, header and
 * optional banners, and a Box takes the rest for the grid and the bottom-aligned overlays.
 */
@Composable
fun InfotainmentScreen(
    uiState: InfotainmentScreenViewModel.UiState,
    onChannelClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    onChannelSelectClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    onHistoryClick: () -> Unit,
    onSurveyClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAudioClick: () -> Unit,
    onSoundSettingsClick: () -> Unit,
    onRefreshClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberNestedScrollInteropConnection passes Compose scroll deltas to a View-based
    // nested-scrolling parent, so scrolling here can work with a hosting scroll container.
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey900)
            .fillMaxWidth()
            .nestedScroll(rememberNestedScrollInteropConnection()),
    ) {
        BottomSheetHandle()

        Header(
            title = "DriveCast",
            modifier = Modifier.fillMaxWidth(),
            badge = {
            },
        ) {
        }

        // Shown with AnimatedVisibility's default expand-and-fade transition while the view model
        // reports a survey is available.
        AnimatedVisibility(
            visible = uiState.surveyAvailable,
        ) {
            SurveyOfferBanner(
                onClick = onSurveyClick,
            )
        }

        // keeps the last banner while the exit animation runs
        val infoBanner = uiState.infoBanner
        // Keeps the last non-null banner so its text stays on screen while the banner shrinks out
        // after uiState.infoBanner becomes null.
        val latestBanner = remember { Ref<PaymentConfig.InfoBanner>() }
        latestBanner.value = infoBanner ?: latestBanner.value
        AnimatedVisibility(
            visible = infoBanner != null,
            modifier = Modifier,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            // The empty-string fallback applies only when no banner has been seen since this
            // composable entered composition. A null linkText is passed through unchanged.
            InfoBanner(
                text = latestBanner.value?.text ?: "",
                linkText = latestBanner.value?.linkText,
                onClick = onPremiumClick,
            )
        }

        // keeps the last quota while the exit animation runs
        val quota = uiState.quota
        // Same last-value pattern: the quota display fades out showing its final numbers instead
        // of vanishing.
        val latestQuota = remember { Ref<Quota>() }
        latestQuota.value = quota ?: latestQuota.value
        AnimatedVisibility(
            visible = quota != null,
            modifier = Modifier,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The let guard covers the case where no quota has ever been non-null, so QuotaDisplay
            // never gets a null quota.
            latestQuota.value?.let {
                QuotaDisplay(
                    quota = it,
                )
            }
        }

        AnimatedVisibility(
            visible = uiState.showExplanation,
        ) {
            AutoPlayExplanation(modifier = Modifier)
        }

        // Box draws later children over earlier ones. The logo sits underneath at the
        // bottom-start, the grid covers the area, and the banners and player drawn afterward
        // overlay the grid's bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // logo
            ValsavikLogo(
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(24.dp),
            )
            // AnimatedContent animates between the loading and loaded states. While loading, this
            // slot renders nothing, and the grid appears once loading turns false.
            AnimatedContent(
                targetState = uiState.loading,
            ) { loading ->
                if (!loading) {
                    ChannelSelection(
                        modifier = Modifier
                            .fillMaxSize(),
                        entries = uiState.entries,
                        onChannelClick = { onChannelClick(it) },
                        onChannelSelectClick = { onChannelSelectClick(it) },
                    )
                }
            }

            // True when at least one entry is enabled. An empty list gives false.
            val channelActive = uiState.entries.any { it.enabled }
            AnimatedVisibility(
                visible = channelActive,
                modifier = Modifier.align(Alignment.BottomEnd),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
            }

            // Animates between status banner values anchored at the bottom-center. Each value gets
            // its own content, and a change swaps them with AnimatedContent's default transition.
            AnimatedContent(
                targetState = uiState.statusBanner,
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                // Only SoundDisabled and NoPlayingContent render anything. Any other value falls
                // into the empty else branch and leaves the slot blank.
                when (it) {
                    InfotainmentScreenViewModel.UiState.StatusBanner.SoundDisabled -> {
                        SoundDisabledBanner(
                            onSettingsClick = { onSoundSettingsClick() },
                        )
                    }

                    // Reuses the select-channel banner with the same 8 dp padding as the derived
                    // prompt below.
                    InfotainmentScreenViewModel.UiState.StatusBanner.NoPlayingContent -> {
                        SelectChannelInfo(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp),
                        )
                    }

                    else -> {}
                }
            }

            // Asks the user to pick a channel only when there is something to pick, none is
            // enabled, loading has finished and sound is on. Example: two disabled entries, not
            // loading, sound on gives true. The same entries with sound off give false, and the
            // sound banner below appears instead. An empty list gives false.
            val showSelectChannelInfo = uiState.entries.isNotEmpty() &&
                uiState.entries.none { it.enabled } &&
                !uiState.loading &&
                uiState.soundEnabled
            // The prompt slides in from half its height below while fading.
            AnimatedVisibility(
                visible = showSelectChannelInfo,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn() + slideInVertically { height -> height / 2 },
                exit = fadeOut() + slideOutVertically { height -> height / 2 },
            ) {
                SelectChannelInfo(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                )
            }

            // Depends only on soundEnabled, so it appears even when no channels are loaded.
            AnimatedVisibility(
                visible = !uiState.soundEnabled,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn() + slideInVertically { height -> height / 2 },
                exit = fadeOut() + slideOutVertically { height -> height / 2 },
            ) {
                // The button routes to the caller's sound settings callback.
                SoundDisabledBanner(
                    onSettingsClick = onSoundSettingsClick,
                )
            }

            // LocalInspectionMode is true in previews and layout inspection, so the player is left
            // out there. This lets the previews below render with only a UiState.
            if (!LocalInspectionMode.current) {
                InfotainmentBottomPlayer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                )
            }
        }
    }
}

/**
 * A small "by" label next to the logo image. Both are tinted grey100 so they match on the dark
 * background.
 */
@Composable
private fun ValsavikLogo(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "by",
            color = PrimitiveColors.grey100,
            fontSize = 12.sp,
        )
        Image(
            painter = painterResource(R.drawable.ic_valsavik_logo),
            contentDescription = "Valsavik Logo",
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
        )
    }
}

/**
 * Two-column grid of channel cards. Tapping a card and tapping its action button go to separate
 * callbacks, each receiving the tapped entry. The defaults are no-ops, so the grid can be shown
 * without handlers.
 */
@Composable
fun ChannelSelection(
    entries: List<InfotainmentScreenViewModel.UiState.Entry>,
    modifier: Modifier = Modifier,
    onChannelClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit = {},
    onChannelSelectClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit = {},
) {
    // The grid has its own nested-scroll interop connection, so its scrolling also reaches a
    // View-based parent when used outside the screen.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // maxLineSpan makes this item fill the whole row above the cards, across both columns.
        item(
            span = { GridItemSpan(maxLineSpan) },
        ) {
        }
        // Keys by channel id so cards keep their state and position when the list changes. The
        // lazy grid requires keys to be unique, so two entries with the same id would fail.
        items(
            count = entries.size,
            key = {
                entries[it].channel.id
            },
        ) { index ->
            val channel = entries[index]

            ChannelCard(
                onClick = { onChannelClick(channel) },
                entry = channel,
                onActionClick = { onChannelSelectClick(channel) },
            )
        }
        // One spacer per column fills the final row with 128 dp of empty space. This lets the last
        // cards scroll above the bottom-aligned banners and player that the screen draws over the
        // grid. The keys "spacer_bottom_0" and "spacer_bottom_1" must not collide with any channel
        // id.
        items(
            count = 2,
            key = {
                "spacer_bottom_$it"
            },
        ) {
            Spacer(modifier = Modifier.height(128.dp))
        }
    }
}

@Composable
private fun AutoPlayExplanation(
    modifier: Modifier = Modifier,
) {
    // A green rounded box with padding, shown by the screen only while showExplanation is true.
    Row(
        modifier = modifier
            .background(PrimitiveColors.green800, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "Beiträge aus aktivierten Channels werden automatisch bei der Fahrt abgespielt",
            color = PrimitiveColors.green200,
            style = Typography.small,
        )
    }
}

/**
 * Pill-shaped 56 dp button. animateContentSize animates any size change caused by its content.
 */
@Composable
fun SoundButton(
    active: Boolean,
    modifier: Modifier = Modifier,
    duration: Duration? = null,
    onClick: () -> Unit,
) {
    // Passing null for elevation removes the shadow, so the translucent background shows without a
    // raised look.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(56.dp)
            .animateContentSize(),
        elevation = null,
        shape = RoundedCornerShape(32.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = PrimitiveColors.greyWhite10,
            contentColor = PrimitiveColors.grey100,
        ),
    ) {
    }
}

@Composable
private fun SelectChannelInfo(
    modifier: Modifier = Modifier,
) {
    // Shared by the NoPlayingContent status branch and the derived prompt in the screen, so both
    // show identical styling.
    StatusBanner(
        text = "Wähle Kanäle (+), um Inhalte zu hören.",
        modifier = modifier,
        icon = R.drawable.ic_drivecast_plus,
        backgroundColor = PrimitiveColors.orange600,
    )
}

/**
 * Red banner with a full-width settings button below the text. The white border keeps the button
 * visible against the banner's matching red.
 */
@Composable
fun SoundDisabledBanner(
    modifier: Modifier = Modifier,
    onSettingsClick: () -> Unit,
) {
    // contentColor and backgroundColor match the button, so the button stands out only through its
    // border.
    StatusBanner(
        text = "Die App ist stumm geschaltet!",
        actionBelow = {
            Button(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = onSettingsClick,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = PrimitiveColors.red600,
                    contentColor = PrimitiveColors.grey100,
                ),
                border = BorderStroke(2.dp, PrimitiveColors.grey100),
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(
                    "Einstellungen",
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }
        },
        modifier = modifier,
        contentColor = PrimitiveColors.grey100,
        backgroundColor = PrimitiveColors.red600,
    )
}

/**
 * Fills its parent with the screen background color, so while shown as the init overlay it hides
 * the content drawn beneath.
 */
@Composable
private fun InitErrorContent(
    loading: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The padding uses the shared spacing token, so the error and loading content never touch the
    // screen edges.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(PrimitiveColors.grey900)
            .padding(PrimitiveSizes.contentSpacingL),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, shows a round-capped spinner with a loading message. Otherwise it shows
        // an error message with a retry button wired to onClick.
        if (loading) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A 48 dp spinner in the theme's primary color with round stroke caps.
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = MaterialTheme.colors.primary,
                    strokeWidth = 3.5.dp,
                    strokeCap = StrokeCap.Round,
                )

                Spacer(
                    modifier = Modifier
                        .height(PrimitiveSizes.contentSpacingXL),
                )

                Text(
                    text = "Lade DriveCast...",
                    color = PrimitiveColors.grey100,
                    textAlign = TextAlign.Center,
                    style = Typography.body,
                )
            }
        } else {
            // The error text contains a newline, so it always wraps onto at least two lines.
            ContentInfo(
                text = "Beim Laden von DriveCast ist ein Fehler aufgetreten.\nBitte versuche es erneut.",
                icon = R.drawable.ic_content_not_found,
                action = {
                    Button(
                        onClick = onClick,
                    ) {
                        Text("Erneut versuchen")
                    }
                },
            )
        }
    }
}

/**
 * Previews the error state with its retry button.
 */
@Preview
@Composable
private fun InitErrorContentPreview() {
    InitErrorContent(
        loading = false,
        modifier = Modifier.fillMaxSize(),
        onClick = {},
    )
}

/**
 * Previews the spinner state.
 */
@Preview
@Composable
private fun InitErrorContentLoadingPreview() {
    InitErrorContent(
        loading = true,
        modifier = Modifier.fillMaxSize(),
        onClick = {},
    )
}

/**
 * Previews the select-channel banner at full width.
 */
@Preview
@Composable
fun SelectChannelInfoPreview() {
    SelectChannelInfo(Modifier.fillMaxWidth())
}

@Preview
@Composable
fun SoundDisabledBannerPreview() {
    // Previews the sound banner with a no-op settings action.
    SoundDisabledBanner(
        modifier = Modifier.fillMaxWidth(),
        onSettingsClick = {},
    )
}

/**
 * Sound is on with channels 1 and 3 enabled, so the select-channel prompt stays hidden. The quota
 * shows 40 of 100. Channel 3 omits available and takes the Channel default.
 */
@Preview
@Composable
fun InfotainmentBottomSheetPreview1() {
    val state = InfotainmentScreenViewModel.UiState(
        loading = false,
        featureState = InfotainmentScreenViewModel.UiState.FeatureState.DISABLED,
        premiumLabel = "Premium",
        showExplanation = true,
        soundEnabled = true,
        quota = Quota(
            used = 40,
            total = 100,
        ),
        entries = listOf(
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "1",
                    name = "Channel 1",
                    description = "Description 1",
                    available = true,
                ),
                enabled = true,
            ),
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "2",
                    name = "Channel 2",
                    description = "Description 2",
                    available = true,
                ),
                enabled = false,
            ),
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "3",
                    name = "Channel 3",
                    description = "Description 3",
                ),
                enabled = true,
            ),
        ),
    )

    InfotainmentScreen(
        uiState = state,
        onChannelClick = {},
        onChannelSelectClick = {},
        onHistoryClick = {},
        onSurveyClick = {},
        onPremiumClick = {},
        onFeedbackClick = {},
        onAudioClick = {},
        onSoundSettingsClick = {},
        onRefreshClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
fun InfotainmentBottomSheetPreview2() {
    // Sound is off and statusBanner is SoundDisabled, so both bottom slots that react to muted
    // sound are exercised. The info banner shows with link text, and the quota is hidden.
    val state = InfotainmentScreenViewModel.UiState(
        loading = false,
        featureState = InfotainmentScreenViewModel.UiState.FeatureState.DISABLED,
        premiumLabel = "Premium",
        showExplanation = true,
        soundEnabled = false,
        quota = null,
        infoBanner = PaymentConfig.InfoBanner(
            text = "Premium aktivieren und Vorteile sichern",
            linkText = "Mehr erfahren",
        ),
        statusBanner = InfotainmentScreenViewModel.UiState.StatusBanner.SoundDisabled,
        entries = listOf(
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "1",
                    name = "Channel 1",
                    description = "Description 1",
                    available = true,
                ),
                enabled = true,
            ),
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "2",
                    name = "Channel 2",
                    description = "Description 2",
                    available = true,
                ),
                enabled = false,
            ),
            InfotainmentScreenViewModel.UiState.Entry(
                channel = Channel(
                    id = "3",
                    name = "Channel 3",
                    description = "Description 3",
                ),
                enabled = true,
            ),
        ),
    )

    InfotainmentScreen(
        uiState = state,
        onChannelClick = {},
        onChannelSelectClick = {},
        onHistoryClick = {},
        onSurveyClick = {},
        onPremiumClick = {},
        onFeedbackClick = {},
        onAudioClick = {},
        onSoundSettingsClick = {},
        onRefreshClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
fun InfotainmentScreenNoChannelsPreview() {
    // Empty entries: the grid shows only its header and the two spacers, and the select-channel
    // prompt stays hidden because the list is empty. Sound is off, so the sound banner still
    // shows.
    val state = InfotainmentScreenViewModel.UiState(
        loading = false,
        featureState = InfotainmentScreenViewModel.UiState.FeatureState.ENABLED,
        premiumLabel = null,
        showExplanation = false,
        soundEnabled = false,
        quota = null,
        entries = emptyList(),
    )

    InfotainmentScreen(
        uiState = state,
        onChannelClick = {},
        onChannelSelectClick = {},
        onHistoryClick = {},
        onSurveyClick = {},
        onPremiumClick = {},
        onFeedbackClick = {},
        onAudioClick = {},
        onSoundSettingsClick = {},
        onRefreshClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
fun SoundButtonPreview() {
    // Shows three SoundButton variants side by side: active, inactive, and inactive with a
    // 10-minute duration.
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        SoundButton(
            active = true,
            onClick = {},
        )
        SoundButton(
            active = false,
            onClick = {},
        )
        SoundButton(
            active = false,
            duration = 10.minutes,
            onClick = {},
        )
    }
}
