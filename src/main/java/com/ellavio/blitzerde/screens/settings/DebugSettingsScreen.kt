/*
 * Shows a developer-only settings list whose switches, slider and actions read from and write to a
 * view model. The stateful `DebugSettingsScreen` collects the view model's `UiState` and asks for
 * a refresh once. It also registers system document pickers for exporting and importing
 * preferences as JSON, then hands plain lambdas to the stateless overload. That overload turns the
 * state into a list of `DebugSection` through `debugSections`, draws it with
 * `DebugSettingsContent`, and keeps two local flags that show the feature-flag dialog and the
 * reset dialog. Taps never change the list directly: each one reports a new value upward, and the
 * screen changes only when a new `UiState` arrives.
 */
package com.ellavio.blitzerde.screens.settings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import com.ellavio.blitzerde.shared.compose.theme.Typography
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel.Companion.MAX_FPS
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel.Companion.MIN_FPS
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.components.SectionTitle
import com.ellavio.blitzerde.shared.compose.components.SettingsColumn
import com.ellavio.blitzerde.shared.compose.components.SettingsItem
import com.ellavio.blitzerde.shared.compose.components.Toolbar
import com.ellavio.blitzerde.shared.compose.components.dialog.AlertDialogContentContainer
import com.ellavio.blitzerde.shared.compose.components.dialog.DialogButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.sendCloseAppBroadcast
import com.ellavio.blitzerde.shared.utils.SystemUtils
import net.ixdavel.multiplatform.core.utils.versionName
import com.ellavio.blitzerde.shared.utils.showToast
import kotlin.math.roundToInt

/**
 * Used both as the type of the document the export picker creates and as the only filter of the
 * import picker, so an exported file matches what import offers.
 */
private const val MIME_TYPE_JSON = "application/json"
/**
 * Labels passed with the copied text to the clipboard, one per identifier row.
 */
private const val INSTANCE_ID_LABEL = "InstanceId"
private const val SESSION_ID_LABEL = "SessionId"
/**
 * Only the two previews at the end of the file use this value, as the current and initial flag.
 */
private const val PREVIEW_FEATURE_FLAG = "feat/new-feedback"

/**
 * Debug settings screen, hooked up to the [DebugSettingsViewModel].
 */
@Composable
fun DebugSettingsScreen(
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: DebugSettingsViewModel = hiltViewModel(),
    onCloseClick: () -> Unit = {},
) {
    // Each new `UiState` from the view model recomposes this function, so the lambdas built below
    // are rebuilt with the current values, such as the ids to copy.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on `Unit`, so the refresh runs once when the screen enters composition and not on
    // recompositions; it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // Opens the system "create document" picker. A null uri means the user cancelled and nothing
    // happens. If `openOutputStream` returns null, no toast is shown either. `use` closes the
    // stream as soon as `exportPreferences` returns, so the view model must finish writing within
    // that call.
    val exportLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.CreateDocument(MIME_TYPE_JSON),
        ) { uri ->
            uri?.let {
                // Write the preferences to the file
                context.contentResolver.openOutputStream(uri)?.use {
                    // The toast text follows the Boolean from `exportPreferences`: true gives the
                    // success text, false the failure text.
                    context.showToast(
                        if (viewModel.exportPreferences(it)) {
                            "Preferences exported successfully"
                        } else {
                            "Failed to export preferences"
                        },
                    )
                }
            }
        }

    // Opens the system "open document" picker, filtered to JSON. The same rules as export apply: a
    // cancelled pick or a null stream does nothing, and the stream is closed right after
    // `importPreferences` returns its Boolean.
    val importLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.OpenDocument(),
        ) { uri ->
            uri?.let {
                // Read the preferences from the file
                context.contentResolver.openInputStream(uri)?.use {
                    // The success or failure toast depends only on the Boolean from
                    // `importPreferences`; the screen then picks up any changes through the
                    // collected state.
                    context.showToast(
                        if (viewModel.importPreferences(it)) {
                            "Preferences imported successfully"
                        } else {
                            "Failed to import preferences"
                        },
                    )
                }
            }
        }

    // Maps each UI event to a view model call or a platform action. The export file name is built
    // from the package name and the version name, so a package `a.b` at version `1.2` suggests
    // `preferences_a.b_1.2.json`. Reset first asks the view model to reset the id and then sends
    // the close-app broadcast, so the app closes after the new id has been requested.
    DebugSettingsScreen(
        state = state,
        onBackPress = onBackPress,
        onCloseClick = onCloseClick,
        onToggleChange = { key, value -> viewModel.onToggleChange(key, value) },
        onSdkEnabledChange = { viewModel.onSdkEnabledChange(it) },
        onCustomFpsChange = { viewModel.onCustomFpsChange(it) },
        onOpenDeveloperActivity = {
            context.startActivity(Intent(context, DeveloperInfoActivity::class.java))
        },
        onPlayRandomResource = { viewModel.playRandomResource() },
        onFeatureFlagChange = { viewModel.onFeatureFlagChange(it) },
        onExportClick = {
            exportLauncher.launch("preferences_${context.packageName}_${context.versionName}.json")
        },
        onImportClick = { importLauncher.launch(arrayOf(MIME_TYPE_JSON)) },
        onCopyInstanceId = { copyToClipboard(context, state.instanceId, INSTANCE_ID_LABEL) },
        onCopySessionId = { copyToClipboard(context, state.sessionId, SESSION_ID_LABEL) },
        onResetInstanceId = {
            viewModel.resetInstanceId()
            context.sendCloseAppBroadcast()
        },
        modifier = modifier,
    )
}

/**
 * Stateless overload that takes state and callbacks only, which lets the preview render it without
 * a view model. Dialog visibility lives in `remember`, not in the view model or
 * `rememberSaveable`, so an open dialog is lost if the composition is recreated.
 */
@Composable
fun DebugSettingsScreen(
    state: DebugSettingsViewModel.UiState,
    onBackPress: () -> Unit,
    onCloseClick: () -> Unit,
    onToggleChange: (Int, Boolean) -> Unit,
    onSdkEnabledChange: (Boolean) -> Unit,
    onCustomFpsChange: (Int) -> Unit,
    onOpenDeveloperActivity: () -> Unit,
    onPlayRandomResource: () -> Unit,
    onFeatureFlagChange: (String) -> Unit,
    onExportClick: () -> Unit,
    onImportClick: () -> Unit,
    onCopyInstanceId: () -> Unit,
    onCopySessionId: () -> Unit,
    onResetInstanceId: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both flags start false each time this function enters composition, so neither dialog ever
    // opens by itself.
    var showFeatureFlagDialog by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }
    // Rebuilt on every recomposition from the current state. The feature-flag and reset rows do
    // not call back upward directly. They only open a dialog, and the change is sent only once the
    // user confirms it there.
    val sections =
        debugSections(
            state = state,
            onToggleChange = onToggleChange,
            onSdkEnabledChange = onSdkEnabledChange,
            onCustomFpsChange = onCustomFpsChange,
            onOpenDeveloperActivity = onOpenDeveloperActivity,
            onPlayRandomResource = onPlayRandomResource,
            onFeatureFlagClick = { showFeatureFlagDialog = true },
            onExportClick = onExportClick,
            onImportClick = onImportClick,
            onCopyInstanceId = onCopyInstanceId,
            onCopySessionId = onCopySessionId,
            onResetClick = { showResetDialog = true },
        )

    // The list is emitted before the dialogs, so a dialog shown below appears over it.
    DebugSettingsContent(
        sections = sections,
        modifier = modifier,
        onBackPress = onBackPress,
        onCloseClick = onCloseClick,
    )

    // The dialog gets the current flag as its starting text. Confirm sends the edited flag upward
    // and then hides the dialog. Dismiss only hides it, and the edits are dropped.
    if (showFeatureFlagDialog) {
        FeatureFlagDialog(
            initialFlag = state.featureFlag,
            onDismiss = { showFeatureFlagDialog = false },
            onConfirm = {
                onFeatureFlagChange(it)
                showFeatureFlagDialog = false
            },
        )
    }

    // The reset, and the app closing that follows it, only happen through this dialog's confirm
    // button.
    if (showResetDialog) {
        ResetInstanceIdDialog(
            onDismiss = { showResetDialog = false },
            onConfirm = {
                onResetInstanceId()
                showResetDialog = false
            },
        )
    }
}

/**
 * A null id returns at once, with no copy and no toast. A non-null id is copied with the given
 * label, and the hint toast follows the copy.
 */
private fun copyToClipboard(context: Context, value: String?, label: String) {
    if (value == null) return
    SystemUtils.copyTextToClipboard(context, value, label)
    BlitzerdeNotification.showToast(R.string.copied_to_clipboard_hint)
}

@Composable
@Suppress("LongMethod")
private fun DebugSettingsContent(
    sections: List<DebugSection>,
    modifier: Modifier = Modifier,
    onBackPress: () -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    // Catches the system back gesture and sends it to `onBackPress`, so it behaves like the
    // toolbar's back button instead of the default back handling.
    BackHandler {
        onBackPress()
    }
    // `background` comes before `statusBarsPadding` in the chain, so the grey fills the area
    // behind the status bar while the toolbar and list start below it.
    Column(
        modifier = modifier
            .blockClick()
            .background(PrimitiveColors.grey800)
            .statusBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back and close are separate callbacks here; close has no matching system gesture.
        Toolbar(
            title = "Debug",
            onCloseClick = onCloseClick,
            onBackClick = onBackPress,
        )
        // One lazy item per section, plus the footer. Sections are spaced apart by `spacedBy`, and
        // horizontal padding is applied to the whole list.
        LazyColumn(
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingL),
            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XL),
        ) {
            // A section whose title is null gets no header, as with the first section, whose rows
            // are shown directly.
            items(sections) { section ->
                section.title?.let { SectionTitle(title = it) }
                SettingsColumn(section.entries)
            }

            // Added after all sections, so the version text is always the last item in the list.
            item {
                DebugSettingsFooter()
            }
        }
    }
}

@Composable
private fun FeatureFlagDialog(
    initialFlag: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // With no key on `remember`, the text is seeded from `initialFlag` only when the dialog enters
    // composition. Because the dialog leaves composition when it closes, each opening starts again
    // from the current flag.
    var flag by remember { mutableStateOf(initialFlag) }
    // OK sends the text trimmed, so `" feat/x "` becomes `"feat/x"`, and a blank entry becomes an
    // empty string, which the list shows as "No flags set". Cancel and a tap outside both call
    // `onDismiss`, which drops the edit.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(flag.trim()) }) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = {
            Text("Feature Flag")
        },
        text = {
            OutlinedTextField(
                value = flag,
                onValueChange = { flag = it },
                placeholder = { Text("Feature flag") },
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = PrimitiveColors.grey100,
                    cursorColor = PrimitiveColors.orange500,
                    focusedBorderColor = PrimitiveColors.orange500,
                    unfocusedBorderColor = PrimitiveColors.grey500,
                ),
            )
        },
        backgroundColor = PrimitiveColors.grey700,
        contentColor = PrimitiveColors.grey100,
    )
}

@Composable
private fun ResetInstanceIdDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The cancel button and a dismiss request both run `onDismiss`; only the red second button
    // runs `onConfirm`.
    Dialog(onDismissRequest = onDismiss) {
        AlertDialogContentContainer(
            title = "Instance-ID zurücksetzen",
            onDismiss = onDismiss,
            text =
                "Die App wird zum Übernehmen der Änderung neu gestartet.",
            firstButton =
                DialogButton(
                    text = stringResource(R.string.cancel),
                    contentColor = PrimitiveColors.grey100,
                    backgroundColor = Color.Transparent,
                    onClick = onDismiss,
                ),
            secondButton =
                DialogButton(
                    text = "Zurücksetzen",
                    contentColor = PrimitiveColors.grey100,
                    backgroundColor = PrimitiveColors.red600,
                    onClick = onConfirm,
                ),
        )
    }
}

/**
 * Pure mapping from state to display rows, with no side effects of its own. The local `toggle`
 * helper treats a key missing from `state.toggles` as false and sends the inverse on click. For
 * example, with no entry for the beta-deployment key, the switch shows off and a tap calls
 * `onToggleChange(key, true)`. The view model then decides whether the stored value changes.
 */
private fun debugSections(
    state: DebugSettingsViewModel.UiState,
    onToggleChange: (Int, Boolean) -> Unit,
    onSdkEnabledChange: (Boolean) -> Unit,
    onCustomFpsChange: (Int) -> Unit,
    onOpenDeveloperActivity: () -> Unit,
    onPlayRandomResource: () -> Unit,
    onFeatureFlagClick: () -> Unit,
    onExportClick: () -> Unit,
    onImportClick: () -> Unit,
    onCopyInstanceId: () -> Unit,
    onCopySessionId: () -> Unit,
    onResetClick: () -> Unit,
): List<DebugSection> {
    // Selectable item that flips the stored toggle value for the given key
    fun toggle(
        @StringRes key: Int,
        title: String,
        description: String? = null,
    ): SettingsItem =
        SettingsItem(
            title = title,
            summary = description,
            toggleEnabled = state.toggles[key] ?: false,
            onClick = {
                onToggleChange(key, !(state.toggles[key] ?: false))
            },
        )

    // Sections appear in this order. The SDK row differs from `toggle`: a missing key reads as
    // true, and taps go to `onSdkEnabledChange`. The FPS slider maps `customFps` linearly onto
    // 0..1 between `MIN_FPS` and `MAX_FPS` and back with rounding. With bounds of 10 and 60, a
    // value of 35 gives 0.5, and 0.5 maps back to 35. The FPS row's tap flips only the custom-FPS
    // switch. The build-config section has one plain row per entry, and an empty list leaves just
    // its title.
    return listOf(
        // DEBUG SETTINGS ENABLED
        DebugSection(
            listOf(
                toggle(
                    key = R.string.key_settings_debug_settings_enabled,
                    title = "Debug settings enabled",
                ),
            ),
        ),
        // General
        DebugSection(
            title = "General",
            entries = listOf(
                toggle(
                    key = R.string.key_settings_debug_use_beta_deployment,
                    title = "Use beta deployment (Restart required)",
                ),
                SettingsItem(
                    title = "Open Developer Activity",
                    onClick = onOpenDeveloperActivity,
                    enabled = true,
                ),
            ),
        ),
        // Valsavik
        DebugSection(
            title = "Valsavik",
            entries = listOf(
                toggle(
                    key = R.string.key_settings_debug_infotainment_available,
                    title = "Enable DriveCast",
                    description = "Shows a button on the map to access Infotainment feature",
                ),
                toggle(
                    key = R.string.key_settings_debug_infotainment_show_triggers,
                    title = "Show triggers",
                    description = "Draws all known triggers on the map",
                ),
                toggle(
                    key = R.string.key_settings_debug_infotainment_ignore_server_play_evaluation,
                    title = "Always play resources",
                    description = "The server side play evaluation is ignored and the resources are always played",
                ),
                toggle(
                    key = R.string.key_settings_debug_drivecast_always_show_onboarding,
                    title = "Always show onboarding",
                    description = "The onboarding experience is always shown after the app has been started",
                ),
                SettingsItem(
                    title = "Play Random Resource",
                    onClick = onPlayRandomResource,
                    summary = "Plays a random resource available in the local pool of resources",
                ),
                SettingsItem(
                    title = "Feature Flag",
                    onClick = onFeatureFlagClick,
                    summary = state.featureFlag.ifEmpty { "No flags set" },
                ),
            ),
        ),
        DebugSection(
            title = "User Interface",
            entries = listOf(
                toggle(
                    key = R.string.key_settings_debug_show_volume_ui,
                    title = "Show Android volume UI",
                    description = "When app volume is enabled, all changes to the volume will reveal the system UI",
                ),
                toggle(
                    key = R.string.key_settings_debug_show_new_design,
                    title = "Redesign aktivieren",
                    description = "Neues Design für Klassik und Kartenansicht wird aktiviert",
                ),
            ),
        ),
        // Blitzerde SDK
        DebugSection(
            title = "Blitzerde SDK",
            entries = listOf(
                SettingsItem(
                    title = "Enabled and running",
                    toggleEnabled = state.toggles[R.string.key_settings_debug_blitzerde_sdk_enabled] ?: true,
                    onClick = {
                        onSdkEnabledChange(
                            !(state.toggles[R.string.key_settings_debug_blitzerde_sdk_enabled] ?: true),
                        )
                    },
                ),
            ),
        ),
        // Map
        DebugSection(
            title = "Map",
            entries = listOf(
                toggle(
                    key = R.string.key_settings_debug_use_test_map_styles,
                    title = "Use test map style (Restart required)",
                ),
                toggle(
                    key = R.string.key_settings_debug_show_fps,
                    title = "Show FPS",
                    description = "The frames per second will be displayed on the map",
                ),
                SettingsItem(
                    title = "Overwrite Map FPS",
                    state = state.customFps.toString(),
                    toggleEnabled = state.toggles.getOrDefault(
                        R.string.key_settings_debug_use_custom_fps,
                        false,
                    ),
                    sliderData = SettingsItem.SliderData(
                        value = (state.customFps - MIN_FPS).toFloat() / (MAX_FPS - MIN_FPS).toFloat(),
                        onValueChange = { onCustomFpsChange((MIN_FPS + it * (MAX_FPS - MIN_FPS)).roundToInt()) },
                    ),
                    onClick = {
                        onToggleChange(
                            R.string.key_settings_debug_use_custom_fps,
                            !(state.toggles[R.string.key_settings_debug_use_custom_fps] ?: false),
                        )
                    },
                ),
                toggle(
                    key = R.string.key_settings_show_tourist_info,
                    title = "Show tourist info",
                ),
                toggle(
                    key = R.string.key_settings_debug_show_beta_warnings,
                    title = "Show beta warnings",
                ),
                toggle(
                    key = R.string.key_settings_debug_disable_location_pin,
                    title = "Disable location pin",
                    description = "(Restart required)",
                ),
                toggle(
                    key = R.string.key_settings_debug_show_layer_info,
                    title = "Show layer info button on map view (Restart required)",
                ),
            ),
        ),
        // Android Auto
        DebugSection(
            title = "Android Auto",
            entries = listOf(
                toggle(
                    key = R.string.key_settings_background_lock_override,
                    title = "Allow phone App usage",
                    description = "The app can be opened and used while the Android Auto App is running",
                ),
            ),
        ),
        // OTHER
        DebugSection(
            title = "Other",
            entries = listOf(
                toggle(
                    key = R.string.key_settings_debug_show_usage_notification,
                    title = "CPU usage in Notification",
                ),
            ),
        ),
        DebugSection(
            title = "Preferences",
            entries = listOf(
                SettingsItem(
                    title = "Export to file",
                    onClick = onExportClick,
                ),
                SettingsItem(
                    title = "Import from file",
                    onClick = onImportClick,
                ),
            ),
        ),
        // IDENTIFIER
        DebugSection(
            title = "Identifier",
            entries = listOf<SettingsItem>(
                SettingsItem(
                    title = "Instance Id",
                    summary = state.instanceId,
                    onClick = onCopyInstanceId,
                ),
                SettingsItem(
                    title = "Session id",
                    summary = state.sessionId,
                    onClick = onCopySessionId,
                ),
                SettingsItem(
                    title = "Reset Instance Id",
                    titleColor = PrimitiveColors.red400,
                    onClick = onResetClick,
                ),
            ),
        ),
        DebugSection(
            title = "Build Config",
            entries = state.buildConfig.map { config ->
                SettingsItem(
                    title = config.title,
                    summary = config.value,
                )
            },
        ),
    )
}

/**
 * Preview of the full stateless screen with fixed sample state; it never touches a view model.
 */
@Preview
@Composable
private fun DebugSettingsScreenPreview() {
    // Only four toggle keys are set, so every other switch shows its missing-key default: false,
    // except the SDK row, which defaults to true. The custom-FPS switch is on, and the FPS row
    // shows 60.
    val mockState = DebugSettingsViewModel.UiState(
        instanceId = "a1b2c3d4-5e6f-7890-ab12-cd34ef567890",
        sessionId = "9f8e7d6c-1a2b-3c4d-5e6f-708192a3b4c5",
        toggles = mapOf(
            R.string.key_settings_debug_settings_enabled to true,
            R.string.key_settings_debug_blitzerde_sdk_enabled to true,
            R.string.key_settings_debug_show_new_design to true,
            R.string.key_settings_debug_use_custom_fps to true,
        ),
        customFps = 60,
        buildConfig = listOf(
            DebugSettingsViewModel.BuildConfigEntry("App Key", "YOUR_APP_KEY"),
            DebugSettingsViewModel.BuildConfigEntry("Telemetry Originator", "blitzerde"),
        ),
        featureFlag = PREVIEW_FEATURE_FLAG,
    )
    // Every callback is a no-op, so tapping a switch changes nothing. The two dialogs still open,
    // because their flags are local state of the screen.
    DebugSettingsScreen(
        state = mockState,
        onBackPress = {},
        onCloseClick = {},
        onToggleChange = { _, _ -> },
        onSdkEnabledChange = {},
        onCustomFpsChange = {},
        onOpenDeveloperActivity = {},
        onPlayRandomResource = {},
        onFeatureFlagChange = {},
        onExportClick = {},
        onImportClick = {},
        onCopyInstanceId = {},
        onCopySessionId = {},
        onResetInstanceId = {},
    )
}

/**
 * Shows the dialog on its own, with its text field seeded from the preview flag.
 */
@Preview
@Composable
private fun FeatureFlagDialogPreview() {
    FeatureFlagDialog(
        initialFlag = PREVIEW_FEATURE_FLAG,
        onDismiss = {},
        onConfirm = {},
    )
}

/**
 * The app version under the debug entries, at the end of the row like the settings menu's.
 */
@Composable
private fun DebugSettingsFooter() {
    // The version is read from the current context each time this composes and is aligned to the
    // end of a full-width row.
    Text(
        text = LocalContext.current.versionName,
        modifier = Modifier.fillMaxWidth(),
        color = PrimitiveColors.grey300,
        style = Typography.small,
        textAlign = TextAlign.End,
    )
}
