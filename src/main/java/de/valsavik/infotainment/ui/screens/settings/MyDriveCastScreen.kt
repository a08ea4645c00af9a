/*
 * Renders the DriveCast settings menu. A stateful entry point reads the history availability from
 * a Hilt view model and passes it, along with the navigation callbacks, to a stateless content
 * composable. The content lays out an optional subscription section, an optional history section,
 * an info section that is always shown, and a deactivation card. Each list entry and the
 * deactivate button log a click under the screen tag before calling their callback. Deactivation
 * goes through a confirmation dialog held in local state, so the caller's callback runs only after
 * the user confirms.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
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
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric

/**
 * Shared tag for ScreenLifecycleMetric and every MetricDispatcher.click in this file, so renaming
 * it regroups all events from this screen.
 */
private const val SCREEN = "MyDriveCastScreen"

/**
 * Public entry point. Of the view model state, only historyAvailability is forwarded. The default
 * hiltViewModel() is scoped to the current ViewModelStoreOwner, and tests or callers can pass
 * their own model.
 */
@Composable
fun MyDriveCastScreen(
    onBackPress: () -> Unit,
    onHistoryClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onFaqClick: () -> Unit,
    onAboutValsavikClick: () -> Unit,
    onAboutDriveCastClick: () -> Unit,
    onDeactivateClick: () -> Unit,
    modifier: Modifier = Modifier,
    onManageSubscriptionClick: (() -> Unit)? = null,
    model: MyDriveCastScreenViewModel = hiltViewModel(),
) {
    // collectAsState keeps the composable subscribed to the state flow, so a change in
    // historyAvailability recomposes the content below.
    val state by model.state.collectAsState()
    MyDriveCastContent(
        onBackPress = onBackPress,
        onHistoryClick = onHistoryClick,
        onFeedbackClick = onFeedbackClick,
        onFaqClick = onFaqClick,
        onAboutValsavikClick = onAboutValsavikClick,
        onAboutDriveCastClick = onAboutDriveCastClick,
        onDeactivateClick = onDeactivateClick,
        modifier = modifier,
        availability = state.historyAvailability,
        onManageSubscriptionClick = onManageSubscriptionClick,
    )
}

/**
 * Holds no state except the dialog flag, which makes it usable directly from the previews.
 * Availability is nullable: a null value is not HIDDEN, so the history entry is still shown, but
 * it is neither enabled nor browsable and has no summary.
 */
@Composable
private fun MyDriveCastContent(
    onBackPress: () -> Unit,
    onHistoryClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onFaqClick: () -> Unit,
    onAboutValsavikClick: () -> Unit,
    onAboutDriveCastClick: () -> Unit,
    onDeactivateClick: () -> Unit,
    modifier: Modifier = Modifier,
    availability: FeatureAvailability? = FeatureAvailability.ENABLED,
    onManageSubscriptionClick: (() -> Unit)? = null,
) {
    // Routes the system back gesture to the same callback as the header's back arrow, so both
    // paths leave the screen the same way.
    BackHandler { onBackPress() }
    ScreenLifecycleMetric(SCREEN)

    // Plain remember keeps the flag across recompositions but not across configuration changes, so
    // an open dialog closes on rotation.
    val showDialog = remember { mutableStateOf(false) }

    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(PrimitiveColors.grey800),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header(
            title = stringResource(R.string.drivecast_menu_my_drivecast_title),
            onBackClick = onBackPress,
        )

        // All sections sit in one lazy item, so the list only provides scrolling and never
        // recycles individual entries.
        LazyColumn(modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingXL)) {
            item {
                // The subscription section and its trailing spacer appear only when the caller
                // supplies a callback. Passing null removes both.
                if (onManageSubscriptionClick != null) {
                    val manageSubscriptionItem =
                        SettingsItem(
                            title = stringResource(R.string.drivecast_menu_manage_subscription),
                            browsable = true,
                            onClick = {
                                MetricDispatcher.click(SCREEN, "manage_subscription")
                                onManageSubscriptionClick()
                            },
                        )

                    SettingsSection(
                        entries = listOf(manageSubscriptionItem),
                        title = stringResource(R.string.drivecast_premium_title),
                    )

                    Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing3XL))
                }

                // Cases traced from the code: ENABLED gives a browsable, enabled entry with no
                // summary. DISABLED gives a disabled entry with the premium label as summary.
                // HIDDEN drops the section and its spacer. Null gives a disabled entry with no
                // summary. onClick is attached in every shown case.
                if (availability != FeatureAvailability.HIDDEN) {
                    val historyItems =
                        listOf(
                            SettingsItem(
                                title = stringResource(R.string.drivecast_menu_listened_casts),
                                browsable = availability == FeatureAvailability.ENABLED,
                                enabled = availability == FeatureAvailability.ENABLED,
                                summary =
                                    if (availability == FeatureAvailability.DISABLED) {
                                        // The premium label is chosen only for DISABLED, which
                                        // tells the user why the entry cannot be opened.
                                        stringResource(R.string.drivecast_premium)
                                    } else {
                                        null
                                    },
                                onClick = {
                                    MetricDispatcher.click(SCREEN, "history")
                                    onHistoryClick()
                                },
                            ),
                        )

                    SettingsSection(entries = historyItems, title = stringResource(R.string.drivecast_history_title))

                    Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing3XL))
                }

                // This section is built on every composition, whatever the availability or
                // subscription callback, so these four entries are always present.
                val whatIsItems =
                    listOf(
                        SettingsItem(
                            title = stringResource(R.string.drivecast_menu_about_drivecast),
                            browsable = true,
                            onClick = {
                                MetricDispatcher.click(SCREEN, "about_drivecast")
                                onAboutDriveCastClick()
                            },
                        ),
                        SettingsItem(
                            title = stringResource(R.string.drivecast_menu_faq),
                            browsable = true,
                            onClick = {
                                MetricDispatcher.click(SCREEN, "faq")
                                onFaqClick()
                            },
                        ),
                        SettingsItem(
                            title = stringResource(R.string.drivecast_menu_feedback),
                            browsable = true,
                            onClick = {
                                MetricDispatcher.click(SCREEN, "feedback")
                                onFeedbackClick()
                            },
                        ),
                        SettingsItem(
                            title = stringResource(R.string.drivecast_menu_about_valsavik),
                            browsable = true,
                            onClick = {
                                MetricDispatcher.click(SCREEN, "about_valsavik")
                                onAboutValsavikClick()
                            },
                        ),
                    )

                SettingsSection(entries = whatIsItems, title = stringResource(R.string.drivecast_menu_what_is_drivecast))

                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
                // Acts as a divider. The padding comes before the height, so the box takes 1dp
                // plus twice contentSpacingL of height, and the background after the padding
                // colours only the inner 1dp line.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = PrimitiveSizes.contentSpacingL)
                            .height(1.dp)
                            .background(PrimitiveColors.grey10015),
                )
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))

                SectionTitle(title = stringResource(R.string.drivecast_menu_deactivation_title))

                // The button only raises the dialog flag. The real deactivation callback is held
                // back until the dialog is confirmed below.
                DeactivateContainer(
                    onDeactivate = { showDialog.value = true },
                )
            }
            item { }
        }
    }

    // The dialog is composed outside the Column and shows while the flag is true. Confirming
    // clears the flag before calling onDeactivateClick. Dismissing only clears the flag, so the
    // caller is never told about a cancel.
    if (showDialog.value) {
        ConfirmDeactivationDialog(onDeactivateClick = {
            showDialog.value = false
            onDeactivateClick()
        }, onDismiss = {
            showDialog.value = false
        })
    }
}

/**
 * A rounded grey card with an info icon, a description and a red button. The "deactivate" metric
 * fires when the dialog opens, before any confirmation, so it counts attempts rather than
 * completed deactivations.
 */
@Composable
private fun DeactivateContainer(onDeactivate: () -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(PrimitiveColors.grey700, RoundedCornerShape(PrimitiveSizes.contentSpacingM))
                .padding(PrimitiveSizes.contentSpacingXS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // size followed by padding draws the icon in a 22dp area inside a 24dp slot, leaving a 1dp
        // inset on each side.
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = "Info",
            modifier = Modifier.size(24.dp).padding(1.dp),
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXS),
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingS),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.drivecast_menu_deactivation_description),
                color = PrimitiveColors.grey100,
                style = Typography.small,
            )

            RichButton(
                text = stringResource(R.string.drivecast_deactivation_dialog_deactivate),
                size = RichButton.Size.Small,
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = PrimitiveColors.red600,
                contentColor = PrimitiveColors.grey100,
                onClick = {
                    MetricDispatcher.click(SCREEN, "deactivate")
                    onDeactivate()
                },
            )
        }
    }
}

/**
 * Uses the default ENABLED availability and a subscription callback, so every section is shown
 * with an active history entry.
 */
@Preview
@Composable
fun MyDriveCastScreenPreview() {
    MyDriveCastContent(
        onBackPress = {},
        onHistoryClick = {},
        onFeedbackClick = {},
        onFaqClick = {},
        onAboutValsavikClick = {},
        onAboutDriveCastClick = {},
        onDeactivateClick = {},
        onManageSubscriptionClick = {},
    )
}

/**
 * Passes DISABLED, showing the history entry greyed out with the premium summary beside the
 * subscription section.
 */
@Preview
@Composable
fun MyDriveCastScreenWithPremiumHistoryPreview() {
    MyDriveCastContent(
        onBackPress = {},
        onHistoryClick = {},
        onFeedbackClick = {},
        onFaqClick = {},
        onAboutValsavikClick = {},
        onAboutDriveCastClick = {},
        onDeactivateClick = {},
        availability = FeatureAvailability.DISABLED,
        onManageSubscriptionClick = {},
    )
}
