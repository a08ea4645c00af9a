/*
 * Builds the Jetpack Compose settings screen for playback and audio output. SettingsScreen reads
 * the Hilt-provided view model's state and passes plain values and the model's setter references
 * to SettingsContent. SettingsContent keeps no state of its own, so the previews can call it
 * directly. Each user choice goes back through those callbacks to the view model, and its new
 * state recomposes the screen. The playback toggle and the help button also send a click metric
 * under the screen name before they forward the event.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.components.SectionTitle
import com.ellavio.blitzerde.shared.compose.components.SettingsItem
import com.ellavio.blitzerde.shared.compose.components.SettingsSection
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.FeatureAvailability
import de.valsavik.infotainment.ui.R as UiR
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.ToggleRow
import de.valsavik.infotainment.ui.composables.ToggleRowItem
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric

/**
 * Compile-time switch read only by SoundTestContainer; while it is false, the test button is not
 * composed.
 */
private const val SHOW_SOUND_TEST = false
/**
 * Screen name passed to the lifecycle metric and used as the source of every click metric here, so
 * renaming it changes the reported data.
 */
private const val SCREEN = "SettingsScreen"

/**
 * Positions in the ToggleRow item list. The manual item must stay first because the selection
 * callback also compares the index against a literal 0.
 */
private const val MANUAL_INDEX = 0
private const val AUTOMATIC_INDEX = 1

/**
 * Collects the view model's state so that each new value recomposes SettingsContent, and wires the
 * model's handlers in by method reference. Back and help navigation are left to the caller.
 */
@Composable
fun SettingsScreen(
    onHelpClick: () -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
    model: SettingsScreenViewModel = hiltViewModel()
) {
    val state by model.state.collectAsState()

    SettingsContent(
        manualPlayback = state.manualPlayback,
        pauseBetweenPlayback = state.pauseBetweenPlayback,
        repeatResources = state.repeatResources,
        modifier = modifier,
        pauseBetweenPlaybackAvailability = state.pauseBetweenPlaybackAvailability,
        repeatResourcesAvailability = state.repeatResourcesAvailability,
        onBackPress = onBackPress,
        onManualPlaybackSelected = model::onManualPlaybackSelected,
        onPauseBetweenPlaybackChanged = model::onPauseBetweenPlaybackChanged,
        onRepeatResourcesChanged = model::onRepeatResourcesChanged,
        onHelpClick = onHelpClick
    )

}

/**
 * Renders the whole screen from the given values. A null slider value or HIDDEN availability drops
 * that slider. DISABLED shows it greyed with a premium tag. A null availability shows a greyed
 * slider without a tag, because enabled requires exactly ENABLED and the tag requires exactly
 * DISABLED.
 */
@Composable
private fun SettingsContent(
    manualPlayback: Boolean,
    pauseBetweenPlayback: Float?,
    repeatResources: Float?,
    onHelpClick: () -> Unit,
    modifier: Modifier = Modifier,
    pauseBetweenPlaybackAvailability: FeatureAvailability? = FeatureAvailability.ENABLED,
    repeatResourcesAvailability: FeatureAvailability? = FeatureAvailability.ENABLED,
    onBackPress: () -> Unit = {},
    onManualPlaybackSelected: (Boolean) -> Unit = {},
    onPauseBetweenPlaybackChanged: (Float) -> Unit = {},
    onRepeatResourcesChanged: (Float) -> Unit = {},
) {
    // Sends the system back gesture to the same callback as the header's back button, so both
    // exits behave alike.
    BackHandler { onBackPress() }
    ScreenLifecycleMetric(SCREEN)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PrimitiveColors.grey800)
    ) {
        Header(
            title = stringResource(R.string.drivecast_settings_title),
            onBackClick = onBackPress
        )
        // All content sits in one item of the lazy column, so it is composed as a single block
        // rather than row by row.
        LazyColumn(
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingXL)
        ) {
            item {
                SectionTitle(
                    title = stringResource(R.string.drivecast_settings_category_playback),
                )
                // Example: manualPlayback true gives index 0 and the manual description; false
                // gives index 1 and the automatic description.
                val selectedIndex = if (manualPlayback) MANUAL_INDEX else AUTOMATIC_INDEX
                val items = listOf(
                    ToggleRowItem(
                        title = stringResource(R.string.drivecast_playback_manual),
                        icon = UiR.drawable.ic_drivecast_mode_manual,
                    ),
                    ToggleRowItem(
                        title = stringResource(R.string.drivecast_playback_automatic),
                        icon = UiR.drawable.ic_drivecast_mode_auto,
                    ),
                )
                val description = if (manualPlayback)
                    stringResource(R.string.drivecast_playback_manual_description)
                else
                    stringResource(R.string.drivecast_playback_automatic_description)
                // The tapped index is logged first and then turned into a boolean, with index 0
                // meaning manual. Any other index counts as automatic.
                ToggleRow(
                    items = items,
                    selectedIndex = selectedIndex,
                    text = description,
                    onSelectedChange = {
                        MetricDispatcher.click(
                            source = SCREEN,
                            element = "playback_mode",
                            properties = mapOf("selection" to if (it == 0) "manual" else "automatic")
                        )
                        onManualPlaybackSelected.invoke(it == 0)
                    },
                )

                // Example: a stored value of 0.5 with HIDDEN availability becomes null here, so no
                // slider item is built even though a value exists.
                val pauseBetweenPlaybackValue =
                    if (pauseBetweenPlayback == null || pauseBetweenPlaybackAvailability == FeatureAvailability.HIDDEN) {
                        null
                    } else pauseBetweenPlayback
                // let runs only for a non-null value, so the item stays null when the slider
                // should not appear. Otherwise it becomes a five-step slider labelled from a
                // string array.
                val betweenPlaybackItem = pauseBetweenPlaybackValue?.let {
                    val premiumMessage = stringResource(R.string.drivecast_premium)
                    // DISABLED shows the slider greyed out with the premium marquee, and ENABLED
                    // shows it interactive with no marquee.
                    SettingsItem(
                        title = stringResource(R.string.drivecast_settings_intermission_between_playback_title),
                        tag = if (pauseBetweenPlaybackAvailability == FeatureAvailability.DISABLED) premiumMessage else null,
                        enabled = pauseBetweenPlaybackAvailability == FeatureAvailability.ENABLED,
                        sliderData = SettingsItem.SliderData(
                            value = pauseBetweenPlaybackValue,
                            onValueChange = onPauseBetweenPlaybackChanged,
                            stepCount = 5,
                            labels = stringArrayResource(R.array.drivecast_settings_intermission_between_playback_entries).asList()
                        )
                    )
                }
                // Same rule as for the pause slider: a null value or HIDDEN availability yields no
                // repeat slider.
                val repeatResourcesValue =
                    if (repeatResources == null || repeatResourcesAvailability == FeatureAvailability.HIDDEN) {
                        null
                    } else repeatResources

                // Mirrors the pause item, with the repeat title, labels and change handler on the
                // same five-step slider.
                val repeatResourcesItem = repeatResourcesValue?.let {
                    val premiumMessage = stringResource(R.string.drivecast_premium)
                    SettingsItem(
                        title = stringResource(R.string.drivecast_settings_repeat_playback_title),
                        tag = if (repeatResourcesAvailability == FeatureAvailability.DISABLED) premiumMessage else null,
                        enabled = repeatResourcesAvailability == FeatureAvailability.ENABLED,
                        sliderData = SettingsItem.SliderData(
                            value = repeatResourcesValue,
                            onValueChange = onRepeatResourcesChanged,
                            stepCount = 5,
                            labels = stringArrayResource(R.array.drivecast_settings_repeat_playback_entries).asList()
                        )
                    )
                }

                // listOfNotNull keeps only the sliders that passed the checks. If both were
                // dropped, neither the spacer nor the section is shown, which is what the preview
                // without sliders renders.
                val sliderItems = listOfNotNull(betweenPlaybackItem, repeatResourcesItem)
                if (sliderItems.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
                    SettingsSection(
                        entries = sliderItems
                    )
                }

                // This gap is drawn in every case, so the audio section keeps its spacing whether
                // or not any sliders appear.
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing3XL))
                SectionTitle(
                    title = stringResource(R.string.drivecast_settings_category_audio_output),
                )
                SoundTestContainer(onHelpClick = onHelpClick, onTestClick = {})
            }
            item {}
        }
    }
}

/**
 * Draws a rounded panel, tinted grey700, with an info icon, the audio output hint and a help
 * button. The test button between them is composed only when SHOW_SOUND_TEST is true.
 */
@Composable
private fun SoundTestContainer(
    onHelpClick: () -> Unit,
    onTestClick: () -> Unit,
) =
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                PrimitiveColors.grey700,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingM)
            )
            .padding(PrimitiveSizes.contentSpacingXS),

        ) {
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = "Info",
            modifier = Modifier
                .size(24.dp)
                .padding(1.dp)
        )
        Column(
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingS),
            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXS)
        ) {
            Text(
                text = stringResource(R.string.drivecast_settings_audio_output_hint),
                color = PrimitiveColors.grey100,
                style = Typography.small
            )
            if (SHOW_SOUND_TEST) {
                RichButton(
                    text = stringResource(R.string.drivecast_settings_test_button),
                    painter = painterResource(id = R.drawable.ic_play_arrow),
                    size = RichButton.Size.Small,
                    onClick = onTestClick,
                )
            }
            // The click metric is sent before onHelpClick runs.
            RichButton(
                text = stringResource(R.string.drivecast_settings_more_help),
                painter = painterResource(id = R.drawable.ic_external_link),
                size = RichButton.Size.Small,
                onClick = {
                    MetricDispatcher.click(SCREEN, "sound_test_help")
                    onHelpClick()
                },
                modifier = Modifier.fillMaxWidth(),
                contentColor = PrimitiveColors.grey100,
                backgroundColor = Color.Transparent,
            )
        }
    }

/**
 * Preview in manual mode with both sliders at 0.5 and enabled through the default availability.
 */
@Preview
@Composable
fun SettingsScreenPreview() {
    SettingsContent(
        manualPlayback = true,
        pauseBetweenPlayback = 0.5F,
        repeatResources = 0.5f,
        onHelpClick = {},
        onBackPress = {}
    )
}

/**
 * Both slider values are null, so the slider section and its spacer are left out.
 */
@Preview
@Composable
fun SettingsScreenWithoutSliderPreview() {
    SettingsContent(
        manualPlayback = true,
        pauseBetweenPlayback = null,
        repeatResources = null,
        onHelpClick = {},
        onBackPress = {}
    )
}

/**
 * The pause slider is disabled and shows the premium tag, while the repeat slider stays
 * interactive.
 */
@Preview
@Composable
fun SettingsScreenWithDisabledSliderPreview() {
    SettingsContent(
        manualPlayback = true,
        pauseBetweenPlayback = 0.5F,
        repeatResources = 0.5f,
        onHelpClick = {},
        pauseBetweenPlaybackAvailability = FeatureAvailability.DISABLED,
        repeatResourcesAvailability = FeatureAvailability.ENABLED,
        onBackPress = {}
    )
}
