/*
 * Renders a two-section quick settings bottom sheet: an Audio section and a View section, switched
 * by a tab row at the bottom. The view model's state flow is collected once at the top, and the
 * resulting UiState is passed down unchanged through the orientation-specific layout into
 * AudioContent or ViewContent. User actions never change anything here; they flow back up through
 * callbacks that end in view model methods. The only state owned in this code is the selected
 * section, held separately by the portrait and landscape layouts, and the mute countdown shown on
 * the audio tile.
 */
package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.Category
import com.ellavio.blitzerde.shared.compose.components.CategorySelection
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.ellavio.blitzerde.screens.quicksettings.components.TileButton
import com.ellavio.blitzerde.screens.quicksettings.components.UserVolumeSlider
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.NoRippleInteractionSource
import com.ellavio.blitzerde.shared.compose.theme.Typography
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.screens.quicksettings.components.AllSettingsButtons
import com.ellavio.blitzerde.screens.quicksettings.components.HeaderText
import de.valsavik.infotainment.ui.composables.RichButton
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection

// Entry composable that reads the view model state and wires its handlers into the sheet.
@Composable
fun QuickSettingsBottomSheet(
    modifier: Modifier = Modifier,
    model: QuickSettingsBottomSheetViewModel = viewModel(),
    selection: Selection? = Selection.AUDIO,
    audioOnly: Boolean = false,
    onSelectionChange: (Selection) -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
) {
    // collectAsState on the view model's state flow recomposes this function with the latest
    // UiState on every emission. The whole sheet below renders from that one snapshot.
    val state by model.state.collectAsState()
    // Arguments to the stateless overload are matched by position, so their order must follow its
    // parameter list. Several handlers share the type () -> Unit, so a reordering would still
    // compile but would silently wire the wrong action. A null selection falls back to AUDIO.
    // audioOnly becomes hideBottomSelection, which leaves the user with no tab row to leave the
    // Audio section.
    QuickSettingsBottomSheet(
        state,
        modifier,
        selection ?: Selection.AUDIO,
        audioOnly,
        onSelectionChange,
        remember(model) { model::onUserVolumeClicked },
        remember(model) { model::onUserVolumeChanged },
        remember(model) { model::onTestSoundClicked },
        remember(model) { model::onOutputTypeClicked },
        remember(model) { model::onWarningAudioClicked },
        remember(model) { model::onAudioStateClicked },
        remember(model) { model::onTrafficClicked },
        remember(model) { model::onMapStyleClicked },
        remember(model) { model::onCameraModeClicked },
        onShowAllAudioSettingsClick,
        onShowAllViewSettingsClick,
    )
}

// Picks the landscape or portrait layout from the current orientation.
@Composable
fun QuickSettingsBottomSheet(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    selection: Selection = Selection.AUDIO,
    hideBottomSelection: Boolean = false,
    onSelectionChange: (Selection) -> Unit = {},
    onAppVolumeClick: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {}
) {
    // Reading LocalConfiguration makes this composable recompose when the orientation changes, so
    // the layout switches without any extra listener.
    val config = LocalConfiguration.current
    val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Landscape and portrait are separate composables, each with its own remembered selection.
    // After a switch, the new layout starts again from the selection argument, not from the tab
    // chosen in the other layout. Callers that need the choice kept across rotation must track it
    // through onSelectionChange.
    if (isLandscape) {
        QuickSettingsBottomSheetLandscape(
            state = state,
            modifier = modifier,
            selection = selection,
            hideBottomSelection = hideBottomSelection,
            onSelectionChange = onSelectionChange,
            onAppVolumeClick = onAppVolumeClick,
            onAppVolumeChange = onVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputClick = onOutputClick,
            onWarningsClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
            onShowAllAudioSettingsClick = onShowAllAudioSettingsClick,
            onShowAllViewSettingsClick = onShowAllViewSettingsClick
        )
    } else {
        QuickSettingsBottomSheetPortrait(
            state = state,
            modifier = modifier,
            selection = selection,
            onSelectionChange = onSelectionChange,
            hideBottomSelection = hideBottomSelection,
            onAppVolumeClick = onAppVolumeClick,
            onVolumeChange = onVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputClick = onOutputClick,
            onWarningsClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
            onShowAllAudioSettingsClick = onShowAllAudioSettingsClick,
            onShowAllViewSettingsClick = onShowAllViewSettingsClick
        )
    }
}

/**
 * Portrait layout: the grab handle, an animated header, the section content at its natural height,
 * and optionally the tab row, stacked without scrolling. The selection argument only seeds a local
 * state, and later tab clicks update that state directly.
 */
@Composable
fun QuickSettingsBottomSheetPortrait(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    selection: Selection = Selection.AUDIO,
    onSelectionChange: (Selection) -> Unit = {},
    hideBottomSelection: Boolean = false,
    onAppVolumeClick: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onShowAllAudioSettingsClick: () -> Unit = {},
    onShowAllViewSettingsClick: () -> Unit = {},
) {
    // remember has no key, so the parameter is read only on first composition. Later changes to
    // the selection argument do not reset the shown section; only the bottom tab row changes it.
    var selection: Selection by remember { mutableStateOf(selection) }

    Column(
        modifier = modifier.background(PrimitiveColors.grey800).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Grab indicator
        BottomSheetHandle()

        // Selection header
        AnimatedContent(targetState = selection) { targetSelection ->
            // The click listener of the entire row must depend on the current selection
            // as the selection can change without changing the click listener (VIEW <-> AUDIO)
            val onHeaderClick = {
                when (targetSelection) {
                    // Example: while the header animates from AUDIO to VIEW, the outgoing header
                    // still opens all audio settings and the incoming one opens all view settings.
                    Selection.AUDIO -> onShowAllAudioSettingsClick()
                    Selection.VIEW -> onShowAllViewSettingsClick()
                }
            }
            SelectionHeader(
                selection = targetSelection,
                onClick = onHeaderClick,
            )
        }

        // Show quick settings
        QuickSettingsContent(
            modifier =
                Modifier.padding(
                    horizontal = PrimitiveSizes.contentSpacingL,
                    vertical = PrimitiveSizes.contentSpacingL,
                ),
            state = state,
            selection = selection,
            onUserVolumeClick = onAppVolumeClick,
            onUserVolumeChange = onVolumeChange,
            onTestSoundClick = onTestSoundClick,
            onOutputTypeClick = onOutputClick,
            onWarningAudioClick = onWarningsClick,
            onAudioStateClick = onAudioStateClick,
            onTrafficClick = onTrafficClick,
            onMapStyleModeClick = onMapStyleClick,
            onCameraModeClick = onCameraModeClick,
        )

        // The caller is notified before the local state changes. Both happen in the same click, so
        // a single recomposition shows the new section.
        if (!hideBottomSelection) {
            // Bottom selection
            BottomSelection(selection = selection) { newSelection ->
                onSelectionChange(newSelection)
                selection = newSelection
            }
        }
    }
}

/**
 * Landscape layout: the same parts as portrait, but the content area takes all height left between
 * header and tabs and scrolls inside it, so the tab row stays on screen on short, wide displays.
 */
@Composable
fun QuickSettingsBottomSheetLandscape(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    selection: Selection = Selection.AUDIO,
    hideBottomSelection: Boolean = false,
    onSelectionChange: (Selection) -> Unit = {},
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
) {
    // Holds the shown section; it is seeded once from selection and afterwards changed only by the
    // tab row below.
    var selectionState by remember { mutableStateOf(selection) }

    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetHandle()
        // As in portrait, the click handler switches on the animated target value, so each header
        // instance opens the settings of the section it displays.
        AnimatedContent(targetState = selectionState) {
            SelectionHeader(it, onClick = {
                when (it) {
                    Selection.AUDIO -> onShowAllAudioSettingsClick()
                    Selection.VIEW -> onShowAllViewSettingsClick()
                }
            })
        }
        // A fixed gap separates the header from the scrolling content, which has only start and
        // end padding.
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))
        val scrollState = rememberScrollState()
        // Arguments are matched by position against QuickSettingsContent's parameter list: state,
        // selection, modifier, then the handlers in declared order. weight(1f) comes before
        // verticalScroll so the content gets a bounded height from the Column and scrolls when its
        // children are taller.
        QuickSettingsContent(
            state,
            selectionState,
            Modifier
                .weight(1f)
                .padding(
                    start = PrimitiveSizes.contentSpacingL,
                    end = PrimitiveSizes.contentSpacingL,
                )
                .verticalScroll(scrollState),
            onAppVolumeClick,
            onAppVolumeChange,
            onTestSoundClick,
            onOutputClick,
            onWarningsClick,
            onAudioStateClick,
            onTrafficClick,
            onMapStyleClick,
            onCameraModeClick,
        )
        // When hidden, selectionState never changes after the first composition, so the sheet
        // stays on the initial section.
        if (!hideBottomSelection) {
            BottomSelection(selectionState) {
                onSelectionChange(it)
                selectionState = it
            }
        }
    }
}

// Reads the selection held by the landscape bottom sheet's state.
private fun landscapeSelection(state: MutableState<Selection>): Selection {
    return state.value
}

/**
 * Tab row mapping between the Selection enum and CategorySelection's index. The category list
 * order, the index mapping and the reverse mapping in the click handler must all agree.
 */
@Composable
private fun BottomSelection(selection: Selection, onSelectionChange: (Selection) -> Unit) {
    Column {
        // Thin divider line above the category tabs
        Box(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(PrimitiveColors.greyWhite10)
        )
        // Audio sits at index 0 and View at index 1. Each Category gets a title, an outlined icon
        // and a filled icon.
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
        // This when has no else branch, so a new Selection constant must be given an index here
        // before the code compiles.
        val selectedIndex = when (selection) {
            Selection.AUDIO -> 0
            Selection.VIEW -> 1
        }
        // Only index 1 maps to VIEW; any other index, including one outside the list, maps to
        // AUDIO.
        CategorySelection(categories, selectedIndex) { index ->
            onSelectionChange(if (index == 1) Selection.VIEW else Selection.AUDIO)
        }
    }
}

/**
 * Chooses the section body for the selection and animates between AudioContent and ViewContent
 * when it changes. The modifier applies to the animated container, so the landscape weight and
 * scroll wrap whichever section is shown.
 */
@Composable
fun QuickSettingsContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    selection: Selection,
    modifier: Modifier = Modifier,
    onUserVolumeClick: () -> Unit = {},
    onUserVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputTypeClick: () -> Unit = {},
    onWarningAudioClick: () -> Unit = {},
    onAudioStateClick: () -> Unit = {},
    onTrafficClick: () -> Unit = {},
    onMapStyleModeClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {}
) {
    // AnimatedContent keeps the outgoing section composed during the transition, so both bodies
    // may briefly read the same state and hold the same handlers.
    AnimatedContent(targetState = selection, modifier = modifier) { targetSelection ->
        when (targetSelection) {
            Selection.AUDIO -> AudioContent(
                state,
                onUserVolumeClick = onUserVolumeClick,
                onUserVolumeChange = onUserVolumeChange,
                onTestSoundClick = onTestSoundClick,
                onOutputClick = onOutputTypeClick,
                onWarningsClick = onWarningAudioClick,
                onAudioToggle = onAudioStateClick
            )
            Selection.VIEW -> ViewContent(
                state,
                onTrafficClick = onTrafficClick,
                onMapStyleClick = onMapStyleModeClick,
                onCameraClick = onCameraModeClick
            )
        }
    }
}

/**
 * Audio section of the quick settings sheet: the output and warning tiles, the audio tile
 * with its mute countdown, the app volume rows and the test sound button.
 */
@Composable
fun AudioContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onUserVolumeClick: () -> Unit = {},
    onUserVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioToggle: () -> Unit = {},
) {
    // Layout top to bottom: three equal-width tiles, a fixed gap, the optional custom volume row
    // and slider, an animated gap, then the test sound button.
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.Top,
        ) {
            // getLabel and getIcon map the output type to its tile text and drawable; each tile
            // gets weight 1f, so the three tiles split the row width equally.
            TileButton(
                text = getLabel(state.outputTypeSelection),
                drawableRes = getIcon(state.outputTypeSelection),
                modifier = Modifier.weight(1f),
                onClick = onOutputClick,
            )
            // The text and icon for the warnings tile both switch on onlyWarningsAudio, so the two
            // always describe the same mode.
            val warningText =
                if (state.onlyWarningsAudio) {
                    stringResource(R.string.audio_quicksettings_trigger_warning_only)
                } else {
                    stringResource(R.string.audio_quicksettings_trigger_warning_navi)
                }
            TileButton(
                text = warningText,
                drawableRes =
                    if (state.onlyWarningsAudio) {
                        R.drawable.ic_quick_settings_audio_warnings_only
                    } else {
                        R.drawable.ic_quick_settings_audio_warnings_and_navi
                    },
                modifier = Modifier.weight(1f),
                onClick = onWarningsClick,
            )
            // Three cases, checked in order. Audio enabled shows the enabled label. Audio disabled
            // with a muteDuration shows the disabled label plus a countdown. Disabled without a
            // duration shows only the disabled label.
            val audioText =
                when {
                    state.audioEnabled ->
                        stringResource(R.string.audio_quicksettings_sound_enabled)
                    // The countdown state lives only while this branch is composed. remember has
                    // no key, so a new muteDuration arriving while the branch is still shown does
                    // not restart it. Leaving the branch, for example when audio is enabled again,
                    // drops the state and cancels the loop, and the next mute starts from the new
                    // value.
                    state.muteDuration != null -> {
                        // Live countdown state that decrements every second.
                        val remainingDuration = remember { mutableStateOf<Duration>(state.muteDuration) }

                        // The Unit key starts the loop once, when this branch enters composition.
                        // Example: a 90 second mute shows 90 s, then after each one-second delay
                        // 89 s, 88 s, and so on. The loop stops once the value is no longer above
                        // zero.
                        LaunchedEffect(Unit) {
                            while (remainingDuration.value > Duration.ZERO) {
                                delay(1.seconds)
                                remainingDuration.value =
                                    remainingDuration.value.minus(1.seconds)
                            }
                        }
                        // The tile text is two lines, the disabled label above the formatted
                        // remaining time, so the second line changes each second while the first
                        // stays fixed.
                        String.format(
                            Locale.getDefault(),
                            "%s\n%s",
                            stringResource(R.string.audio_quicksettings_sound_disabled),
                            MuteDurationFormatter.formatCountdown(remainingDuration.value),
                        )
                    }
                    else -> stringResource(R.string.audio_quicksettings_sound_disabled)
                }
            // contentKey concatenates audioEnabled with whether a mute duration exists. Examples:
            // "truefalse" when enabled, "falsetrue" while a timed mute runs, "falsefalse" for an
            // untimed mute. The key therefore stays constant while the countdown ticks and changes
            // only between these three cases. It is rebuilt whenever state changes.
            TileButton(
                text = audioText,
                drawableRes =
                    if (state.audioEnabled) {
                        R.drawable.ic_quick_settings_audio_on
                    } else {
                        R.drawable.ic_quick_settings_audio_off
                    },
                modifier = Modifier.weight(1f),
                contentKey =
                    remember(state) { { _: String -> "" + state.audioEnabled + (state.muteDuration != null) } },
                onClick = onAudioToggle,
            )
        }
        // The custom volume row, the slider and the gap below them all animate on their own, so
        // the test button slides rather than jumps when availability changes.
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
        Column(modifier = Modifier.fillMaxWidth()) {
            val appVolumeAvailable = state.appVolumeAvailable
            // The whole custom volume row is hidden when the app volume is not available, whatever
            // appVolumeEnabled says.
            AnimatedVisibility(visible = appVolumeAvailable) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The click area is the surrounding row, clipped to a circle, and it only
                    // becomes clickable through applyIf when audio is enabled. When audio is
                    // disabled, neither the row nor the checkbox reacts to taps.
                    Row(
                        modifier =
                            Modifier.clip(CircleShape)
                                .applyIf(state.audioEnabled) { clickable(onClick = onUserVolumeClick) }
                                .padding(PrimitiveSizes.contentSpacingXS),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onCheckedChange is null, so the checkbox only displays appVolumeEnabled
                        // and leaves click handling to the row. The no-ripple interaction source
                        // leaves the circular row as the element that responds to touch.
                        Checkbox(
                            checked = state.appVolumeEnabled,
                            onCheckedChange = null,
                            enabled = state.audioEnabled && state.appVolumeAvailable,
                            interactionSource = remember { NoRippleInteractionSource() },
                            colors =
                                CheckboxDefaults.colors(
                                    checkedColor = PrimitiveColors.grey100,
                                    uncheckedColor = PrimitiveColors.grey100,
                                    checkmarkColor = PrimitiveColors.grey900,
                                ),
                        )
                        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
                        // The label fades to grey400 when audio is disabled, to match the disabled
                        // checkbox and unclickable row.
                        val textColor by
                            animateColorAsState(
                                targetValue =
                                    if (state.audioEnabled) {
                                        PrimitiveColors.grey100
                                    } else {
                                        PrimitiveColors.grey400
                                    },
                            )
                        Text(
                            text = stringResource(R.string.audio_quicksettings_custom_volume),
                            color = textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Typography.small,
                        )
                    }
                }
            }
            // Slider for the app volume
            val showSlider = state.appVolumeEnabled && state.appVolumeAvailable
            // The slider needs both flags: it appears only when the custom volume is available and
            // switched on.
            AnimatedVisibility(visible = showSlider) {
                Row {
                    // While audio is disabled the slider stays visible but is disabled. Its value
                    // changes go straight to onUserVolumeChange as floats.
                    UserVolumeSlider(
                        enabled = state.audioEnabled && state.appVolumeEnabled,
                        volume = state.appVolume,
                        onValueChange = onUserVolumeChange,
                    )
                }
            }
            // The gap depends on which elements are shown. Example cases: with volume unavailable,
            // nothing above is shown and the gap is 0.dp. When available and enabled, the slider
            // is shown and the small gap S follows. When available but not enabled, only the
            // checkbox row is shown and the larger gap XL follows. The first condition reduces to
            // volume unavailable, since showSlider already requires availability.
            val spacerHeight by
                animateDpAsState(
                    targetValue =
                        when {
                            !showSlider && !appVolumeAvailable -> 0.dp
                            state.appVolumeEnabled -> PrimitiveSizes.contentSpacingS
                            else -> PrimitiveSizes.contentSpacingXL
                        },
                )
            Spacer(modifier = Modifier.height(spacerHeight))
            // The button's look follows audioEnabled, but its onClick is passed unconditionally.
            // Whether a disabled-state click is ignored depends on RichButton.
            TestSoundButton(
                isActive = state.audioEnabled,
                modifier = Modifier.fillMaxWidth(),
                onClick = onTestSoundClick,
            )
        }
    }
}

@Composable
/**
 * Header row for the Audio and View quick settings.
 *
 * Shows the section title, the "Quick settings" subtitle and the button
 * leading to all settings.
 */
private fun SelectionHeader(
    selection: Selection,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = PrimitiveSizes.contentSpacingL,
                    end = PrimitiveSizes.contentSpacingXS,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeaderText(
            title =
                stringResource(
                    id =
                        when (selection) {
                            Selection.AUDIO -> R.string.settings_audio_title
                            Selection.VIEW -> R.string.settings_view_title
                        },
                ),
            subtitle = stringResource(id = R.string.quick_settings),
            modifier = modifier.weight(1f),
        )
        // The caller builds onClick from the section being displayed, so this button opens all
        // audio settings or all view settings accordingly.
        AllSettingsButtons(
            label = stringResource(id = R.string.quick_settings_all_settings),
            onClick = onClick,
        )
    }
}
/**
 * isActive drives both the icon tint and RichButton's isChecked, so the button looks checked
 * exactly while audio is enabled.
 */
@Composable
/**
 * Button that plays a test sound.
 */
public fun TestSoundButton(
    isActive: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // grey900 is used when active, grey400 when inactive. The tint animates instead of switching
    // at once when audio is toggled.
    val itemColor by
        animateColorAsState(
            targetValue =
                if (isActive) {
                    PrimitiveColors.grey900
                } else {
                    PrimitiveColors.grey400
                },
        )

    RichButton(
        modifier = modifier.fillMaxWidth(),
        label = stringResource(id = R.string.settings_audio_sound_test),
        leadingIcon = {
            Icon(
                painter = painterResource(R.drawable.ic_quick_settings_audio_test),
                contentDescription = "Play",
                modifier = Modifier.size(24.dp),
                tint = itemColor,
            )
        },
        isChecked = isActive,
        onClick = onClick,
    )
}

private fun audioContentDuration(
    audioContentDuration: MutableState<Duration>
): Duration = audioContentDuration.value

private fun setAudioContentDuration(
    audioContentDuration: MutableState<Duration>,
    duration: Duration,
) {
    audioContentDuration.value = duration
}

// Row of quick tiles for traffic, map style and camera mode.
@Composable
fun ViewContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraClick: () -> Unit = {},
) {
    // Holds a single row of three equal-width tiles separated by fixed spacers. Text and icon for
    // each tile are picked from the matching field of state.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        horizontalAlignment = Alignment.Start
    ) {
        // Landscape adds 8.dp above the row, after the fixed spacer the landscape sheet already
        // places under its header. Portrait adds nothing.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        Row(
            modifier = Modifier.padding(top = if (isLandscape) 8.dp else 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The traffic text and icon switch on the same flag, so enabled shows the on icon with
            // the enabled label.
            val trafficText = if( state.trafficEnabled) {
                stringResource(R.string.view_quicksettings_traffic_enabled)
            }else{
                stringResource(R.string.view_quicksettings_traffic_disabled)
            }
            val trafficIcon = if( state.trafficEnabled) {
                R.drawable.ic_quick_settings_view_traffic_on
            }else{
                R.drawable.ic_quick_settings_view_traffic_off
            }
            TileButton(
                trafficText,
                trafficIcon,
                modifier = Modifier.weight(1f),
                onClick = onTrafficClick
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

            // Every when here is an expression over an enum with no else branch. A new
            // MapStyleSelection or CameraModeSelection constant must get both a label and an icon
            // branch before this compiles.
            val mapStyleText = when(state.mapStyleSelection){
                MapStyleSelection.LIGHT   -> stringResource(R.string.view_quicksettings_mapstyle_day)
                MapStyleSelection.DARK    -> stringResource(R.string.view_quicksettings_mapstyle_night)
                MapStyleSelection.DAY_TIME -> stringResource(R.string.view_quicksettings_mapstyle_day_time)
                MapStyleSelection.SYSTEM  -> stringResource(R.string.view_quicksettings_mapstyle_auto)
            }

            val mapStyleIcon = when(state.mapStyleSelection){
                MapStyleSelection.LIGHT   -> R.drawable.ic_quick_settings_view_map_style_light
                MapStyleSelection.DARK    -> R.drawable.ic_quick_settings_view_map_style_dark
                MapStyleSelection.DAY_TIME -> R.drawable.ic_quick_settings_view_map_style_sunrise
                MapStyleSelection.SYSTEM  -> R.drawable.ic_quick_settings_view_map_style_system
            }


            TileButton(
                mapStyleText,
                mapStyleIcon,
                modifier = Modifier.weight(1f),
                onClick = onMapStyleClick
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

            // Three camera modes map one-to-one to a label and a drawable. The 2D north mode has
            // its own entries, distinct from plain 2D.
            val cameraText = when (state.cameraModeSelection) {
                CameraModeSelection.MODE_3D       -> stringResource(R.string.view_quicksettings_camera_mode_3d)
                CameraModeSelection.MODE_2D       -> stringResource(R.string.view_quicksettings_camera_mode_2d)
                CameraModeSelection.MODE_2D_NORTH -> stringResource(R.string.view_quicksettings_camera_mode_2d_north)
            }

            val cameraIcon = when (state.cameraModeSelection) {
                CameraModeSelection.MODE_3D       -> R.drawable.ic_quick_settings_view_camera_3d
                CameraModeSelection.MODE_2D       -> R.drawable.ic_quick_settings_view_camera_2d
                CameraModeSelection.MODE_2D_NORTH -> R.drawable.ic_quick_settings_view_camera_2d_north
            }


            TileButton(
                cameraText,
                cameraIcon,
                modifier = Modifier.weight(1f),
                onClick = onCameraClick
            )
        }
    }
}

private val AudioConfig.OutputTypeSelection.label: String
    @Composable
    get() {
        // The when has no else branch, so adding an output type forces a new label here.
        val label = when (this) {
            AudioConfig.OutputTypeSelection.DEVICE -> stringResource(R.string.audio_quicksettings_output_device_speaker)
            AudioConfig.OutputTypeSelection.PHONE_CALL -> stringResource(R.string.audio_quicksettings_output_hfp)
            AudioConfig.OutputTypeSelection.ANDROID_AUTO -> stringResource(R.string.audio_quicksettings_output_android_auto)
            AudioConfig.OutputTypeSelection.SYSTEM -> stringResource(R.string.audio_quicksettings_output_automatic)
        }
        return label
    }

/**
 * Returns a drawable resource id with no composition needed. Its branches cover the same four
 * output types as the label property.
 */
private val AudioConfig.OutputTypeSelection.icon: Int
    get() = when (this) {
        AudioConfig.OutputTypeSelection.DEVICE -> R.drawable.ic_quick_settings_audio_output_device
        AudioConfig.OutputTypeSelection.PHONE_CALL -> R.drawable.ic_quick_settings_audio_output_hfp
        AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.drawable.ic_quick_settings_audio_output_android_auto
        AudioConfig.OutputTypeSelection.SYSTEM -> R.drawable.ic_quick_settings_audio_output_system
    }
