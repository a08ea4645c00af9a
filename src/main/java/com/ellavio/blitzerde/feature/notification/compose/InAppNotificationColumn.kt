/*
 * Renders the current in-app notifications as an animated vertical list of colored chips, and
 * turns taps on the fixed system-state notices into settings screens or permission requests. The
 * public composable collects the view model's state and takes its entries. It also builds a tap
 * handler bound to the current activity, then hands the list and the handler to a private overload
 * that lays out one row per entry. Each row's text, icon, colors, shape and text style come from
 * small mapping functions that branch on the notification's type, so a new notification type needs
 * a branch in each of them. The previews call the private overload directly with fixed lists and
 * no tap handler.
 */
package com.ellavio.blitzerde.feature.notification.compose

import android.Manifest
import androidx.activity.compose.LocalActivity
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils

/**
 * List of [InAppNotification]s ([InAppNotificationRepository.InAppNotification])
 */
@Composable
public fun InAppNotificationColumn(
    modifier: Modifier = Modifier,
    darkMode: Boolean = !MaterialTheme.colors.isLight,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    model: InAppNotificationRowViewModel = viewModel(),
) {
    // collectAsState makes this composable recompose whenever the view model emits a new state, so
    // the list below follows the latest entries.
    val state = model.state.collectAsState()
    val activity = LocalActivity.current
    val list = state.value.entries

    // Opens the matching system settings or requests the missing permission
    val onClick: ((InAppNotificationRepository.InAppNotification) -> Unit) = remember(activity) {
        {
            // When LocalActivity is null, taps do nothing. LocationImprecise and the Info, Warning
            // and Success types fall through to the empty else branch. Because remember is keyed
            // on activity, the lambda is rebuilt whenever the activity changes.
            if (activity != null) when (it) {
                InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled -> {
                    SystemUtils.openAirPlaneModeSettings(activity)
                }
                InAppNotificationRepository.InAppNotification.Sticky.NoLocationPermission -> {
                    // The trailing block, which opens this app's page in the device settings, is
                    // handed to PermissionUtils, and when it runs is decided there. The same
                    // pattern is used for the notification permission below.
                    PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) {
                        SystemUtils.openDeviceAppSettings(activity)
                    }
                }
                InAppNotificationRepository.InAppNotification.Sticky.NoNotificationPermission -> {
                    PermissionUtils.requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS) {
                        SystemUtils.openDeviceAppSettings(activity)
                    }
                }
                InAppNotificationRepository.InAppNotification.Sticky.LocationDisabled -> {
                    SystemUtils.openLocationSettings(activity)
                }
                InAppNotificationRepository.InAppNotification.Sticky.EnableMobileData -> {
                    // A false result from openMobileDataSettings is the only case that shows the
                    // toast with the settings-not-found error text.
                    if (!SystemUtils.openMobileDataSettings(activity)) {
                        BlitzerdeNotification.showToast(R.string.error_settings_side_not_found)
                    }
                }
                else -> {}
            }
        }
    }

    // Hands the extracted list and the remembered handler to the private overload below, which the
    // previews also use.
    InAppNotificationColumn(list, modifier, darkMode, horizontalAlignment, onClick)
}

/**
 * This stateless overload takes the list directly, so it can be previewed without a view model. A
 * null onClick leaves every row without a tap handler.
 */
@Composable
private fun InAppNotificationColumn(
    list: List<InAppNotificationRepository.InAppNotification>,
    modifier: Modifier = Modifier,
    darkMode: Boolean = false,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    onClick: ((InAppNotificationRepository.InAppNotification) -> Unit)? = null,
) {
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
        horizontalAlignment = horizontalAlignment,
    ) {
        // Keys come from each entry's id, so rows keep their identity and animate when entries are
        // added, removed or moved. Compose rejects two items with the same key, so ids must be
        // unique within the list. An empty list renders no rows.
        items(list.size, key = { list[it].id }) {
            val item = list[it]
            // Binds the outer handler to this row's item, turning it into a no-argument callback;
            // a null handler stays null.
            val onClick = if (onClick != null) {
                { onClick(item) }
            } else {
                null
            }

            // Rows fade in and out with default tween timing and move with a medium-low stiffness
            // spring when their position changes.
            val animation = Modifier
                .animateItem(
                    fadeInSpec = tween(),
                    placementSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                        visibilityThreshold = IntOffset.VisibilityThreshold,
                    ),
                    fadeOutSpec = tween(),
                )

            InAppNotification(
                text = getText(item),
                icon = getIcon(item),
                color = getContentColor(item, darkMode = darkMode),
                backgroundColor = getBackgroundColor(item, darkMode = darkMode),
                shape = getShape(item),
                modifier = animation,
                style = getTextStyle(item),
                onClick = onClick,
            )
        }
    }
}

/**
 * Fixed Sticky notices take localized text from string resources, while Info, Warning and Success
 * carry their own text. The when has no else branch, so every subtype must be listed here for it
 * to compile.
 */
@Composable
private fun getText(item: InAppNotificationRepository.InAppNotification) = when (item) {
    is InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled -> stringResource(R.string.notification_disable_air_place_mode)
    is InAppNotificationRepository.InAppNotification.Sticky.LocationDisabled -> stringResource(R.string.notification_enable_gps_location)
    is InAppNotificationRepository.InAppNotification.Sticky.NoLocationPermission -> stringResource(R.string.notification_location_permission_needed)
    is InAppNotificationRepository.InAppNotification.Sticky.LocationImprecise -> stringResource(R.string.location_inaccurate)
    is InAppNotificationRepository.InAppNotification.Sticky.EnableMobileData -> stringResource(R.string.notification_enable_mobile_data)
    is InAppNotificationRepository.InAppNotification.Sticky.NoNotificationPermission -> stringResource(R.string.android_notification_notification_permission_needed)

    is InAppNotificationRepository.InAppNotification.Info -> item.text
    is InAppNotificationRepository.InAppNotification.Warning -> item.text
    is InAppNotificationRepository.InAppNotification.Success -> item.text
}

/**
 * Every Sticky notice gets the medium-weight small style, while Info, Warning and Success get
 * plain small.
 */
private fun getTextStyle(item: InAppNotificationRepository.InAppNotification): TextStyle = when (item) {
    is InAppNotificationRepository.InAppNotification.Sticky -> Typography.smallMedium
    else -> Typography.small
}

/**
 * Only Info, EnableMobileData and AirplaneModeEnabled switch content color with the theme,
 * matching their theme-dependent backgrounds. For example, in dark mode they get grey900 text on a
 * grey100 background. All other types keep grey100 text on their red or green background.
 */
private fun getContentColor(
    item: InAppNotificationRepository.InAppNotification,
    darkMode: Boolean,
) = when {
    item is InAppNotificationRepository.InAppNotification.Info
            || item is InAppNotificationRepository.InAppNotification.Sticky.EnableMobileData
            || item is InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled
        -> when (darkMode) {
        true -> PrimitiveColors.grey900
        false -> PrimitiveColors.grey100
    }
    else -> PrimitiveColors.grey100
}

/**
 * Branches are checked top down. The else branch covers NoLocationPermission,
 * NoNotificationPermission, LocationDisabled and LocationImprecise, which share the warning red.
 * Light-mode Info uses grey700 while AirplaneModeEnabled and EnableMobileData use grey80085, so
 * they differ only in light mode.
 */
private fun getBackgroundColor(
    item: InAppNotificationRepository.InAppNotification,
    darkMode: Boolean,
) = when {
    item is InAppNotificationRepository.InAppNotification.Warning -> PrimitiveColors.red600
    item is InAppNotificationRepository.InAppNotification.Success -> PrimitiveColors.green700
    item is InAppNotificationRepository.InAppNotification.Info -> when (darkMode) {
        true -> PrimitiveColors.grey100
        false -> PrimitiveColors.grey700
    }

    item is InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled
            || item is InAppNotificationRepository.InAppNotification.Sticky.EnableMobileData
        -> when (darkMode) {
        true -> PrimitiveColors.grey100
        false -> PrimitiveColors.grey80085
    }

    else -> PrimitiveColors.red600
}

/**
 * Returns a drawable resource id, or null for no icon; only Sticky notices other than
 * LocationImprecise show the link icon.
 */
@DrawableRes
private fun getIcon(item: InAppNotificationRepository.InAppNotification): Int? = when {
    // LocationImprecise is itself a Sticky, so this check must stay above the general Sticky
    // branch or it would get the link icon too.
    item is InAppNotificationRepository.InAppNotification.Sticky.LocationImprecise -> null
    item is InAppNotificationRepository.InAppNotification.Sticky -> R.drawable.ic_notification_link
    else -> null
}

/**
 * Sticky notices other than LocationImprecise are drawn as circle-shaped pills. LocationImprecise
 * and all Info, Warning and Success rows share the rectangle with contentSpacingS corners. As in
 * getIcon, the LocationImprecise check must come before the Sticky one.
 */
private fun getShape(item: InAppNotificationRepository.InAppNotification): RoundedCornerShape = when {
    item is InAppNotificationRepository.InAppNotification.Sticky.LocationImprecise -> RoundedCornerShape(
        PrimitiveSizes.contentSpacingS
    )

    item is InAppNotificationRepository.InAppNotification.Sticky -> CircleShape
    else -> RoundedCornerShape(PrimitiveSizes.contentSpacingS)
}

// region Preview

private const val PREVIEW_LOCATING     = "Standort wird ermittelt"
/**
 * These sample texts are shared by the previews below, and each is used by two of them.
 */
private const val PREVIEW_LOCATION_REPORTED = "Standort erfolgreich gemeldet"
private const val PREVIEW_NO_CONNECTION = "Keine Verbindung"

/**
 * Previews pass no onClick, so their rows get no tap handler. darkMode takes the overload's
 * default of false, so they show light-mode colors.
 */
@Preview
@Composable
private fun InAppNotificationColumnSinglePreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled,
            InAppNotificationRepository.InAppNotification.Sticky.NoNotificationPermission,
        )
    )
}

@Preview
@Composable
private fun InAppNotificationColumnInfoPreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Info(PREVIEW_LOCATING),
            InAppNotificationRepository.InAppNotification.Info("Aktualisierung läuft"),
        )
    )
}

@Preview
@Composable
private fun InAppNotificationColumnWarningPreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Warning(PREVIEW_NO_CONNECTION),
            InAppNotificationRepository.InAppNotification.Warning("GPS-Signal schwach"),
        )
    )
}

@Preview
@Composable
private fun InAppNotificationColumnSuccessPreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Success(PREVIEW_LOCATION_REPORTED),
            InAppNotificationRepository.InAppNotification.Success("Bericht abgeschickt"),
        )
    )
}

@Preview
@Composable
private fun InAppNotificationColumnMixedPreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled,
            InAppNotificationRepository.InAppNotification.Warning(PREVIEW_NO_CONNECTION),
            InAppNotificationRepository.InAppNotification.Info(PREVIEW_LOCATING),
            InAppNotificationRepository.InAppNotification.Success(PREVIEW_LOCATION_REPORTED),
        ),
        horizontalAlignment = Alignment.Start,
    )
}

/**
 * Lists all six Sticky types. It shows the two grey-backed ones beside the four red ones, and
 * LocationImprecise without an icon and with rounded corners.
 */
@Preview
@Composable
private fun InAppNotificationColumnAllStickyPreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Sticky.NoLocationPermission,
            InAppNotificationRepository.InAppNotification.Sticky.NoNotificationPermission,
            InAppNotificationRepository.InAppNotification.Sticky.LocationDisabled,
            InAppNotificationRepository.InAppNotification.Sticky.LocationImprecise,
            InAppNotificationRepository.InAppNotification.Sticky.AirplaneModeEnabled,
            InAppNotificationRepository.InAppNotification.Sticky.EnableMobileData,
        )
    )
}

@Preview
@Composable
private fun InAppNotificationColumnLongTextPreview() {
    InAppNotificationColumn(
        listOf(
            InAppNotificationRepository.InAppNotification.Warning(
                "Dieser Hinweistext ist lang genug um die Ellipsis und das zweizeilige Layout zu testen"
            ),
            InAppNotificationRepository.InAppNotification.Info("Kurzer Hinweis"),
        ),
        horizontalAlignment = Alignment.End,
    )
}

/**
 * With an empty list the LazyColumn composes with no items.
 */
@Preview
@Composable
private fun InAppNotificationColumnEmptyPreview() {
    InAppNotificationColumn(listOf())
}

// endregion
