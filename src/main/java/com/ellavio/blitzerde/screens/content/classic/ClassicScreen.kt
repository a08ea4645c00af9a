/*
 * Draws the classic driving screen: a full-screen background, an optional invisible map, and
 * either a portrait or a landscape layout chosen from the device orientation. Both layouts take
 * the same UiState and callbacks, place the overlay buttons, notifications, warning bar, status
 * bar and report button around the edges, and put CenterContent on top in the middle.
 * CenterContent animates between clock, custom image, logo, smiley, speed ring and active warning,
 * and the Status-based color extensions choose its tint. The preview functions at the end build
 * sample UiState values and pass them to ClassicScreen.
 */
package com.ellavio.blitzerde.screens.content.classic

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.ellavio.blitzerde.screens.content.components.MapLibreComposeMap
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.detectDragGestures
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationColumn
import com.ellavio.blitzerde.screens.content.components.OverlayButtonColumn
import com.ellavio.blitzerde.screens.content.components.OverlaySpeedButton
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBar
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import com.ellavio.blitzerde.screens.content.components.OverlayButtonRow
import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel.UiState
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel.UiState.CenterContent
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import kotlin.math.roundToInt
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel.UiState.CenterContent.Status
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.Icon
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.asImageBitmap
import net.ixdavel.blitzerde.model.Speed
import androidx.compose.ui.tooling.preview.Preview

/**
 * Root entry point: the state drives everything drawn, and every click callback defaults to a
 * no-op. The two map callbacks are nullable and go only to the map. The background is pure black
 * while blackModeActive is set and grey900 otherwise, so the black-mode palettes used further down
 * sit on a black base.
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
    onRadioClick: () -> Unit = {},
    onMapCreated: ((MapView) -> Unit)? = null,
    onStyleLoaded: ((MapView, Style) -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (state.blackModeActive) Color.Black else PrimitiveColors.grey900),
        contentAlignment = Alignment.TopStart
    ) {
        // The map is composed only while mapConfig is non-null, and it leaves the composition when
        // mapConfig turns null. Its camera is centred on the config's coordinates at a fixed zoom
        // of 18, and the position is rebuilt each time this block recomposes.
        state.mapConfig?.let { config ->
            // Invisible map, kept in the composition only for its callbacks
            MapLibreComposeMap(
                modifier = Modifier.alpha(0.0f),
                styleUrl = config.styleUrl,
                cameraPosition =
                    CameraPosition.Builder()
                        .target(LatLng(config.latLng.latitude, config.latLng.longitude))
                        .zoom(18.0)
                        .build(),
                onMapReady = onMapCreated,
                onStyleLoaded = onStyleLoaded
            )
        }

        // Reading LocalConfiguration inside composition means that a rotation recomposes this
        // function and switches between the two layouts below.
        val configuration = LocalConfiguration.current

        // Only an explicit landscape orientation picks the landscape layout. Portrait and any
        // undefined orientation fall through to the portrait layout.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ClassicContentLandscape(
                state = state,
                onReportClick = onReportClick,
                onMenuClick = onMenuClick,
                onQuickSettingsClick = onQuickSettingsClick,
                onSpeedClick = onSpeedClick,
                onStatusBarClick = onStatusBarClick,
                onWarningClick = onWarningClick,
                onDriveCastClick = onDriveCastClick,
                onRadioClick = onRadioClick
            )
        } else {
            ClassicContentPortrait(
                state = state,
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
 * Portrait layout: a column with a weighted top row (buttons, notifications and a 64dp warning
 * bar), a 16dp gap, then a bottom section holding the speed and report row above the status bar.
 * CenterContent is drawn over the column, centred and capped at 196dp wide.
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
    // True when rendered by the IDE preview tooling. Each overlay component is then drawn either
    // as a spacer of similar size or with fixed arguments.
    val inspectionMode = LocalInspectionMode.current

    // Black mode gives grey300 text on grey10005, and normal mode gives grey100 on grey10010. The
    // same pair colours the button column, the speed button and the runtime status bar.
    val (foregroundColor, backgroundColor1) = if (state.blackModeActive)
        Pair(PrimitiveColors.grey300, PrimitiveColors.grey10005)
    else
        Pair(PrimitiveColors.grey100, PrimitiveColors.grey10010)

    // While the centre already shows the speed, the small speed button is hidden so the speed does
    // not appear twice.
    val isSpeed = state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Speed

    Box(modifier = modifier) {
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(PrimitiveSizes.contentSpacingM),
        ) {
            // weight(1f) gives this row all the height the bottom section leaves free, which
            // pushes the speed, report and status bar section to the bottom edge.
            Row(
                Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                if (!inspectionMode) {
                    OverlayButtonColumn(
                        modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                        containerColor = backgroundColor1,
                        contentColor = foregroundColor,
                        onMenuClick = onMenuClick,
                        onQuickSettingsClick = onQuickSettingsClick,
                        onDriveCastMapClick = onDriveCastClick,
                        onRadioClick = onRadioClick
                    )
                } else {
                    // In inspection mode a 48dp spacer keeps the left edge of the row where the
                    // button column would start.
                    Spacer(Modifier.width(48.dp))
                }

                if (!inspectionMode) {
                    InAppNotificationColumn(
                        modifier = Modifier.weight(1f),
                        true
                    )
                } else {
                    Spacer(Modifier.weight(1f))
                }

                // The warning bar column is fixed at 64dp. The preview variant passes a fixed
                // MobileSpeedCamera state at progress 0.75, while the runtime call passes no state
                // argument.
                Column(Modifier.width(64.dp)) {
                    if (inspectionMode) {
                        WarningBar(
                            state = WarningBarViewModel.UiState(
                                type = Warning.Type.MobileSpeedCamera(),
                                progress = 0.75f
                            ),
                            Modifier.width(64.dp)
                        )
                    } else {
                        WarningBar(
                            modifier = Modifier.width(64.dp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // With the speed button visible, SpaceBetween puts it at the left and the report
                // button at the right. When it is hidden, End keeps the report button
                // right-aligned instead of letting it drift to the left.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = if (!isSpeed) Arrangement.SpaceBetween else Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Animates the speed button in and out whenever isSpeed flips, for example
                    // when the centre content switches from Clock to Speed.
                    AnimatedVisibility(visible = !isSpeed) {

                        OverlaySpeedButton(
                            speed = state.speed,
                            backgroundColor = backgroundColor1,
                            textColor = foregroundColor,
                            onClick = onSpeedClick,
                        )
                    }
                    ReportButton(
                        state = state,
                        onClick = onReportClick,
                    )
                }

                // The runtime status bar receives the click callbacks and the black-mode flag. The
                // inspection branch draws a fixed text with a green dot and a transparent border.
                if (!inspectionMode) {
                    StatusBar(
                        background = backgroundColor1,
                        textColor = foregroundColor,
                        onStatusClick = onStatusBarClick,
                        onWarningClick = onWarningClick,
                        blackMode = state.blackModeActive
                    )
                } else {
                    StatusBar(
                        text = "Preview Statusbar",
                        dotColor = PrimitiveColors.green500,
                        background = PrimitiveColors.grey10005,
                        borderColor = Color.Transparent,
                        onClick = {},
                    )
                }
            }
        }

        // Composed after the column inside the same Box, so it is drawn on top of the edge
        // overlays and centred in the whole screen area.
        CenterContent(
            state,
            Modifier.align(Alignment.Center).widthIn(max = 196.dp),
            onSpeedClick = onSpeedClick,
            onWarningClick = onWarningClick
        )
    }
}

/**
 * Landscape layout, run inside with(state) so that the state fields read without a prefix. A left
 * column holds the button row at the top and the speed button plus a 380dp status bar at the
 * bottom. A right Box holds the notifications, the report button and the warning bar.
 * CenterContent is again drawn on top, capped at 164dp so it fits the shorter height.
 */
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
    onDriveCastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {}
) = with(state) {
    // In inspection mode, placeholders stand in for the status bar and the notifications
    val isInspectionMode = LocalInspectionMode.current
    // Landscape uses the greyWhite03 and greyWhite10 backgrounds, where portrait uses grey10005
    // and grey10010. The text colours match portrait.
    val speedTextColor = if (blackModeActive) PrimitiveColors.grey300 else PrimitiveColors.grey100
    val speedBackgroundColor = if (blackModeActive) PrimitiveColors.greyWhite03 else PrimitiveColors.greyWhite10

    Box(modifier, contentAlignment = Alignment.TopStart) {
        Row(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(PrimitiveSizes.contentSpacingM),
            Arrangement.SpaceBetween,
            Alignment.Top
        ) {
            Column(
                Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                OverlayButtonRow(
                    modifier = Modifier
                        .padding(end = PrimitiveSizes.contentSpacingM),
                    backgroundColor = speedBackgroundColor,
                    contentColor = speedTextColor,
                    onMenuClick = onMenuClick,
                    onQuickSettingsClick = onQuickSettingsClick,
                    onRadioClick = onRadioClick,
                    onDriveCastClick = onDriveCastClick
                )
                // The weighted column combined with Arrangement.Bottom fills the height under the
                // button row and stacks the speed button and status bar at its bottom.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This is the same rule as isSpeed in portrait: the small speed button is
                    // shown only while the centre is not already showing the speed.
                    val showSpeedButton = centerContent !is ClassicScreenViewModel.UiState.CenterContent.Speed
                    AnimatedVisibility(
                        visible = showSpeedButton,
                    ) {
                        OverlaySpeedButton(
                            speed = state.speed,
                            backgroundColor = speedBackgroundColor,
                            textColor = speedTextColor,
                            onClick = onSpeedClick
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    if (!isInspectionMode) {
                        // The fixed 380dp width keeps the status bar from stretching across the
                        // whole landscape width.
                        StatusBar(
                            modifier = Modifier.width(380.dp),
                            background = speedBackgroundColor,
                            textColor = speedTextColor,
                            blackMode = blackModeActive,
                            onStatusClick = onStatusBarClick,
                            onWarningClick = onWarningClick
                        )
                    } else {
                        StatusBar(
                            text = "Statusbar",
                            dotColor = PrimitiveColors.green500,
                            modifier = Modifier.width(380.dp),
                            textColor = speedTextColor,
                            background = PrimitiveColors.grey10005,
                            borderColor = Color.Transparent,
                            onClick = {},
                        )
                    }
                }
            }
            // BottomEnd alignment places the warning bar in the bottom right corner of this Box,
            // over the same area as the column.
            Box(
                Modifier.fillMaxHeight(),
                contentAlignment = Alignment.BottomEnd
            ) {
                // The end padding of 64dp plus the content spacing reserves room for the 64dp
                // warning bar in the same Box, so the notifications and the report button stay to
                // its left.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .padding(end = 64.dp + PrimitiveSizes.contentSpacingM),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.End
                ) {
                    // Notifications take the weighted space. SpaceBetween then keeps the report
                    // button at the bottom of the column even when no notifications are shown.
                    if (!isInspectionMode) {
                        InAppNotificationColumn(
                            modifier = Modifier.weight(1f),
                            darkMode = true,
                            horizontalAlignment = Alignment.End
                        )
                    } else {
                        Box(Modifier.size(100.dp).background(Color.Red))
                    }
                    ReportButton(
                        onClick = onReportClick,
                        state = state
                    )
                }
                if (isInspectionMode) {
                    WarningBar(Modifier.width(64.dp))
                } else {
                    WarningBar(Modifier.width(64.dp))
                }
            }
        }

        // The centre content is capped at 164dp here, against 196dp in portrait, because landscape
        // has less vertical room.
        CenterContent(
            state = state,
            modifier = Modifier
                .align(Alignment.Center).widthIn(max = 164.dp),
            onWarningClick = onWarningClick,
            onSpeedClick = onSpeedClick
        )
    }
}

/**
 * Shows the centre slot for the current state. The whole state is the animation target, but
 * contentKey decides when a transition runs: content of the same class, other than warnings,
 * updates in place. For example, a clock going from 12:34 to 12:35 just swaps its text, and a
 * Clock changing to Speed cross-fades.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
fun CenterContent(state: UiState, modifier: Modifier = Modifier, onWarningClick: (warningId: String) -> Unit, onSpeedClick: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = modifier.fillMaxSize(),
    ) {
        // wrapContentSize centred lets the animated content size itself and stay centred within
        // the width-capped column.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.wrapContentSize(Alignment.Center),
        ) {
            // Inside the content lambda, it is the state belonging to that animated slot, so
            // outgoing content keeps drawing its own centerContent. Colours, however, read
            // blackModeActive from the current state.
            AnimatedContent(
                targetState = state,
                // Warnings are keyed by their id as well, so switching between two warnings animates too
                contentKey = {
                    when (val centerContent = it.centerContent) {
                        is CenterContent.ActiveWarning -> "${centerContent::class}${centerContent.id}"
                        else                           -> centerContent::class
                    }
                },
            ) {
                // The speed text comes from the state's top-level speed, rounded to whole km/h:
                // 49.6 becomes 50 and is shown as "50", and null passes through so CenterSpeed
                // shows "---". A Smiley with status OK gets the happy drawable, and any other
                // status gets the sad one. For CustomIcon, the image path is read from preferences
                // and decoded each time that branch composes. If decodeFile cannot decode the
                // file, it returns null and the broken-image icon is shown.
                when (val content = it.centerContent) {
                    is CenterContent.Clock         -> CenterText(content.time, textColor = content.color(state.blackModeActive))
                    is CenterContent.CustomIcon    -> CenterCustomImage(
                        BitmapFactory.decodeFile(
                            PreferenceDelegate.getString(R.string.key_settings_classic_free_drive_info_custom_image_path),
                        ),
                    )

                    is CenterContent.Logo          -> CenterImage(R.drawable.ic_blitzerde_arrow, color = content.color(state.blackModeActive))
                    is CenterContent.Smiley        -> CenterImage(
                        if (content.status == CenterContent.Status.OK) R.drawable.ic_classic_smiley
                        else R.drawable.ic_classic_smiley_sad,
                        color = content.color(state.blackModeActive),
                    )

                    is CenterContent.Speed         -> CenterSpeed(
                        speed = it.speed?.let { speed -> speed.inKmh.roundToInt().toString() },
                        color = content.color(state.blackModeActive),
                        onClick = onSpeedClick,
                    )

                    is CenterContent.ActiveWarning -> CenterWarning(content, onWarningClick = onWarningClick)
                }
            }
        }
    }
}

/**
 * Large circular report button. Unavailable reporting takes precedence over black mode.
 * Unavailable gives a grey10010 background with a grey500 icon. Available in black mode gives
 * red900 with grey500. Available in normal mode gives red600 with grey100. The container is
 * transparent and the modifier is clipped to a circle, so only the hazeBackground colour shows.
 */
@Composable
private fun ReportButton(state: UiState, modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(
        painter = painterResource(R.drawable.ic_report_plus),
        modifier = modifier
            .clip(CircleShape)
            .hazeBackground(
                when {
                    !state.reportingAvailable -> PrimitiveColors.grey10010
                    state.blackModeActive     -> PrimitiveColors.red900
                    else                      -> PrimitiveColors.red600
                },
            ),
        onClick = onClick,
        size = IconButton.Size.ExtraLarge,
        containerColor = Color.Transparent,
        contentColor = when {
            !state.reportingAvailable -> PrimitiveColors.grey500
            state.blackModeActive     -> PrimitiveColors.grey500
            else                      -> PrimitiveColors.grey100
        },
        rippleColor = PrimitiveColors.grey10005,
    )
}

/**
 * Clock and Smiley share one palette: red500 without GPS, grey400 when offline, and, when OK,
 * grey800 in black mode or grey600 otherwise. Because each when is used as an expression, adding a
 * Status value will not compile until all four colour functions handle it.
 */
private fun ClassicScreenViewModel.UiState.CenterContent.Clock.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }

/**
 * Same mapping as for Clock, so a Smiley and a clock in the same status are tinted alike.
 */
private fun ClassicScreenViewModel.UiState.CenterContent.Smiley.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }

/**
 * Logo and Speed share the second palette: when OK they use green900 in black mode and green500
 * otherwise. The error colours are the same as in the grey palette.
 */
private fun ClassicScreenViewModel.UiState.CenterContent.Logo.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.green900 else PrimitiveColors.green500
    }


/**
 * Same mapping as for Logo, so the speed ring and the logo both turn green when OK.
 */
private fun ClassicScreenViewModel.UiState.CenterContent.Speed.color(blackMode: Boolean) =
    when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.green900 else PrimitiveColors.green500
    }

/**
 * Resolves the drawable for the warning type through WarningIconProvider and reports the warning
 * id when tapped, with no press indication. The image fills the available width and scales its
 * height to match, so its size follows the width cap set by the caller.
 */
@Composable
private fun CenterWarning(
    warning: ClassicScreenViewModel.UiState.CenterContent.ActiveWarning,
    onWarningClick: (String) -> Unit
) {
    val context = LocalContext.current
    val iconResource = WarningIconProvider.getIconResource(context, warning.type)

    Column(
        modifier = Modifier
            .noIndicationClickable { onWarningClick(warning.id) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconResource),
            contentDescription = "Logo",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * A status colour change fades through animateColorAsState with a default tween, instead of
 * jumping.
 */
@Composable
private fun CenterText(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = PrimitiveColors.grey600
) {
    val color = animateColorAsState(
        textColor,
        tween()
    )
    Box(modifier, contentAlignment = Alignment.Center) {
        Text(
            text = text,
            color = color.value,
            fontSize = 60.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// Round speed readout; shows "---" when no speed is known.
@Composable
private fun CenterSpeed(
    speed: String?,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // One animated colour drives both the ring and the digits, so they fade together when the
    // status changes.
    val animatedColor by animateColorAsState(color, animationSpec = tween())
    // aspectRatio(1f) plus a 10dp CircleShape border draws a circular ring, and the whole ring is
    // the tap target that calls onClick.
    Box(
        modifier =
            modifier
                .aspectRatio(1f)
                .border(10.dp, animatedColor, CircleShape)
                .noIndicationClickable(onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = speed ?: "---",
            color = animatedColor,
            fontSize = 80.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Square tinted icon used for the logo and the smiley. The tint fades to a new colour instead of
 * switching instantly.
 */
@Composable
private fun CenterImage(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey600,
) {
    val animatedColor by animateColorAsState(color, animationSpec = tween())
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(id = resId),
            contentDescription = "Center Image",
            modifier = Modifier.fillMaxSize(),
            tint = animatedColor,
        )
    }
}

// Falls back to a broken-image icon when no bitmap is available.
@Composable
private fun CenterCustomImage(
    bitmap: Bitmap?,
    modifier: Modifier = Modifier,
) {
    // Color.Unspecified leaves the user's bitmap and the fallback icon in their own colours rather
    // than tinting them.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            Icon(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified,
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_broken_image),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified,
            )
        }
    }
}

// Preview composables that render the classic screen with different centre content,
// speed and offline/GPS states.
@AllPreviews
@Composable
fun ClassicScreenWarningPreview1() {
  // Named arguments set only the centre content and the speed, and every other UiState field keeps
  // its default.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.ActiveWarning(
        "id", Warning.Type.RoadworksShort
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenClockPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock("12:34"),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenClockOfflinePreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock(
        time = "12:34",
        status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenClockBlackPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      blackModeActive = true,
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock("12:34"),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSmileyPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@Composable
fun ClassicScreenSmileyBlackPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      blackModeActive = true,
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSmileyOfflinePreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(
        status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSmileyNoGpsPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(
        status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSpeedPreview() {
  // This preview sets reportingAvailable to true, so it shows the red report button, while the
  // speed ring replaces the small speed button.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0)
      ),
      reportingAvailable = true,
      speed = Speed.fromKmh(50.0)
    )
  )
}

@Composable
fun ClassicScreenSpeedBlackPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      blackModeActive = true,
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0)
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSpeedOfflinePreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0),
        status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSpeedNoGpsPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0),
        status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@Preview
@Composable
fun ClassicScreenLogoPreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoBlackPreview() {
    // The two booleans are passed by position, so their meaning follows the order of the UiState
    // constructor parameters. This preview and the next one differ only in the last argument.
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            ClassicScreenViewModel.UiState.CenterContent.Logo(),
            true,
            true
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoBlackNoReportingPreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            ClassicScreenViewModel.UiState.CenterContent.Logo(),
            true,
            false
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoOfflinePreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(
                status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
            )
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoNoGpsPreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(
                status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS
            )
        )
    )
}

/**
 * The state is the same as in ClassicScreenLogoPreview, so which layout is drawn depends only on
 * the orientation the preview is rendered with.
 */
@Preview
@Composable
fun ClassicScreenLogoLandscapePreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}
