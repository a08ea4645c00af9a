/*
 * Draws the classic driving screen: a black backdrop, overlay buttons, warning bar, report button,
 * status bar and one large centre element chosen from the view model's UiState. ClassicScreen
 * reads the device orientation and hands the same state and callbacks to either the portrait or
 * the landscape layout. Both layouts stack their edge controls in a Box and then draw
 * CenterContent on top, centred over the whole area. CenterContent picks what to show from the
 * centre content type, animates between kinds, and colours each kind from its GPS/online status
 * and the black-mode flag. In inspection mode both layouts swap the warning bar and status bar for
 * fixed sample versions.
 */
package com.ellavio.blitzerde.screens.classic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.logging.AppLogger
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.OverlaySpeedButton
import com.ellavio.blitzerde.compose.components.ReportButton
import com.ellavio.blitzerde.compose.components.warningbar.WarningBar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxHeight
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.OverlayButton
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.wrapContentSize
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.ActiveWarning
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Clock
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.CustomIcon
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Logo
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Smiley
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Speed as SpeedContent
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Status
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import kotlin.math.roundToInt
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.Icon
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import androidx.compose.runtime.State

/**
 * Every callback defaults to a no-op, so callers pass only the actions they handle.
 * onWarningClick is forwarded as the layouts' parameter of the same name.
 */
@Composable
fun ClassicScreen(
    state: ClassicScreenViewModel.UiState,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {}
) {
    // The composable body runs on every recomposition, so this logs each UiState the screen is
    // asked to draw.
    AppLogger.d { "Rendering ClassicScreen with state: $state" }

    // This full-size black Box is the backdrop behind whichever layout is chosen, including the
    // system-bar areas that the layouts pad away from.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Reading LocalConfiguration during composition makes this recompose when the
        // configuration changes, so rotating the device switches layouts.
        val configuration =
            androidx.compose.ui.platform.LocalConfiguration.current
        // Only ORIENTATION_LANDSCAPE selects the landscape layout; portrait, square and undefined
        // orientations all fall through to the portrait layout.
        val isLandscape =
            configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

        if (isLandscape) {
            // Landscape mode layout
            ClassicContentLandscape(
                state,
                onReportClick = onReportClick,
                onMenuClick = onMenuClick,
                onQuickSettingsClick = onQuickSettingsClick,
                onSpeedClick = onSpeedClick,
                onStatusBarClick = onStatusBarClick,
                onWarningClick = onWarningClick,
                onDrivecastClick = onDriveCastClick,
                onRadioClick = onRadioClick
            )
        } else {
            // Portrait mode layout
            ClassicContentPortrait(
                state,
                onReportClick = onReportClick,
                onMenuClick = onMenuClick,
                onQuickSettingsClick = onQuickSettingsClick,
                onSpeedClick = onSpeedClick,
                onStatusBarClick = onStatusBarClick,
                onWarningClick = onWarningClick,
                onDriveCastClick = onDriveCastClick,
                onRadioClick = onRadioClick
            )
        }
    }
}

/**
 * Portrait layout: a top row with the button column and warning bar, a bottom block with the speed
 * and report buttons plus the status bar, and CenterContent over both.
 */
@Composable
fun ClassicContentPortrait(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {},
) {
    // In previews, sample warning and status bars are shown instead of live ones
    val isInspection = LocalInspectionMode.current
    // CenterContent is the last child of this Box, so it draws above the Column and is centred on
    // the whole area rather than placed between the rows.
    Box(
        modifier =
            modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Insets are applied first and the 16dp margin after them, so every control keeps 16dp
        // clear of the status and navigation bars.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(16.dp)
                    .background(Color.Black),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this row all the height the spacer and bottom block leave over,
            // which pushes that block down to the bottom edge.
            Row(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Black mode is passed as the highlight flag, which switches the button tint from
                // grey100 to grey300.
                TopLeftColumn(
                    modifier = Modifier.padding(end = 16.dp),
                    highlighted = state.blackMode,
                    onMenuClick = onMenuClick,
                    onQuickSettingsClick = onQuickSettingsClick,
                    onDrivecastMapClick = onDriveCastClick,
                    onRadioClick = onRadioClick,
                )
                // The 64dp column matches the WarningBarWidth used by the landscape layout, so the
                // bar has the same width in both orientations.
                Column(modifier = Modifier.width(64.dp)) {
                    when {
                        // Previews get a fixed sample bar with a 0.5 height factor and a set icon;
                        // at runtime the bar is created with only its width.
                        isInspection -> {
                            WarningBar(
                                0.5f,
                                com.ellavio.blitzerde.R.drawable
                                    .ic_schild_gefahr_baustelle_klassik,
                                Modifier.width(64.dp),
                            )
                        }
                        else -> WarningBar(modifier = Modifier.width(64.dp))
                    }
                }
            }
            // Fixed 16dp gap between the top row and the bottom block.
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // True when the centre already shows the speed; the overlay speed button is then
                // hidden so the speed is not shown twice.
                val isSpeed = state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Speed
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement =
                        when {
                            // With both buttons present, SpaceBetween puts speed on the left and
                            // report on the right; once the speed button is hidden, End keeps the
                            // single report button on the right instead of sliding to the start.
                            !isSpeed -> Arrangement.SpaceBetween
                            else -> Arrangement.End
                        },
                    verticalAlignment = Alignment.Top,
                ) {
                    // Same tint rule as TopLeftColumn: blackMode true gives grey300, false gives
                    // grey100.
                    val contentColor =
                        when {
                            state.blackMode -> PrimitiveColors.grey300
                            else -> PrimitiveColors.grey100
                        }
                    // Animates the speed button in and out when the centre content switches to or
                    // from Speed.
                    AnimatedVisibility(visible = !isSpeed) {
                        OverlaySpeedButton(
                            speed = state.speed,
                            contentColor = contentColor,
                            onSpeedClick = onSpeedClick,
                        )
                    }
                    ReportButton(
                        contentColor = contentColor,
                        containerColor =
                            when {
                                // A red container marks reporting as available, darker in black
                                // mode (red900) than otherwise (red500); when reporting is
                                // unavailable it is greyWhite10 whatever the mode.
                                state.reportingAvailable -> {
                                    when {
                                        state.blackMode -> PrimitiveColors.red900
                                        else -> PrimitiveColors.red500
                                    }
                                }
                                else -> PrimitiveColors.greyWhite10
                            },
                        onReportClick = onReportClick,
                    )
                }

                when {
                    // The preview status bar shows a fixed message and colour; the live bar routes
                    // its long click, which carries a String, to onWarningClick.
                    isInspection ->
                        com.ellavio.blitzerde.compose.components.stautsbar.StatusBar(
                            msg = "Preview Statusbar",
                            color = PrimitiveColors.green500,
                            onClick = {},
                        )
                    else ->
                        com.ellavio.blitzerde.compose.components.stautsbar.StatusBar(
                            blackMode = state.blackMode,
                            onStatusbarClick = onStatusBarClick,
                            onStatusbarLongClick = onWarningClick,
                        )
                }
            }
        }

        // The centre element may be at most 196dp wide here, against 164dp in landscape.
        CenterContent(
            state = state,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .widthIn(max = 196.dp),
            onWarningClick = onWarningClick,
            onSpeedClick = onSpeedClick,
        )
    }
}

// Landscape layout of the classic screen: the overlay buttons on the left, the status bar,
// the report button and warning bar, and the centre content.
@Composable
fun ClassicContentLandscape(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDrivecastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {},
) {
    // In previews this selects the sample status bar and warning bar further down.
    val inspectionMode = LocalInspectionMode.current
    // Shared tint for every button in this layout: grey300 in black mode, grey100 otherwise, the
    // same rule as the portrait layout.
    val elementsColor = if (state.blackMode) PrimitiveColors.grey300 else PrimitiveColors.grey100
    // As in portrait, CenterContent is drawn last in this Box so it overlays the Row and is
    // centred on the full area.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // SpaceBetween pins the left column to the start edge and the report/warning box to the
        // end edge; insets come before the 16dp margin, as in portrait.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(16.dp)
                    .background(Color.Black),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // fillMaxHeight gives the weighted column below a definite height to fill, which is
            // what lets it push its content to the bottom.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // In landscape the four overlay buttons sit in a horizontal row with 16dp
                    // gaps, rather than in the vertical TopLeftColumn used in portrait.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.padding(end = 16.dp),
                    ) {
                        // Buttons, icons and callbacks appear in the same order as in
                        // TopLeftColumn: menu, quick settings, drivecast map, radio.
                        OverlayButton(R.drawable.ic_menu, contentColor = elementsColor, onClick = onMenuClick)
                        OverlayButton(
                            R.drawable.ic_quick_settings,
                            contentColor = elementsColor,
                            onClick = onQuickSettingsClick,
                        )
                        OverlayButton(
                            R.drawable.ic_drivecast_map_enabled,
                            contentColor = elementsColor,
                            onClick = onDrivecastClick,
                        )
                        OverlayButton(R.drawable.ic_radio, contentColor = elementsColor, onClick = onRadioClick)
                    }
                }
                // weight(1f) with Arrangement.Bottom takes the height left under the button row
                // and stacks the speed button and status bar against its bottom edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Same rule as portrait: the speed button is hidden, with an animation,
                    // whenever the centre content is Speed.
                    AnimatedVisibility(
                        !(state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Speed),
                    ) {
                        OverlaySpeedButton(
                            speed = state.speed,
                            contentColor = elementsColor,
                            onClick = onSpeedClick,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // The live status bar is 380dp wide; its long-click warning callback receives
                    // onWarningClick.
                    if (!inspectionMode) {
                        StatusBar(
                            modifier = Modifier.width(380.dp),
                            blackMode = state.blackMode,
                            onClick = onStatusBarClick,
                            onClickWarning = onWarningClick,
                        )
                    } else {
                        StatusBar(
                            message = "Statusbar",
                            color = PrimitiveColors.green500,
                            modifier = Modifier.width(380.dp),
                            onClick = {},
                        )
                    }
                }
            }
            // Both children are aligned BottomEnd in one Box, so they overlap unless offset;
            // animateContentSize animates the Box when its content size changes.
            Box(
                modifier = Modifier.fillMaxHeight().animateContentSize(),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // The end padding is ReportButtonSize (64dp) plus contentSpacingM, which equals
                // the 64dp warning bar width plus a gap, so the report button sits just left of
                // the bar instead of on top of it.
                ReportButton(
                    modifier = Modifier.padding(end = ReportButtonSize + PrimitiveSizes.contentSpacingM),
                    contentColor = elementsColor,
                    badgeColor =
                        if (state.reportingAvailable) {
                            // Same colour rule as portrait: red900 in black mode, red500
                            // otherwise, and greyWhite10 when reporting is unavailable.
                            if (state.blackMode) PrimitiveColors.red900 else PrimitiveColors.red500
                        } else {
                            PrimitiveColors.greyWhite10
                        },
                    onClick = onReportClick,
                )
                if (inspectionMode) {
                    WarningBar(
                        heightFactor = 0.5f,
                        icon = R.drawable.ic_schild_gefahr_baustelle_klassik,
                        modifier = Modifier.width(64.dp),
                    )
                } else {
                    // At runtime the bar is created with only its width, which WarningBarWidth
                    // sets.
                    WarningBar(modifier = Modifier.width(WarningBarWidth))
                }
            }
        }
        // The centre element is capped at 164dp wide in landscape, narrower than the 196dp used in
        // portrait.
        CenterContent(
            state = state,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .widthIn(max = 164.dp),
            onWarningClick = onWarningClick,
            onSpeedClick = onSpeedClick,
        )
    }
}

/**
 * Width of the landscape warning bar, also matching the 64dp used by the portrait warning column.
 */
private val WarningBarWidth = 64.dp
/**
 * Used only as part of the report button's end offset in landscape, which keeps it clear of the
 * warning bar.
 */
private val ReportButtonSize = 64.dp

// Top-left column of overlay buttons; all buttons share one tint that depends on the highlight state.
@Composable
private fun TopLeftColumn(
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onDrivecastMapClick: () -> Unit = {},
    onRadioClick: () -> Unit = {}
) {
    // highlighted is black mode in practice: true gives grey300, false gives grey100, for all four
    // buttons.
    val midGrey = if (highlighted) PrimitiveColors.grey300 else PrimitiveColors.grey100
    // Buttons stack vertically with 16dp gaps; the caller adds 16dp end padding to separate the
    // column from the warning bar.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        OverlayButton(icon = R.drawable.ic_menu, iconTint = midGrey, onClick = onMenuClick)
        OverlayButton(
            icon = R.drawable.ic_quick_settings,
            iconTint = midGrey,
            onClick = onQuickSettingsClick
        )
        OverlayButton(
            icon = R.drawable.ic_drivecast_map_enabled,
            iconTint = midGrey,
            onClick = onDrivecastMapClick
        )
        OverlayButton(
            icon = R.drawable.ic_radio,
            iconTint = midGrey,
            onClick = onRadioClick
        )
    }
}

// Centre content of the classic screen and the colour choice for each kind of centre content.
@Composable
fun CenterContent(
    state: UiState,
    modifier: Modifier = Modifier,
    onWarningClick: (String) -> Unit,
    onSpeedClick: () -> Unit,
) {
    // Fills the size the caller allows (capped by widthIn) and centres the animated content both
    // ways.
    Column(modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        // wrapContentSize lets the Box shrink to its child and stay centred, so AnimatedContent
        // measures against the actual element size.
        Box(Modifier.wrapContentSize(Alignment.Center), contentAlignment = Alignment.TopStart) {
            // The whole UiState is the target, but content only cross-fades when contentKey
            // changes: Clock "12:34" to "12:35" keeps the key Clock and updates in place, while
            // warning "a" replaced by warning "b" gives a new key and animates.
            AnimatedContent(
                targetState = state,
                // Warnings are keyed by their id as well, so a new warning animates in
                contentKey = {
                    val content = it.centerContent
                    if (content is ActiveWarning) content::class.toString() + content.id else content::class
                }
            ) {
                // Every branch reads the centre content from the state handed to this lambda, so
                // the outgoing and incoming contents each draw their own kind.
                when (val centerContent = it.centerContent) {
                    is Logo -> CenterImage(
                        imageRes = R.drawable.ic_blitzerde_arrow,
                        color = centerContent.color(blackMode = state.blackMode)
                    )

                    is ActiveWarning -> CenterWarning(warning = centerContent, onClick = onWarningClick)

                    is Clock -> CenterText(
                        text = centerContent.time,
                        color = centerContent.color(blackMode = state.blackMode)
                    )

                    is Smiley -> CenterImage(
                        imageRes = if (centerContent.status == Status.OK) R.drawable.ic_classic_smiley else R.drawable.ic_classic_smiley_sad,
                        color = centerContent.color(blackMode = state.blackMode)
                    )

                    is SpeedContent -> {
                        // Shows the measured speed from the state, not the allowed speed of the
                        // centre content: 49.6 km/h rounds to 50 and shows "50"; a null speed
                        // passes null text.
                        CenterSpeed(
                            text = it.speed?.inKmh?.roundToInt()?.toString(),
                            color = centerContent.color(state.blackMode),
                            onClick = onSpeedClick
                        )
                    }

                    // The image path is read from preferences and decoded when this branch
                    // composes; BitmapFactory.decodeFile returns null when the file cannot be
                    // decoded, and CenterCustomImage then shows the broken-image icon.
                    CustomIcon -> CenterCustomImage(
                        bitmap = BitmapFactory.decodeFile(PreferenceDelegate.getString(R.string.key_settings_classic_free_drive_info_custom_image_path))
                    )
                }
            }
        }
    }
}

/**
 * NO_GPS and OFFLINE colours ignore black mode; only OK depends on it, for example OK with
 * blackMode true gives grey800 and with false gives grey600.
 */
private fun Clock.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }
}

/**
 * Same mapping as the clock: red500 for NO_GPS, grey400 for OFFLINE, and grey800 or grey600 for OK
 * depending on black mode.
 */
private fun Smiley.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }
}

/**
 * The logo uses green when OK: green900 in black mode, green500 otherwise; the other two statuses
 * match the clock.
 */
private fun Logo.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.green900 else PrimitiveColors.green500
    }
}

/**
 * Speed mixes the two schemes: OK is grey800 in black mode but green500 otherwise, so a
 * normal-mode speed shows green like the logo.
 */
private fun SpeedContent.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.green500
    }
}

@Composable
private fun CenterImage(
    @DrawableRes imageRes: Int,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey600
) {
    // Colour changes from a new status or a black-mode toggle fade over a default tween instead of
    // switching at once.
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = tween()
    )

    // aspectRatio(1f) keeps the image square, with its size set by the width the caller allows (at
    // most 196dp or 164dp).
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // The drawable is drawn as an icon and tinted with the animated colour, so its own colours
        // are replaced by the status colour.
        Icon(
            painter = painterResource(imageRes),
            contentDescription = "Center Image",
            modifier = Modifier.fillMaxSize(),
            tint = animatedColor
        )
    }
}

@Composable
private fun CenterCustomImage(bitmap: Bitmap?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // A decoded bitmap is drawn as it is; Color.Unspecified means no tint, so the user's
        // picture keeps its own colours.
        bitmap?.let {
            Icon(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        } ?: run {
            // Null bitmap, for example when the image file cannot be decoded, falls back to the
            // broken-image drawable, also untinted.
            Icon(
                painter = painterResource(R.drawable.ic_broken_image),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        }
    }
}

// Previews
@Composable
fun ClassicScreenWarningPreview1() {
    // Builds a warning centre content with a fixed id and a RoadworksShort type to show the
    // ActiveWarning branch.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.ActiveWarning(
        warningId = "id",
        type = Warning.Type.RoadworksShort
    )
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

/**
 * PreviewFontScale renders this preview at several font scales; the 480x360dp size is wider than
 * it is tall.
 */
@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenClockPreview() {
    // With default status, this shows the clock in the OK colour of normal mode, grey600.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock(clock = "12:34")
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenClockOfflinePreview() {
    // OFFLINE status gives the clock grey400 whatever the black-mode flag.
    val centerContent =
        ClassicScreenViewModel.UiState.CenterContent.Clock(
            clock = "12:34",
            status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
        )
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenClockBlackPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock(clock = "12:34")
    // Same clock as above, with the black-screen flag set in the state.
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            isBlackScreen = true,
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenSmileyPreview() {
    // Default smiley; only Status.OK selects the happy icon, any other status selects
    // ic_classic_smiley_sad.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley()
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenSmileyBlackPreview() {
    // Smiley with the black-screen flag set; under OK status black mode gives grey800.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley()
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            isBlackScreen = true,
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@Preview
@Composable
fun ClassicScreenSmileyOfflinePreview() {
    // OFFLINE selects the sad icon and grey400.
    val smiley = ClassicScreenViewModel.UiState.CenterContent.Smiley(status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = smiley
        )
    )
}

@Preview
@Composable
fun ClassicScreenSmileyNoGpsPreview() {
    // NO_GPS selects the sad icon and red500.
    val smiley = ClassicScreenViewModel.UiState.CenterContent.Smiley(status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = smiley
        )
    )
}

@Preview
@Composable
fun ClassicScreenSpeedPreview() {
    // With Speed as centre content, both layouts hide the overlay speed button, and the centre
    // shows the measured 50 km/h as "50".
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0))
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

/** Speed is requested while black mode on */
@Preview
@Composable
fun ClassicScreenSpeedBlackPreview() {
    // Speed content with black mode enabled; under OK status black mode gives grey800 instead of
    // green500.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0))
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            blackModeEnabled = true,
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenSpeedOfflinePreview() {
    // OFFLINE speed content is drawn in grey400.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0), status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenSpeedNoGpsPreview() {
    // NO_GPS speed content is drawn in red500.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0), status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoPreview() {
    // Logo centre content with no speed in the state; the overlay speed button stays visible
    // because the centre is not Speed.
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoBlackPreview() {
    // Logo with black mode enabled; under OK status this gives green900.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            blackModeEnabled = true,
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoOfflinePreview() {
    // OFFLINE logo is drawn in grey400.
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE)
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoNoGpsPreview() {
    // NO_GPS logo is drawn in red500.
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS)
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoLandscapePreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}

private fun centerTextColor(color: State<Color>): Color {
    return color.value
}

private fun centerSpeedColor(color: State<Color>): Color {
    return color.value
}

private fun centerImageColor(color: State<Color>): Color {
    return color.value
}
