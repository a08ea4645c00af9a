/*
 * Shows a route preview as a bottom sheet over the map. The sheet holds a header with back and
 * close, the route's metrics while a route is presented, and buttons to start navigation or open
 * an explanation page. RoutePreviewOverlay owns the sheet state and places the compass button
 * differently in portrait and landscape; RoutePreviewOverlayContent builds the card inside the
 * sheet, and RouteDataRow, Header and Metric fill it in. The sheet is shown once when it first
 * appears, and every later return of the sheet to Hidden ends in onCloseClick. The card's measured
 * size is passed upward only while a route is present.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.screens.content.components.OverlayButton
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel.UiState.ViewMode
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel.UiState.ViewMode.RoutePreview.PreviewState
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.components.ModalBottomSheet
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.ui.R as UiR
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

@Composable
fun RoutePreviewOverlay(
    routePreview: ViewMode.RoutePreview,
    rotation: Float,
    onStartNavigationClick: (Routable, Route?) -> Unit,
    onContainerSizeChange: (Size) -> Unit = {},
    onCompassClick: () -> Unit = {},
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // route is non-null only in the Presenting state. Because onStartNavigationClick takes Route?,
    // a tap on start during Loading or Error passes null.
    val previewState: PreviewState = routePreview.previewState
    val route =
        (previewState as? PreviewState.Presenting)?.route

    // Size.Zero means the card has not been measured yet, and the effect below skips reporting it.
    var contentSize by remember { mutableStateOf(Size.Zero) }

    // isLandscape is also a key of the effect below, so a rotation sends the size again even when
    // the measured size itself has not changed.
    val isLandscape = LocalConfiguration.current.inLandscape;
    // Report the measured sheet content once a route is shown
    LaunchedEffect(route, contentSize, isLandscape) {
        if (route != null && contentSize != Size.Zero) {
            onContainerSizeChange(contentSize)
        }
    }

    // skipHalfExpanded limits the sheet to Hidden and Expanded. Starting Hidden lets the show()
    // effect animate the sheet into view.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )

    // Back presses are always taken while this overlay is composed and go straight to onBackClick;
    // they do not hide the sheet.
    BackHandler(enabled = true) { onBackClick() }

    // Keyed on Unit, so this runs only once per entry into composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) {
        sheetState.show()
    }

    // Close the overlay once the sheet has been dismissed
    LaunchedEffect(sheetState) {
        // snapshotFlow emits the starting Hidden value at once, and drop(1) skips it; without the
        // drop, onCloseClick would fire before the sheet ever opened. After that, each move to
        // Hidden calls onCloseClick, whether it came from the close button's hide() or from a drag
        // down.
        snapshotFlow { sheetState.currentValue }
            .drop(1)
            .filter { it == ModalBottomSheetValue.Hidden }
            .collect { onCloseClick() }
    }

    // In landscape the sheet takes the left half and SpaceBetween pushes the compass to the right
    // end, aligned to the bottom; in portrait the sheet alone fills the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // The transparent background, zero elevation, rectangle shape and unspecified scrim leave
        // all visible styling to the card's own rounded background. The portrait compass above the
        // card therefore appears to float over the map.
        ModalBottomSheet(
            modifier = Modifier.fillMaxWidth(if (isLandscape) 0.5f else 1f).statusBarsPadding(),
            state = sheetState,
            shape = RectangleShape,
            elevation = 0.dp,
            backgroundColor = Color.Transparent,
            scrimColor = Color.Unspecified,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // In portrait the compass is placed inside the sheet above the card, so it slides
                // in and out together with the sheet.
                if (!isLandscape) {
                    OverlayButton(
                        icon = R.drawable.ic_compass_needle,
                        modifier = Modifier
                            .padding(horizontal = PrimitiveSizes.contentSpacingM)
                            .rotate(rotation),
                        onClick = onCompassClick,
                    )
                    Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingL))
                }
                // onSizeChanged wraps only the card, so the reported size leaves out the compass
                // and spacer. For example, a card of 1080×620 px gives Size(1080f, 620f). The
                // close action here only hides the sheet; the parent's onCloseClick arrives
                // through the Hidden flow above.
                RoutePreviewOverlayContent(
                    routePreview = routePreview,
                    modifier = Modifier.onSizeChanged { size ->
                        contentSize = Size(size.width.toFloat(), size.height.toFloat())
                    },
                    onStartNavigationClick = { onStartNavigationClick(routePreview.destination, route) },
                    onBackClick = onBackClick,
                    onCloseClick = { coroutineScope.launch { sheetState.hide() } },
                )
            }
        }
        if (isLandscape) {
            // statusBarsPadding keeps the landscape compass clear of the status bar, matching the
            // padding on the sheet.
            OverlayButton(
                icon = R.drawable.ic_compass_needle,
                modifier = Modifier
                    .padding(PrimitiveSizes.contentSpacingM)
                    .statusBarsPadding()
                    .rotate(rotation),
                onClick = onCompassClick,
            )
        }
    }
}

/**
 * Has no state of its own; all user actions go out through the three callbacks.
 */
@Composable
internal fun RoutePreviewOverlayContent(
    routePreview: ViewMode.RoutePreview,
    modifier: Modifier = Modifier,
    onStartNavigationClick: () -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Clipping before background makes the grey fill follow the rounded top corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(PrimitiveColors.grey800),
        contentAlignment = Alignment.TopStart,
    ) {
        // The handle and the Column share one Box, so they are drawn layered at the top start
        // rather than stacked one under the other.
        BottomSheetHandle()
        Column {
            Header(
                routePreview.destination.label,
                modifier = Modifier.padding(vertical = PrimitiveSizes.contentSpacingS),
                onBackClick,
                onCloseClick,
            )
            Column(
                modifier = Modifier.padding(
                    horizontal = PrimitiveSizes.contentSpacingXL,
                    vertical = PrimitiveSizes.contentSpacingM,
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val previewState: PreviewState = routePreview.previewState
                // A change in previewState cross-fades the content. Loading and Error draw
                // nothing, so the area stays empty until Presenting fades in the metrics.
                AnimatedContent(
                    targetState = previewState,
                    transitionSpec = {
                        fadeIn().togetherWith(fadeOut())
                    },
                ) { state ->
                    if (state is PreviewState.Presenting) {
                        RouteDataRow(state)
                    }
                }
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing3XL))
                // The start button is shown and clickable in every preview state, not only once a
                // route exists.
                RichButton(
                    text = stringResource(UiR.string.navigation_start_navigation_button),
                    modifier = Modifier.fillMaxWidth(),
                    icon = {
                        Icon(
                            imageVector = Icons.Rounded.PlayArrow,
                            contentDescription = null,
                        )
                    },
                    onClick = onStartNavigationClick,
                    backgroundColor = PrimitiveColors.green500,
                    contentColor = PrimitiveColors.grey100,
                )
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))
                // The context is read during composition because the click lambda below cannot
                // read composition locals itself.
                val context = LocalContext.current
                // Opens a web view whose address and title both come from string resources.
                RichButton(
                    text = stringResource(UiR.string.navigation_nunav_explanation),
                    modifier = Modifier.fillMaxWidth(),
                    icon = {
                        Icon(
                            imageVector = Icons.Rounded.Info,
                            contentDescription = null,
                        )
                    },
                    size = RichButton.Size.Small,
                    backgroundColor = Color.Transparent,
                    contentColor = PrimitiveColors.grey100,
                    onClick = {
                        WebViewActivity.show(
                            context,
                            context.getString(R.string.url_nunav),
                            context.getString(R.string.nunav),
                        )
                    },
                )
            }
        }
    }
}

/**
 * Duration and distance arrive as ready-made strings; only the arrival time is computed here.
 */
@Composable
internal fun RouteDataRow(
    presenting: PreviewState.Presenting,
) {

    // Remembered so the short time formatter is created once per composition of this row, using
    // the locale in effect at that moment.
    val format = remember { DateFormat.getTimeInstance(DateFormat.SHORT) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = PrimitiveSizes.contentSpacingM),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Metric(presenting.duration, stringResource(UiR.string.duration))
        Metric(
            presenting.distance,
            stringResource(UiR.string.distance),
        )
        // arrivalTime is added to the current clock in milliseconds, so it acts as an offset from
        // now. For example, 1,800,000 at 14:00 shows 14:30 in the locale's short style. The clock
        // is read on each recomposition, so the shown time only moves forward when this row
        // recomposes.
        Metric(
            format.format(Date(presenting.arrivalTime + System.currentTimeMillis())),
            stringResource(UiR.string.arrival))
    }
}

@Composable
private fun Header(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Each button has a 56 dp touch area around a 24 dp icon.
    val iconButtonSize = 56.dp

    Row(
        modifier = modifier.padding(
            horizontal = PrimitiveSizes.contentSpacingM,
            vertical = PrimitiveSizes.contentSpacingXS,
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.heightIn(min = 52.dp),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            IconButton(
                onClick = onBackClick,
                modifier = Modifier
                    .size(iconButtonSize),
            ) {
                Icon(
                    imageVector = Icons.Rounded.ArrowBack,
                    contentDescription = "xxx",
                    tint = Color.White,
                    modifier = Modifier.size(24.dp),
                )
            }
            // weight(1f) gives the title all the width left between the two buttons, which keeps
            // the close button at the right edge. Long labels wrap to a second line and then end
            // in an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f),
                color = PrimitiveColors.grey100,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h5.copy(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            IconButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .size(iconButtonSize),
            ) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = "",
                    tint = Color.White,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
    }
}

/**
 * Stacks a value above its label, centered. Both are single-line and ellipsized, and the color
 * argument changes only the value.
 */
@Composable
private fun Metric(
    value: String,
    label: String,
    color: Color = PrimitiveColors.grey100,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = value,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Typography.extraLargeBold,
        )
        Text(
            text = label,
            color = PrimitiveColors.grey400,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Typography.extraSmall,
        )
    }
}

@Preview
@Composable
private fun RoutePreviewOverlayLightPreview() {
    BlitzerdeTheme {
        // Uses the default sample, which is in the Loading state, so only the header and buttons
        // appear and no size is reported.
        RoutePreviewOverlay(
            routePreview = sampleViewMode(),
            rotation = 0f,
            onStartNavigationClick = { _, _ ->
            },
            onBackClick = {},
            onCloseClick = {},
        )
    }
}

@Preview
@Composable
private fun RoutePreviewOverlayDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        // sampleViewMode(false) yields the Error state, so this preview also shows no metrics and
        // passes no route.
        RoutePreviewOverlay(
            routePreview = sampleViewMode(false),
            rotation = 0f,
            onStartNavigationClick = { _, _ ->
            },
            onBackClick = {},
            onCloseClick = {},
        )
    }
}

/**
 * Keeps loading and previewState in step: true gives Loading and false gives Error. No sample
 * produces Presenting, so RouteDataRow never appears in these previews.
 */
internal fun sampleViewMode(isLoading: Boolean = true) =
    ViewMode.RoutePreview(
        RoutableFactory.create(
            LatLng(52.5163, 13.3777),
            label = "Brandenburger Tor, Berlin",
        ),
        loading = isLoading,
        previewState =
            if (isLoading) PreviewState.Loading
            else PreviewState.Error,
    )
