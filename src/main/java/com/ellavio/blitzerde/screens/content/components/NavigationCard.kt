/*
 * Shows a turn-by-turn navigation card: the first NavigationCard collects a view model's nullable
 * state and animates the whole card in and out, while the second draws the card from a given
 * UiState. That state passes into ManeuverInfo, which picks its content by state subclass and
 * shows a close button. It also passes into RouteInfo, which is shown only for Navigating and
 * lists three icon-and-text entries. Both NavigationCard levels keep a Ref holding the last
 * non-null value, so exit animations still have content to draw after the live value is gone. The
 * previews at the end pass fixed states to the second overload, so no view model is needed.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider

/**
 * Entry point bound to the view model: the card is visible only while model.state holds a non-null
 * UiState, and a null value hides it with the exit animation. All colours are passed on
 * explicitly, so the defaults of the second overload never apply here.
 */
@Composable
fun NavigationCard(
    modifier: Modifier = Modifier,
    model: NavigationCardViewModel = viewModel(),
    topBackgroundColor: Color = PrimitiveColors.grey80085,
    bottomBackgroundColor: Color = PrimitiveColors.grey80075,
    strokeColor: Color = PrimitiveColors.grey10005,
    onStopNavigationClick: () -> Unit,
) {
    // collectAsState reads the flow's current value and recomposes this function on each new
    // emission.
    val state by model.state.collectAsState()

    // slideInVertically with an offset of minus the height starts the card one full height above
    // its place, so it drops in from the top while its height grows and it fades in.
    val enter = expandVertically() + slideInVertically { height -> -height } + fadeIn()

    // Collapse the container height while sliding and fading out
    val exit = shrinkVertically() + slideOutVertically { height -> -height } + fadeOut()

    // Keep the last non-null state to allow the exit content to render neatly
    val lastState = remember { Ref<NavigationCardViewModel.UiState>() }
    // Writing to a Ref does not trigger recomposition, so this only records a value. Example:
    // Navigating then null leaves lastState at Navigating, and the exit animation keeps drawing
    // that card. On a first composition with null nothing is stored and nothing is drawn.
    lastState.value = state ?: lastState.value

    // AnimatedVisibility keeps composing its content until the exit animation ends, which is why
    // the content reads lastState and not state.
    AnimatedVisibility(
        visible = state != null,
        enter = enter,
        exit = exit,
    ) {
        // let skips drawing when no non-null state has been seen yet.
        lastState.value?.let { currentState ->
            NavigationCard(
                uiState = currentState,
                modifier = modifier,
                topBackgroundColor = topBackgroundColor,
                bottomBackgroundColor = bottomBackgroundColor,
                strokeColor = strokeColor,
                onStopNavigationClick = onStopNavigationClick,
            )
        }
    }
}

/**
 * Stateless overload used by the view-model overload and the previews; without an
 * onStopNavigationClick the close button does nothing.
 */
@Composable
fun NavigationCard(
    uiState: NavigationCardViewModel.UiState,
    modifier: Modifier = Modifier,
    topBackgroundColor: Color = PrimitiveColors.grey90085,
    bottomBackgroundColor: Color = PrimitiveColors.grey80075,
    strokeColor: Color = PrimitiveColors.grey10005,
    onStopNavigationClick: () -> Unit = {},
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Border and clip use the same rounded shape, so the 1 dp stroke follows the corners that
        // cut off both row backgrounds.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        color = strokeColor,
                        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL),
                    ).clip(
                        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL),
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top row is always present and gets the full state, whichever subclass it is.
            ManeuverInfo(uiState, topBackgroundColor, onStopNavigationClick)


            // Keep last Navigating around to animate its disappearance nicely
            val navigatingState = uiState as? NavigationCardViewModel.UiState.Navigating
            // remember keeps this Ref at the same position across recompositions, so the last
            // Navigating value survives a change to another state.
            val lastNavigatingMemory = remember { Ref<NavigationCardViewModel.UiState.Navigating>() }
            // Example: Navigating then Loading makes navigatingState null, and the route row
            // shrinks while still showing the last Navigating figures.
            lastNavigatingMemory.value = navigatingState ?: lastNavigatingMemory.value

            // Only the bottom row grows or shrinks here; the maneuver row above it keeps its
            // height.
            val routeEnter = fadeIn() + expandVertically()
            val routeExit = fadeOut() + shrinkVertically()

            AnimatedVisibility(
                visible = navigatingState != null,
                enter = routeEnter,
                exit = routeExit,
            ) {
                lastNavigatingMemory.value?.let { navState ->
                    RouteInfo(
                        navigating = navState,
                        backgroundColor = bottomBackgroundColor,
                    )
                }
            }
        }
    }
}

/**
 * Top row: an animated area on the left whose content depends on the state subclass, and a close
 * button on the right.
 */
@Composable
private fun ManeuverInfo(
    state: NavigationCardViewModel.UiState,
    backgroundColor: Color,
    onStopNavigationClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .then(Modifier.hazeBackground(backgroundColor))
                .padding(
                    start = PrimitiveSizes.contentSpacingXS,
                    top = PrimitiveSizes.contentSpacingM,
                    end = PrimitiveSizes.contentSpacingM,
                    bottom = PrimitiveSizes.contentSpacingM,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keying by class means only a change of subclass, such as Loading to Navigating, runs the
        // crossfade. A new Navigating with other figures has the same key and updates in place;
        // NextManeuver animates those changes itself.
        AnimatedContent(
            targetState = state,
            modifier = Modifier.weight(1f),
            contentKey = { it::class },
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                when (it) {
                    is NavigationCardViewModel.UiState.Loading -> {
                        Text(
                            text = stringResource(R.string.loading),
                            style = Typography.headlineBold,
                            color = PrimitiveColors.grey100,
                        )
                    }

                    is NavigationCardViewModel.UiState.Error -> {
                        TODO("Implement Error State")
                    }

                    is NavigationCardViewModel.UiState.Navigating -> {
                        // fillMaxWidth lets the maneuver text use the whole weighted area.
                        NextManeuver(navigating = it, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }

        // Fixed gap so long maneuver text never touches the close button.
        Spacer(Modifier.width(PrimitiveSizes.contentSpacingS))

        // The button only forwards the click; any stop logic lives in the caller's callback.
        IconButton(
            painter = painterResource(R.drawable.ic_close),
            containerColor = PrimitiveColors.greyWhite10,
            contentColor = PrimitiveColors.grey100,
            onClick = onStopNavigationClick,
        )
    }
}

/**
 * Draws the maneuver icon on the left and a column with the distance and road name on the right.
 */
@Composable
internal fun NextManeuver(
    navigating: NavigationCardViewModel.UiState.Navigating,
    modifier: Modifier = Modifier,
) {
    // remember creates one ManeuverResourceProvider per composition position instead of one on
    // every recomposition.
    val resourceProvider = remember { mutableStateOf(ManeuverResourceProvider()) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The target is the drawable id looked up for the turn info, and it may be null. A
        // transition runs only when the id changes: the new icon slides in from below by its full
        // height while the old one slides out upward. A repeated turn command that maps to the
        // same id causes no animation.
        AnimatedContent(
            targetState = resourceProvider.value.getResourceByTurnInfo(navigating.turnInfo),
            transitionSpec = {
                slideInVertically { it } + fadeIn() togetherWith slideOutVertically { -it } + fadeOut()
            }
        ) { resourceId ->
            if (resourceId != null) {
                // Drawn at 40 dp and tinted grey100. With a null id no image is drawn, and the
                // text column starts at the row's left edge.
                Image(
                    painterResource(resourceId),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
                )
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Limited to one line. The distance changes often, so it updates in place without
            // animation.
            Text(
                text = navigating.maneuverDistance,
                color = PrimitiveColors.grey100,
                maxLines = 1,
                style = Typography.headlineBold,
            )
            // The road name animates only when its string changes, using the same upward slide as
            // the icon. It has no maxLines, so long names wrap onto more lines.
            AnimatedContent(
                targetState = navigating.maneuverRoadName,
                transitionSpec = {
                    slideInVertically { it } + fadeIn() togetherWith slideOutVertically { -it } + fadeOut()
                }
            ) { text ->
                Text(
                    text = text,
                    color = PrimitiveColors.grey100,
                    style = Typography.body,
                )
            }
        }
    }
}

/**
 * Bottom row with the remaining trip figures, shown only while navigating.
 */
@Composable
private fun RouteInfo(
    navigating: NavigationCardViewModel.UiState.Navigating,
    backgroundColor: Color,
) {
    // SpaceBetween spreads the three entries across the width inside the horizontal padding.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .then(Modifier.hazeBackground(backgroundColor))
                .padding(
                    horizontal = PrimitiveSizes.contentSpacingXL,
                    vertical = PrimitiveSizes.contentSpacingXS,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Fixed order from left to right: remaining duration, remaining distance, then arrival
        // time.
        RouteInfoEntry(icon = R.drawable.ic_navigation_remaining_duration, text = navigating.remainingDuration)
        RouteInfoEntry(icon = R.drawable.ic_navigation_remaining_distance, text = navigating.remainingDistance)
        RouteInfoEntry(icon = R.drawable.ic_navigation_eta, text = navigating.eta)
    }
}

/**
 * One figure with a 20 dp icon. Unlike the maneuver icon it has no tint, so the drawable keeps its
 * own colours.
 */
@Composable
private fun RouteInfoEntry(
    @DrawableRes icon: Int,
    text: String,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        // Small gap between the icon and its text.
        Spacer(Modifier.width(PrimitiveSizes.contentSpacingXS))
        Text(text = text, color = PrimitiveColors.grey100, style = Typography.bodyBold)
    }
}


// Preview Data
val previewState = NavigationCardViewModel.UiState.Navigating(
    remainingDuration = "15 min",
    remainingDistance = "12,5 km",
    maneuverDistance = "250 m",
    maneuverRoadName = "Hauptstra\u00dfe",
    eta = "14:32",
    turnInfo = TurnInfo(
        turnCommand = TurnCommand.RIGHT
    ),
    isDestination = false,
)

/**
 * Loading shows only the localized loading text and the close button; the route row stays hidden
 * because the state is not Navigating.
 */
@Composable
private fun NavigationCardLoadingPreview() {
    NavigationCard(
        uiState = NavigationCardViewModel.UiState.Loading,
    )
}

@Composable
private fun NavigationCardNavigatingPreview() {
    NavigationCard(
        uiState = NavigationCardViewModel.UiState.Navigating(
            remainingDuration = "15 min",
            remainingDistance = "12,5 km",
            maneuverDistance = "250 m",
            maneuverRoadName = "Hauptstra\u00dfe",
            eta = "14:32",
            turnInfo = TurnInfo(
                turnCommand = TurnCommand.RIGHT
            ),
            isDestination = false,
        ),
    )
}

/**
 * Destination case: the DESTINATION turn command picks the icon through the provider, with short
 * remaining figures.
 */
@Composable
private fun NavigationCardDestinationPreview() {
    NavigationCard(
        uiState = NavigationCardViewModel.UiState.Navigating(
            remainingDuration = "1 min",
            remainingDistance = "120 m",
            maneuverDistance = "120 m",
            maneuverRoadName = "Ziel: Musterweg 42",
            eta = "14:45",
            turnInfo = TurnInfo(
                turnCommand = TurnCommand.DESTINATION
            ),
            isDestination = true,
        ),
    )
}

/**
 * Wide values such as "2 h 45 min" test whether the three route entries still fit in one row.
 */
@Composable
private fun NavigationCardLongDistancePreview() {
    NavigationCard(
        uiState = NavigationCardViewModel.UiState.Navigating(
            remainingDuration = "2 h 45 min",
            remainingDistance = "245 km",
            maneuverDistance = "15,3 km",
            maneuverRoadName = "A1 Richtung Hamburg",
            eta = "18:30",
            turnInfo = TurnInfo(
                turnCommand = TurnCommand.STRAIGHT
            ),
            isDestination = false,
        ),
    )
}

/**
 * A two-part road name exercises wrapping in the road-name Text, which has no line limit.
 */
@Composable
private fun NavigationCardLongStreetNamePreview() {
    NavigationCard(
        uiState = NavigationCardViewModel.UiState.Navigating(
            remainingDuration = "8 min",
            remainingDistance = "5,2 km",
            maneuverDistance = "450 m",
            maneuverRoadName = "Obere K\u00f6nigsstra\u00dfe / Untere Bahnhofstra\u00dfe",
            eta = "14:32",
            turnInfo = TurnInfo(
                turnCommand = TurnCommand.LEFT
            ),
            isDestination = false,
        ),
    )
}
