/*
 * Builds the quick settings bottom sheet in Jetpack Compose from a
 * QuickSettingsBottomSheetViewModel.UiState, with an audio tab and a view tab. The view-model
 * overload collects the state and wires the view model's callbacks into a stateless overload. That
 * overload picks a portrait or landscape layout; both stack a drag handle, an animated header, the
 * tab content and, when state.tabs holds more than one entry, a bottom category chooser. Data
 * flows one way: UiState goes down into AudioContent or ViewContent, and every click or slider
 * move goes back up as a callback, either to the view model or to the caller. Tab numbers come
 * from the private Tab.tabIndex extension (AUDIO 0, VIEW 1), and the header, the content switch
 * and the category list all depend on that mapping.
 */
package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.Category
import com.ellavio.blitzerde.shared.compose.components.CategorySelection
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.ellavio.blitzerde.compose.components.RoundedCheckbox
import com.ellavio.blitzerde.feature.quicksettings.components.TileButton
import com.ellavio.blitzerde.feature.quicksettings.components.UserVolumeSlider
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlinx.coroutines.delay
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.feature.quicksettings.components.AllSettingsButtons
import com.ellavio.blitzerde.feature.quicksettings.components.HeaderText
import com.ellavio.blitzerde.shared.compose.components.RichButton
import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import androidx.annotation.DrawableRes
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

// Public entry point for the quick settings bottom sheet: reads the view model's state, reports
// tab changes, and passes the state and the view model's callbacks on to the inner composable.
@Composable
fun QuickSettingsBottomSheet(
    modifier: Modifier = Modifier,
    tabIndex: Int? = null,
    viewModel: QuickSettingsBottomSheetViewModel = viewModel(),
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
    onShowMiniAppClick: () -> Unit = {}
) {
    // collectAsState takes no initial value here, so state is a StateFlow. Its current value is
    // read at once, and every new emission recomposes this function and every layout below it.
    val state by viewModel.state.collectAsState()

    // Keyed on tabIndex, the effect runs on first composition and again only when the caller
    // passes a different value, not on every recomposition. If the caller passes 1, the view model
    // is told once. When the user later taps the audio category, the view model moves to 0 and
    // stays there, because the key is still 1. With null nothing is pushed, and the view model
    // keeps its own selection.
    LaunchedEffect(tabIndex) {
        tabIndex?.let { viewModel.onSelectionChanged(it) }
    }

    // The show-all and mini app clicks go to the caller rather than the view model.
    QuickSettingsBottomSheet(
        state = state,
        modifier = modifier,
        onIndexSelected = viewModel::onSelectionChanged,
        onAppVolumeClick = viewModel::onUserVolumeClicked,
        onAppVolumeChange = viewModel::onUserVolumeChanged,
        onTestSoundClick = viewModel::onTestSoundClicked,
        onOutputClick = viewModel::onOutputTypeClicked,
        onWarningsClick = viewModel::onWarningAudioClicked,
        onAudioStateClick = viewModel::onAudioStateClicked,
        onTrafficClick = viewModel::onTrafficClicked,
        onMapStyleClick = viewModel::onMapStyleClicked,
        onCameraModeClick = viewModel::onCameraModeClicked,
        onShowAllAudioSettingsClick = onShowAllAudioSettingsClick,
        onShowAllViewSettingsClick = onShowAllViewSettingsClick,
        onMainViewSelected = viewModel::onViewModeClicked,
        onShowMiniAppClick = onShowMiniAppClick
    )
}

// Bottom sheet entry point; picks the landscape or portrait layout from the current configuration.
@Composable
fun QuickSettingsBottomSheet(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onIndexSelected: (Int) -> Unit = {},
    onAppVolumeClick: () -> Unit = {},
    onAppVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
    onMainViewSelected: (MainViewSelection) -> Unit = {},
    onShowMiniAppClick: () -> Unit = {},
) {
    // Reading LocalConfiguration subscribes to it, so turning the device recomposes and swaps the
    // layout while keeping the same state and callbacks.
    val orientation = LocalConfiguration.current.orientation

    // Only ORIENTATION_LANDSCAPE takes the landscape branch; portrait and any other value, such as
    // undefined, fall through to the portrait layout.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        QuickSettingsBottomSheetLandscape(
            state = state,
            modifier = modifier,
            onTabSelected = onIndexSelected,
            onAppVolumeClick = onAppVolumeClick,
            onAppVolumeChange = onAppVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputClick = onOutputClick,
            onWarningsClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
            onShowAllAudioSettingsClick = onShowAllAudioSettingsClick,
            onShowAllViewSettingsClick = onShowAllViewSettingsClick,
            onMainViewSelected = onMainViewSelected,
            onShowMiniAppClick = onShowMiniAppClick,
        )
    } else {
        QuickSettingsBottomSheetPortrait(
            state = state,
            modifier = modifier,
            onTabSelected = onIndexSelected,
            onAppVolumeClick = onAppVolumeClick,
            onAppVolumeChange = onAppVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputClick = onOutputClick,
            onWarningsClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
            onShowAllAudioSettingsClick = onShowAllAudioSettingsClick,
            onShowAllViewSettingsClick = onShowAllViewSettingsClick,
            onMainViewSelected = onMainViewSelected,
            onShowMiniAppClick = onShowMiniAppClick,
        )
    }
}

/**
 * Portrait layout: a column sized by its content, with the tab content padded by contentSpacingXL
 * on every side and no scrolling of its own, unlike the landscape layout. The header and the
 * content each animate separately on state.tabIndex. The category chooser at the bottom appears
 * only when the state lists more than one tab.
 */
@Composable
fun QuickSettingsBottomSheetPortrait(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTabSelected: (Int) -> Unit = {},
    onAppVolumeClick: () -> Unit = {},
    onAppVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
    onMainViewSelected: (MainViewSelection) -> Unit = {},
    onShowMiniAppClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetHandle()
        // The header is rebuilt for each target index. The lambda uses its own tabIndex parameter
        // instead of state.tabIndex, so while the old header animates out it keeps the title and
        // click action of the tab it belonged to.
        AnimatedContent (targetState = state.tabIndex) { tabIndex ->
            // Clicking the header opens the action belonging to the currently shown tab
            SelectionHeader(tabIndex, onAllSettingsClick = {
                when (tabIndex) {
                    // This when has no else branch, so an index other than the AUDIO or VIEW value
                    // leaves the all settings click doing nothing.
                    QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex -> {
                        onShowAllAudioSettingsClick()
                    }
                    QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex -> {
                        onShowAllViewSettingsClick()
                    }
                }
            },)
        }
        // The content gets a fresh Modifier rather than the sheet's modifier, which belongs to the
        // outer column alone.
        QuickSettingsContent(
            state = state,
            modifier = Modifier
                .padding(
                    horizontal = PrimitiveSizes.contentSpacingXL,
                    vertical = PrimitiveSizes.contentSpacingXL
                ),
            onAppVolumeClick = onAppVolumeClick,
            onAppVolumeChange = onAppVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputClick = onOutputClick,
            onWarningsClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
            onMainViewSelected = onMainViewSelected,
            onShowMiniAppClick = onShowMiniAppClick,
        )
        // The chooser is gated on the number of entries in state.tabs. BottomSelection itself
        // always shows both the audio and the view category, indexed 0 and 1.
        if (state.tabs.size > 1) {
            BottomSelection(state.tabIndex, onSelect = { onTabSelected(it) })
        }
    }
}

/**
 * Landscape layout: the same order of parts as portrait, but with a contentSpacingM gap under the
 * header, narrower contentSpacingL side padding and no vertical padding. The content takes
 * weight(1f), so it fills the height left after the handle, header and chooser and scrolls inside
 * that space. This keeps the chooser below the content while the content scrolls.
 */
@Composable
fun QuickSettingsBottomSheetLandscape(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTabSelected: (Int) -> Unit = {},
    onAppVolumeClick: () -> Unit = {},
    onAppVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
    onMainViewSelected: (MainViewSelection) -> Unit = {},
    onShowMiniAppClick: () -> Unit = {},
) {
    // Local aliases of the two show-all callbacks; the header lambda below calls them by these
    // names.
    val onAudioClick = onShowAllAudioSettingsClick
    val onViewClick = onShowAllViewSettingsClick
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetHandle()
        AnimatedContent(targetState = state.tabIndex) {
            // Same rule as portrait: AUDIO opens all audio settings and VIEW opens all view
            // settings. Any other index does nothing, since neither branch matches.
            SelectionHeader(selectedTab = it, onAllSettingsClick = {
                if (it == QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex) {
                    onAudioClick()
                } else if (it == QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex) {
                    onViewClick()
                }
            })
        }
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingM))
        // The scroll state is created outside the animated content and applied to the whole
        // AnimatedContent container, so both tabs share one scroll position. Switching from a
        // scrolled audio tab to the view tab keeps the offset, limited to how far the new content
        // can scroll.
        val scrollState = rememberScrollState()
        // Modifier order matters here. weight sizes the slot first; padding sits outside the
        // scroll, so the side gaps stay fixed; and verticalScroll applies to the content inside
        // them.
        QuickSettingsContent(
            state = state,
            modifier = Modifier
                .weight(1f)
                .padding(start = PrimitiveSizes.contentSpacingL, end = PrimitiveSizes.contentSpacingL)
                .verticalScroll(scrollState),
            onAppVolumeClick = onAppVolumeClick,
            onAppVolumeChange = onAppVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputClick = onOutputClick,
            onWarningsClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
            onMainViewSelected = onMainViewSelected,
            onShowMiniAppClick = onShowMiniAppClick,
        )
        if (state.tabs.size > 1) {
            BottomSelection(selectedIndex = state.tabIndex, onSelect = { option ->
                onTabSelected(option)
            })
        }
    }
}

// Bottom selection section: a thin divider followed by the audio and view category chooser.
@Composable
private fun BottomSelection(selectedIndex: Int, onSelect: (Int) -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A one dp full-width line in greyWhite10 separates the content above from the category
        // chooser.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(PrimitiveColors.greyWhite10)
        )
        // The list order sets the indices that CategorySelection reports: audio is 0 and view is
        // 1, matching Tab.tabIndex. Reordering the list without changing that mapping would select
        // the other tab. Each category gets a title plus an outlined and a filled drawable.
        val categories = listOf(
            Category(
                stringResource(R.string.settings_audio_title),
                R.drawable.ic_quick_settings_section_audio_outlined,
                R.drawable.ic_quick_settings_section_audio_filled
            ),
            Category(
                stringResource(R.string.settings_view_title),
                R.drawable.ic_quick_settings_section_view_outlined,
                R.drawable.ic_quick_settings_section_view_filled
            )
        )
        // selectedIndex comes straight from state.tabIndex. A tap passes the tapped index to
        // onSelect, which reaches the view model's onSelectionChanged when the view-model overload
        // is in use.
        CategorySelection(
            categories = categories,
            selectedIndex = selectedIndex,
            onCategoryClick = onSelect
        )
    }
}

// Switches between the audio and view tabs of the quick settings.
@Composable
fun QuickSettingsContent(
  state: QuickSettingsBottomSheetViewModel.UiState,
  modifier: Modifier = Modifier,
  onAppVolumeClick: () -> Unit = {},
  onAppVolumeChange: (Float) -> Unit = {},
  onTestSoundClick: () -> Unit = {},
  onOutputClick: () -> Unit = {},
  onWarningsClick: () -> Unit = {},
  onAudioStateClick: () -> Unit = {},
  onTrafficClick: () -> Unit = {},
  onMapStyleClick: () -> Unit = {},
  onCameraModeClick: () -> Unit = {},
  onMainViewSelected: (MainViewSelection) -> Unit = {},
  onShowMiniAppClick: () -> Unit = {},
) {
  // The caller's modifier goes on the AnimatedContent container, so in landscape the weight and
  // scroll wrap both tabs. An index that matches neither AUDIO nor VIEW renders nothing, since the
  // when has no else branch.
  AnimatedContent(
    modifier = modifier,
    targetState = state.tabIndex,
  ) { tabIndex ->
    when (tabIndex) {
      QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex -> {
        AudioContent(
          state = state,
          onAppVolumeClick = onAppVolumeClick,
          onAppVolumeChange = onAppVolumeChange,
          onTestSoundClick = onTestSoundClick,
          onOutputClick = onOutputClick,
          onWarningsClick = onWarningsClick,
          onAudioStateClick = onAudioStateClick,
        )
      }
      QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex -> {
        // The view panel gets no onAppVolumeClick; only the audio panel can trigger it.
        ViewContent(
          state = state,
          onTrafficClick = onTrafficClick,
          onMapStyleClick = onMapStyleClick,
          onCameraModeClick = onCameraModeClick,
          onMainViewSelected = onMainViewSelected,
          onWidgetClick = onShowMiniAppClick,
        )
      }
    }
  }
}

/**
 * Audio tab, built from top to bottom. First comes an announcements row with the mute status tile,
 * the warnings tile and one placeholder. Next is a channel row with the output tile and two
 * placeholders. Last come the custom volume checkbox, its slider and the test sound button. Every
 * tile shows a value from state and reports taps through a callback; the only local state is the
 * mute countdown. The modifier parameter reaches only the outer column.
 */
@Composable
fun AudioContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onAppVolumeClick: () -> Unit = {},
    onAppVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.audio_quicksettings_category_announcements_and_warnings),
            style = Typography.largeMedium,
            color = PrimitiveColors.grey100,
        )
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingS))
        // Each row holds three tiles with weight(1f), so they split the width equally after the
        // contentSpacingM gaps. The placeholders keep that three-column grid when a row has fewer
        // real tiles.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        ) {
            // Status (muted/unmuted + remaining mute time)
            val muteInformation =
                if (state.audioEnabled) {
                    stringResource(R.string.audio_quicksettings_sound_enabled)
                } else {
                    // Only the muted state can show a countdown; with a null muteDuration the tile
                    // shows just the disabled label. remember has no key, so the countdown starts
                    // from the muteDuration seen when this branch first composed. A new value
                    // takes effect only after the branch leaves composition and comes back, for
                    // example when audio is enabled and then muted again.
                    state.muteDuration?.let { muteDuration ->
                        var remainingDuration by remember { mutableStateOf(muteDuration) }
                        // Counts the remaining mute time down once per second
                        LaunchedEffect(Unit) {
                            // The loop runs in the effect's coroutine, which is cancelled when the
                            // branch leaves composition, so unmuting stops the ticking. Example:
                            // with a muteDuration of 3 seconds, remainingDuration goes 3s, 2s, 1s,
                            // 0s one second apart, and the loop ends at zero. Each decrement
                            // writes the remembered state, which recomposes the tile title with
                            // the new time.
                            while (remainingDuration > Duration.ZERO) {
                                delay(1.seconds)
                                remainingDuration -= 1.seconds
                            }
                        }
                        // The title becomes two lines, the disabled label and then the formatted
                        // remaining time, joined by a newline and formatted with the device's
                        // default locale.
                        String.format(
                            Locale.getDefault(),
                            "%s\n%s",
                            stringResource(R.string.audio_quicksettings_sound_disabled),
                            MuteDurationFormatter.formatCountdown(remainingDuration),
                        )
                    } ?: stringResource(R.string.audio_quicksettings_sound_disabled)
                }
            val muteIcon =
                if (state.audioEnabled) {
                    R.drawable.ic_quick_settings_audio_on
                } else {
                    R.drawable.ic_quick_settings_audio_off
                }
            // transform yields a string built from only two flags. It is "falsetrue" when muted
            // with a timer and "truefalse" when enabled without one. It does not change as the
            // countdown ticks, even though the title does.
            TileButton(
                title = muteInformation,
                icon = muteIcon,
                modifier = Modifier.weight(1f),
                transform = { "${state.audioEnabled}${state.muteDuration != null}" },
                onClick = onAudioStateClick,
            )

            // Warnings only
            val warningInformation =
                if (state.onlyWarningsAudio) {
                    stringResource(R.string.audio_quicksettings_trigger_warning_only)
                } else {
                    stringResource(R.string.audio_quicksettings_trigger_warning_navi)
                }
            val warningIcon =
                if (state.onlyWarningsAudio) {
                    R.drawable.ic_quick_settings_audio_warnings_only
                } else {
                    R.drawable.ic_quick_settings_audio_warnings_and_navi
                }
            TileButton(
                title = warningInformation,
                icon = warningIcon,
                modifier = Modifier.weight(1f),
                onClick = onWarningsClick,
            )

            // Placeholder
            PlaceholderTileButton(this)
        }
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
        Text(
            text = stringResource(R.string.audio_quicksettings_category_channel),
            style = Typography.largeMedium,
            color = PrimitiveColors.grey100,
        )
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingS))
        // Channel row: only the output type tile is real, and its label and icon come from the
        // private extensions near the end of the file.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.Top,
        ) {
            // Output type
            TileButton(
                title = state.outputTypeSelection.label,
                icon = state.outputTypeSelection.icon,
                modifier = Modifier.weight(1f),
                onClick = onOutputClick,
                tint =
                    if (state.outputTypeSelection == AudioConfig.OutputTypeSelection.ANDROID_AUTO) {
                        // Android Auto is the only output type that passes a null tint; every
                        // other type is tinted grey100.
                        null
                    } else {
                        PrimitiveColors.grey100
                    },
            )

            // Placeholder
            PlaceholderTileButton(this)

            // Placeholder
            PlaceholderTileButton(this)
        }
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
        // The volume controls and the test button share one column, so the parts above that
        // animate in and out push the test button up or down.
        Column(Modifier.fillMaxWidth()) {
            // The custom volume checkbox row is shown only while the state says app volume is
            // available.
            AnimatedVisibility(state.appVolumeAvailable) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // clip comes before clickable, so the ripple stays inside the circle. padding
                    // comes after clickable, so the padded area also reacts to touches. applyIf
                    // adds clickable only while audio is enabled; when muted, the row takes no
                    // clicks and its label dims.
                    Row(
                        modifier =
                            Modifier
                                .clip(CircleShape)
                                .applyIf(state.audioEnabled) {
                                    clickable(
                                        indication = ripple(color = PrimitiveColors.greyWhite),
                                        interactionSource = remember { MutableInteractionSource() },
                                        onClick = onAppVolumeClick,
                                    )
                                }.padding(PrimitiveSizes.contentSpacingXS),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The row is visible only when appVolumeAvailable is true, so that half of
                        // the condition matters during the exit animation. There,
                        // AnimatedVisibility keeps composing the row with the new false value, and
                        // the checkbox turns disabled as it fades out.
                        RoundedCheckbox(
                            enabled = state.audioEnabled && state.appVolumeAvailable,
                            checked = state.appVolumeEnabled,
                        )
                        Spacer(Modifier.width(PrimitiveSizes.contentSpacingS))
                        // The label color animates between grey100 and grey400 whenever
                        // audioEnabled flips.
                        val labelColor by animateColorAsState(
                            if (state.audioEnabled) PrimitiveColors.grey100 else PrimitiveColors.grey400,
                        )

                        Text(
                            text = stringResource(R.string.audio_quicksettings_custom_volume),
                            color = labelColor,
                            style = Typography.small,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // The slider needs both flags, so it hides when the checkbox is unchecked or when app
            // volume becomes unavailable.
            AnimatedVisibility(state.appVolumeEnabled && state.appVolumeAvailable) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The value comes from state.appVolume, and each change goes to
                    // onAppVolumeChange. The slider is enabled only while audio is on and the
                    // custom volume is checked.
                    UserVolumeSlider(
                        enabled = state.audioEnabled && state.appVolumeEnabled,
                        value = state.appVolume,
                        onValueChange = onAppVolumeChange,
                    )
                }
            }
            // The first condition reduces to appVolumeAvailable being false, since the conjunction
            // is then false as well. Unavailable gives 0.dp. Available and checked gives
            // contentSpacingS under the slider. Available but unchecked gives contentSpacingXL
            // under the lone checkbox row. animateDpAsState smooths the change while the views
            // above appear or hide.
            val spacing by
                animateDpAsState(
                    when {
                        (state.appVolumeEnabled && state.appVolumeAvailable).not() &&
                            state.appVolumeAvailable.not() -> 0.dp
                        state.appVolumeEnabled -> PrimitiveSizes.contentSpacingS
                        else -> PrimitiveSizes.contentSpacingXL
                    },
                )
            Spacer(Modifier.height(spacing))
            // The test sound can only be played while audio is enabled.
            TestSoundButton(
                enabled = state.audioEnabled,
                modifier = Modifier.fillMaxWidth(),
                onClick = onTestSoundClick,
            )
        }
    }
}

// Invisible tile that takes up the space of a real tile so the row keeps its layout.
@Composable
private fun PlaceholderTileButton(rowScope: RowScope) = with(rowScope) {
    // The tile gets the same weight(1f) as a real tile. alpha(0f) only stops it from being drawn,
    // so it still takes up space and can still receive taps, which land on the empty onClick.
    TileButton(
        "",
        R.drawable.ic_placeholder,
        Modifier.weight(1f).alpha(0f),
        onClick = {},
    )
}

/**
 * Header row: the tab title with the quick settings label on the left, and the all settings button
 * at the end, which calls onAllSettingsClick.
 */
@Composable
private fun SelectionHeader(
    selectedTab: Int,
    modifier: Modifier = Modifier,
    onAllSettingsClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = PrimitiveSizes.contentSpacingXL, end = PrimitiveSizes.contentSpacingM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title resource is chosen from selectedTab with the same AUDIO and VIEW indices as
        // the content switch. weight(1f) gives the text all the width the button leaves free.
        HeaderText(
            stringResource(
                when (selectedTab) {
                    QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex -> R.string.settings_audio_title
                    QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex -> R.string.settings_view_title
                    else -> 0
                }
            ),
            stringResource(R.string.quick_settings),
            modifier.weight(1f),
        )
        AllSettingsButtons(
            stringResource(R.string.quick_settings_all_settings),
            onClick = onAllSettingsClick,
        )
    }
}

/**
 * Full-width test sound button. Its icon color animates from grey900 when enabled to grey400 when
 * disabled, and enabled and onClick pass straight through to RichButton.
 */
@Composable
fun TestSoundButton(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val iconColor by animateColorAsState(
        if (enabled) PrimitiveColors.grey900 else PrimitiveColors.grey400
    )
    // RichButton receives the label, the modifier and the icon slot positionally, in that order.
    RichButton(
        stringResource(R.string.settings_audio_sound_test),
        modifier.fillMaxWidth(),
        {
            // The icon is fixed at 24dp and carries "Play" as its content description for
            // accessibility services.
            Icon(
                painterResource(R.drawable.ic_quick_settings_audio_test),
                "Play",
                Modifier.size(24.dp),
                iconColor,
            )
        },
        enabled = enabled,
        onClick = onClick,
    )
}

// The quick settings sheet's view content lays out the map options,
// the view mode tiles and the main view selection tiles.
@Composable
fun ViewContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onMainViewSelected: (MainViewSelection) -> Unit = {},
    onWidgetClick: () -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The map options section hides when allowMapOptions is false, including its trailing
        // contentSpacingXL spacer. The view mode section then moves to the top with no gap above
        // it.
        AnimatedVisibility(visible = state.allowMapOptions) {
            Column(modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.view_quicksettings_category_map_view),
                    color = PrimitiveColors.grey100,
                    style = Typography.largeMedium
                )
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
                // The traffic, map style and camera mode tiles split the row into equal thirds.
                // Each shows the current value from state and leaves any change to its callback.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    // Traffic
                    TileButton(
                        title = if (state.trafficEnabled) {
                            stringResource(R.string.view_quicksettings_traffic_enabled)
                        } else {
                            stringResource(R.string.view_quicksettings_traffic_disabled)
                        },
                        icon = if (state.trafficEnabled) {
                            R.drawable.ic_quick_settings_view_traffic_on
                        } else {
                            R.drawable.ic_quick_settings_view_traffic_off
                        },
                        onClick = onTrafficClick,
                        modifier = Modifier.weight(1f)
                    )

                    // Map style
                    TileButton(
                        title = when (state.mapStyleSelection) {
                            // This when is used as a value and has no else branch, so every
                            // MapStyleSelection must be mapped here and in the icon mapping below.
                            // A new enum entry fails compilation until both are added.
                            MapStyleSelection.LIGHT -> stringResource(R.string.view_quicksettings_mapstyle_day)
                            MapStyleSelection.DARK -> stringResource(R.string.view_quicksettings_mapstyle_night)
                            MapStyleSelection.DAY_TIME -> stringResource(R.string.view_quicksettings_mapstyle_day_time)
                            MapStyleSelection.SYSTEM -> stringResource(R.string.view_quicksettings_mapstyle_auto)
                        },
                        icon = when (state.mapStyleSelection) {
                            MapStyleSelection.LIGHT -> R.drawable.ic_quick_settings_view_map_style_light
                            MapStyleSelection.DARK -> R.drawable.ic_quick_settings_view_map_style_dark
                            MapStyleSelection.DAY_TIME -> R.drawable.ic_quick_settings_view_map_style_sunrise
                            MapStyleSelection.SYSTEM -> R.drawable.ic_quick_settings_view_map_style_system
                        },
                        onClick = onMapStyleClick,
                        modifier = Modifier.weight(1f)
                    )

                    // Camera Mode
                    TileButton(
                        title = when (state.cameraModeSelection) {
                            // The same exhaustive mapping applies to CameraModeSelection: each
                            // entry needs both a title and an icon.
                            CameraModeSelection.MODE_3D -> stringResource(R.string.view_quicksettings_camera_mode_3d)
                            CameraModeSelection.MODE_2D -> stringResource(R.string.view_quicksettings_camera_mode_2d)
                            CameraModeSelection.MODE_2D_NORTH -> stringResource(R.string.view_quicksettings_camera_mode_2d_north)
                        },
                        icon = when (state.cameraModeSelection) {
                            CameraModeSelection.MODE_3D -> R.drawable.ic_quick_settings_view_camera_3d
                            CameraModeSelection.MODE_2D -> R.drawable.ic_quick_settings_view_camera_2d
                            CameraModeSelection.MODE_2D_NORTH -> R.drawable.ic_quick_settings_view_camera_2d_north
                        },
                        onClick = onCameraModeClick,
                        modifier = Modifier.weight(1f)
                    )

                }
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
            }
        }
        // The view mode section is always shown, whatever allowMapOptions says.
        Text(
            text = stringResource(R.string.view_quicksettings_category_view_mode),
            color = PrimitiveColors.grey100,
            style = Typography.largeMedium
        )
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.Top
        ) {
            // Only the tile matching state.mainViewSelection gets the green500 border; the other
            // gets a transparent one. A tap passes MAP to onMainViewSelected even when MAP is
            // already selected.
            TileButton(
                title = stringResource(R.string.drawer_start_map),
                icon = R.drawable.ic_drawer_map,
                borderColor = if (state.mainViewSelection == MainViewSelection.MAP) {
                    PrimitiveColors.green500
                } else {
                    Color.Transparent
                },
                onClick = {
                    onMainViewSelected(MainViewSelection.MAP)
                },
                modifier = Modifier.weight(1f)
            )
            // The same highlight rule applies to CLASSIC, and a tap always reports CLASSIC.
            TileButton(
                title = stringResource(R.string.drawer_start_classic),
                icon = R.drawable.ic_drawer_classic,
                borderColor = if (state.mainViewSelection == MainViewSelection.CLASSIC) {
                    PrimitiveColors.green500
                } else {
                    Color.Transparent
                },
                onClick = {
                    onMainViewSelected(MainViewSelection.CLASSIC)
                },
                modifier = Modifier.weight(1f)
            )
            // The widget tile is not a main view selection, so it gets no selection highlight
            TileButton(
                title = stringResource(R.string.drawer_start_widget),
                icon = R.drawable.ic_drawer_mini_app,
                onClick = onWidgetClick,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Fixed tab positions used by the header, the content switch and the category chooser. The when is
 * exhaustive over Tab, so a new tab must get an index here. Each index must also match the tab's
 * position in BottomSelection's category list.
 */
private val QuickSettingsBottomSheetViewModel.UiState.Tab.tabIndex: Int
    get() = when (this) {
        QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO -> 0
        QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW -> 1
    }

private val AudioConfig.OutputTypeSelection.label: String
    @Composable get() = stringResource(
        when (this) {
            AudioConfig.OutputTypeSelection.DEVICE -> R.string.audio_quicksettings_output_device_speaker
            AudioConfig.OutputTypeSelection.PHONE_CALL -> R.string.audio_quicksettings_output_hfp
            AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.string.audio_quicksettings_output_android_auto
            AudioConfig.OutputTypeSelection.SYSTEM -> R.string.audio_quicksettings_output_automatic
        }
    )

private val AudioConfig.OutputTypeSelection.icon: Int
    @DrawableRes
    get() = when (this) {
        AudioConfig.OutputTypeSelection.DEVICE -> R.drawable.ic_quick_settings_audio_output_device
        AudioConfig.OutputTypeSelection.PHONE_CALL -> R.drawable.ic_quick_settings_audio_output_hfp
        AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.drawable.ic_quick_settings_audio_output_android_auto
        AudioConfig.OutputTypeSelection.SYSTEM -> R.drawable.ic_quick_settings_audio_output_system
    }

/**
 * Each preview is rendered for several screen sizes in both light and dark mode. The previews call
 * the portrait layout directly, so landscape-sized devices still show the portrait arrangement.
 * UiState fields not passed here fall back to whatever UiState supplies for them. tabIndex 0 shows
 * the audio tab with audio on and the custom volume unchecked, so the slider is hidden and
 * contentSpacingXL sits above the test button.
 */
@PreviewScreenSizes
@PreviewLightDark
@Composable
fun QuickSettingsBottomSheetAudioPortraitPreview() {
    QuickSettingsBottomSheetPortrait(
        state = QuickSettingsBottomSheetViewModel.UiState(
            tabIndex = 0,
            audioEnabled = true,
            appVolumeAvailable = true,
            appVolume = 0.7f,
            outputTypeSelection = AudioConfig.OutputTypeSelection.DEVICE,
            appVolumeEnabled = false,
            onlyWarningsAudio = true,
            trafficEnabled = true,
            mapStyleSelection = MapStyleSelection.SYSTEM,
            cameraModeSelection = CameraModeSelection.MODE_3D,
            mainViewSelection = MainViewSelection.MAP,
        ),
    )
}

/**
 * tabIndex 1 shows the view tab with the CLASSIC tile highlighted.
 */
@PreviewScreenSizes
@PreviewLightDark
@Composable
fun QuickSettingsBottomSheetViewPortraitPreview() {
    QuickSettingsBottomSheetPortrait(
        state = QuickSettingsBottomSheetViewModel.UiState(
            tabIndex = 1,
            audioEnabled = true,
            appVolumeAvailable = true,
            appVolume = 0.7f,
            outputTypeSelection = AudioConfig.OutputTypeSelection.DEVICE,
            appVolumeEnabled = false,
            onlyWarningsAudio = true,
            trafficEnabled = true,
            mapStyleSelection = MapStyleSelection.SYSTEM,
            cameraModeSelection = CameraModeSelection.MODE_3D,
            mainViewSelection = MainViewSelection.CLASSIC,
        ),
    )
}

/**
 * The same view tab, but with MAP as the main view, so the map tile carries the green border
 * instead.
 */
@PreviewScreenSizes
@PreviewLightDark
@Composable
fun QuickSettingsBottomSheetViewWithActiveMapPortraitPreview() {
    QuickSettingsBottomSheetPortrait(
        state = QuickSettingsBottomSheetViewModel.UiState(
            tabIndex = 1,
            audioEnabled = true,
            appVolumeAvailable = true,
            appVolume = 0.7f,
            outputTypeSelection = AudioConfig.OutputTypeSelection.DEVICE,
            appVolumeEnabled = false,
            onlyWarningsAudio = true,
            trafficEnabled = true,
            mapStyleSelection = MapStyleSelection.SYSTEM,
            cameraModeSelection = CameraModeSelection.MODE_3D,
            mainViewSelection = MainViewSelection.MAP,
        ),
    )
}
