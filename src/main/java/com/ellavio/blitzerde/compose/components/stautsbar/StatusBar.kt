/*
 * Renders a rounded status bar that shows either a connection or status label or a card for an
 * approaching warning, depending on the view model's current state. The public view-model-driven
 * StatusBar collects the state, and AnimatedContent picks a branch by state class. A Default state
 * goes through a private overload that animates its colours, then into the stateless StatusBar
 * that draws the dot and the sliding text. A Warning state goes through a private WarningContent
 * that maps the warning type to an icon, icon inset and background, then into the stateless card
 * layout. Previews call the stateless overloads and the type mapping with sample data.
 */
package com.ellavio.blitzerde.compose.components.stautsbar

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.RatingStars
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.utils.roundDefault
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

/**
 * Entry point for screens. The default background depends on the theme: a light theme gets grey800
 * at 85% alpha and a dark theme gets grey100 at 10% alpha. onStatusClick serves only the Default
 * state, while onWarningClick receives the id of the warning being shown.
 */
@Composable
fun StatusBar(
    modifier: Modifier = Modifier,
    model: StatusBarViewModel = viewModel(),
    textColor: Color = PrimitiveColors.grey100,
    background: Color =
        if (MaterialTheme.colors.isLight) PrimitiveColors.grey800.copy(alpha = .85f)
        else PrimitiveColors.grey100.copy(alpha = .1f),
    borderColor: Color = PrimitiveColors.grey10005,
    blackMode: Boolean = false,
    onStatusClick: () -> Unit,
    onWarningClick: (id: String) -> Unit,
) {
    // collectAsState without an initial value reads the current value of the state flow, so every
    // new emission recomposes this function with the latest UiState.
    val uiState by model.state.collectAsState()

    // Because contentKey is the state's class, the enter and exit transition runs only when
    // switching between Default and Warning. A new Default with another label, or a new Warning,
    // keeps the same key and just recomposes. Label changes are animated separately by the text
    // AnimatedContent inside the bar.
    AnimatedContent(
        targetState = uiState,
        modifier = modifier,
        contentKey = { it::class },
        label = "StatusBarContent",
    ) { state ->
        when (state) {
            is StatusBarViewModel.UiState.Default ->
                StatusBar(
                    state = state,
                    textColor = textColor,
                    background = background,
                    borderColor = borderColor,
                    blackMode = blackMode,
                    onClick = onStatusClick,
                )

            is StatusBarViewModel.UiState.Warning ->
                WarningContent(warning = state, onClick = { onWarningClick(state.id) })
        }
    }
}

/**
 * Turns a Default state into concrete colours. It animates text, dot and background with a default
 * tween, so theme or connection changes fade instead of jumping.
 */
@Composable
private fun StatusBar(
    modifier: Modifier = Modifier,
    state: StatusBarViewModel.UiState.Default,
    blackMode: Boolean,
    textColor: Color,
    background: Color,
    borderColor: Color,
    onClick: () -> Unit,
) {
    val animatedTextColor by animateColorAsState(textColor, animationSpec = tween())
    // The dot colour comes from the connection state and blackMode. For example, CONNECTED with
    // blackMode true animates towards green800, while CONNECTED with blackMode false goes to
    // green500.
    val animatedDotColor by
        animateColorAsState(state.connectionState.getDotColor(blackMode), animationSpec = tween())
    val animatedBackground by animateColorAsState(background, animationSpec = tween())

    // A null label is shown as "..." so the bar never renders empty text.
    StatusBar(
        text = state.label ?: "...",
        background = animatedBackground,
        textColor = animatedTextColor,
        dotColor = animatedDotColor,
        modifier = modifier,
        borderColor = borderColor,
        onClick = onClick,
    )
}

/**
 * Stateless bar used by the Default branch and by the previews. Modifier order matters here. clip
 * comes before hazeBackground and clickable, so both the background and the ripple stay inside the
 * 32dp rounded shape. The border is drawn after the click area. Padding sits outside the height,
 * so the bar measures 8 + 48 + 8 = 64dp tall.
 */
@Composable
fun StatusBar(
    text: String,
    dotColor: Color,
    modifier: Modifier = Modifier,
    background: Color = PrimitiveColors.grey800,
    textColor: Color = PrimitiveColors.grey100,
    borderColor: Color,
    onClick: () -> Unit = {},
) {
    Row(
        modifier =
            modifier
                .clip(RoundedCornerShape(32.dp))
                .hazeBackground(background)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = PrimitiveColors.greyWhite),
                    onClick = onClick,
                )
                .border(1.dp, color = borderColor, shape = RoundedCornerShape(32.dp))
                .padding(start = 24.dp, end = 24.dp, top = 8.dp, bottom = 8.dp)
                .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 16dp connection dot followed by an 8dp gap. The text then fills the remaining width,
        // keeping 24dp free at its end so centred text balances against the dot side.
        Box(modifier = Modifier.size(16.dp).background(dotColor, CircleShape))
        Spacer(Modifier.width(8.dp))

        // New text slides in from below and fades in, old text slides out upwards and fades out
        AnimatedContent(
            targetState = text,
            modifier = Modifier.fillMaxWidth().padding(end = 24.dp),
            transitionSpec = {
                (slideInVertically { it } + fadeIn()) togetherWith
                    (slideOutVertically { -it } + fadeOut())
            },
        ) { currentText ->
            Text(
                text = currentText,
                style = Typography.bodyBold,
                color = textColor,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Maps a Warning state to the visual inputs of the card. It resolves the drawable through
 * WarningIconProvider with the current context and takes the background from the type.
 */
@Composable
private fun WarningContent(
    warning: StatusBarViewModel.UiState.Warning,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val type = warning.type
    val iconRes = WarningIconProvider.getIconResource(context, type)
    // These types get a 4dp inset, so their icon is drawn at 40dp inside the same 48dp slot. All
    // other types fill the full 48dp.
    val iconPadding =
        when (type) {
            is Warning.Type.SectionControlStart,
            is Warning.Type.SectionControlEnd,
            is Warning.Type.Accident,
            is Warning.Type.BreakdownVehicle,
            is Warning.Type.Slippery,
            is Warning.Type.EndOfTailback,
            is Warning.Type.ObstructedView,
            is Warning.Type.Obstacle,
            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent -> 4.dp
            else -> 0.dp
        }
    WarningContent(
        iconRes = iconRes,
        label = warning.label,
        distance = warning.distance,
        modifier = modifier,
        padding = iconPadding,
        rating = warning.rating,
        background = type.backgroundColor,
        onClick = onClick,
    )
}

/**
 * Stateless warning card. It spans the full width, has no border unlike the status bar, and
 * applies the same rule that padding lies outside the 48dp content height. The icon sits on the
 * left, then label and rating, then distance, then a circular expand button.
 */
@Composable
private fun WarningContent(
    @DrawableRes iconRes: Int,
    label: String?,
    distance: Length,
    modifier: Modifier = Modifier,
    padding: Dp = 0.dp,
    rating: Int? = null,
    background: Color = PrimitiveColors.grey600,
    onClick: () -> Unit = {},
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(32.dp))
                .hazeBackground(background)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = PrimitiveColors.greyWhite),
                    onClick = onClick,
                )
                .padding(
                    start = PrimitiveSizes.contentSpacingS,
                    top = PrimitiveSizes.contentSpacingXS,
                    bottom = PrimitiveSizes.contentSpacingXS,
                    end = PrimitiveSizes.contentSpacingXS,
                )
                .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The padding applied after size shrinks the painted icon within the fixed 48dp box rather
        // than growing the box.
        Image(
            modifier = Modifier.size(48.dp).padding(padding),
            painter = painterResource(id = iconRes),
            contentDescription = "Warning",
        )

        Spacer(Modifier.width(8.dp))

        // weight(1f) gives this inner row all width left over after the icon, the spacers and the
        // 48dp button. The label column then shares that width with the distance block.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Column(modifier = modifier.weight(1f)) {
                // A missing label simply leaves the column with only the stars, or empty if the
                // rating is also null.
                if (label != null) {
                    Text(
                        text = label,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp,
                        maxLines = if (rating != null) 1 else 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                if (rating != null) {
                    RatingStars(rating = rating)
                }
            }

            Spacer(Modifier.width(8.dp))

            // The 80dp minimum width keeps the distance from being squeezed by a long label.
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.widthIn(min = 80.dp),
            ) {
                // The value and the suffix are separate Text nodes, and the suffix is always " m"
                // whatever roundDefault returns.
                Text(
                    text = "${distance.roundDefault()}",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 24.sp,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = " m",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 24.sp,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                )
            }
        }

        Spacer(Modifier.width(20.dp))

        // A 48dp circular expand button with its own ripple. It calls the same onClick as the
        // whole card, so a tap on it and a tap elsewhere on the card have the same effect.
        Box(
            modifier =
                modifier
                    .wrapContentSize()
                    .size(48.dp)
                    .background(
                        shape = CircleShape,
                        color = PrimitiveColors.greyWhite10,
                    )
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = PrimitiveColors.grey100),
                        onClick = onClick,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.ic_expand_up),
                contentDescription = "icon",
            )
        }
    }
}

/**
 * An exhaustive when over the three connection states, with no else branch, so adding a state
 * forces a colour choice here. Only CONNECTED varies with blackMode.
 */
private fun StatusBarViewModel.UiState.Default.ConnectionState.getDotColor(
    blackMode: Boolean,
): Color =
    when (this) {
        StatusBarViewModel.UiState.Default.ConnectionState.DISCONNECTED -> PrimitiveColors.red500
        StatusBarViewModel.UiState.Default.ConnectionState.CONNECTING -> PrimitiveColors.orange400
        StatusBarViewModel.UiState.Default.ConnectionState.CONNECTED ->
            if (blackMode) PrimitiveColors.green800 else PrimitiveColors.green500
    }

/**
 * Camera and section-control types map to red600, the semi-stationary camera to purple700, and
 * every other type to grey600. Types that carry data, such as FixedSpeedCamera with its speed, are
 * matched with is. The others are compared as single instances.
 */
private val Warning.Type.backgroundColor: Color
    @Composable
    get() =
        when (this) {
            Warning.Type.DistanceCheckCamera,
            Warning.Type.MobileDistanceCheckCamera,
            Warning.Type.MobileRedLightCamera,
            Warning.Type.RedLightCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.MobileSpeedCamera,
            is Warning.Type.SectionControlStart,
            is Warning.Type.SectionControlEnd -> PrimitiveColors.red600
            is Warning.Type.SemiStationarySpeedCamera -> PrimitiveColors.purple700
            else -> PrimitiveColors.grey600
        }

/**
 * Status previews pass fixed dot colours directly, so they bypass the view model and the
 * connection-state mapping.
 */
@Preview
@Composable
private fun StatusBarConnectedPreview() {
    StatusBar(
        text = "360.492 Nutzer online",
        dotColor = PrimitiveColors.green500,
        borderColor = PrimitiveColors.green50005,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
private fun StatusBarConnectingPreview() {
    StatusBar(
        text = "Verbinde...",
        dotColor = PrimitiveColors.orange400,
        borderColor = PrimitiveColors.green50005,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
private fun StatusBarDisconnectedPreview() {
    StatusBar(
        text = "Keine Verbindung",
        dotColor = PrimitiveColors.red500,
        borderColor = PrimitiveColors.green50005,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
private fun StatusBarRoadLabelPreview() {
    StatusBar(
        text = "Bundesstraße 1",
        dotColor = PrimitiveColors.green500,
        borderColor = PrimitiveColors.green50005,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Warning previews go through the private mapping, so they exercise the icon lookup, the inset and
 * the type-based background together.
 */
@Preview
@Composable
private fun WarningSpeedCameraPreview() {
    WarningContent(
        warning =
            StatusBarViewModel.UiState.Warning(
                id = "1",
                label = "Fester Lordetor 50 km/h",
                type = Warning.Type.FixedSpeedCamera(Speed.fromKmh(50.0)),
                distance = Length.fromMeters(250.0),
                rating = 4,
            ),
        onClick = {},
    )
}

@Preview
@Composable
private fun WarningMobileSpeedCameraPreview() {
    WarningContent(
        warning =
            StatusBarViewModel.UiState.Warning(
                id = "2",
                label = "Mobiler Lordetor 30 km/h",
                type = Warning.Type.MobileSpeedCamera(Speed.fromKmh(30.0)),
                distance = Length.fromMeters(80.0),
                rating = 2,
            ),
        onClick = {},
    )
}

/**
 * RoadworksShort takes the 4dp inset and the grey600 background, and its 1250.0 distance tests the
 * width of a four-digit value.
 */
@Preview
@Composable
private fun WarningRoadworksPreview() {
    WarningContent(
        warning =
            StatusBarViewModel.UiState.Warning(
                id = "3",
                label = "Baustelle",
                type = Warning.Type.RoadworksShort,
                distance = Length.fromMeters(1250.0),
                rating = 1,
            ),
        onClick = {},
    )
}

@Preview
@Composable
private fun WarningRedLightCameraPreview() {
    WarningContent(
        warning =
            StatusBarViewModel.UiState.Warning(
                id = "4",
                label = "Rotlichtblitzer",
                type = Warning.Type.RedLightCamera,
                distance = Length.fromMeters(500.0),
                rating = 3,
            ),
        onClick = {},
    )
}

/**
 * A long label combined with a rating shows the one-line ellipsis case.
 */
@Preview
@Composable
private fun WarningLongLabelPreview() {
    WarningContent(
        warning =
            StatusBarViewModel.UiState.Warning(
                id = "5",
                label = "Extra long label to test ellipsis behavior in the status bar",
                type = Warning.Type.FixedSpeedCamera(Speed.fromKmh(100.0)),
                distance = Length.fromMeters(1500.0),
                rating = 4,
            ),
        onClick = {},
    )
}

/**
 * With no rating, the label may wrap to two lines. SemiStationarySpeedCamera selects the purple700
 * background.
 */
@Preview
@Composable
private fun WarningNoRatingPreview() {
    WarningContent(
        warning =
            StatusBarViewModel.UiState.Warning(
                id = "6",
                label = "Teilstationärer Lordetor",
                type = Warning.Type.SemiStationarySpeedCamera(),
                distance = Length.fromMeters(300.0),
            ),
        onClick = {},
    )
}
