/*
 * Renders a map search bottom sheet in which a text field drives a view model, and the view
 * model's state chooses between a list of history and search entries or a single explanatory
 * block. The stateful SearchBottomSheet reads a StateFlow-backed UiState from
 * SearchBottomSheetViewModel and passes it to a stateless overload, which forwards typing, entry
 * clicks and delete clicks back as callbacks. SearchBottomSheetContent stacks a handle,
 * SearchInput and an animated area that switches on UiState.content. History and search rows share
 * one Item layout. Info blocks use a keyboard-aware biased column in portrait and a scrollable
 * lazy list in landscape.
 */
package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel.UiState
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel.UiState.Entry
import net.ixdavel.multiplatform.navigation.model.Routable
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.shared.compose.components.RichButton
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

/*
 * Binds the view model to the sheet: the given query is forwarded to the model whenever it
 * changes, and a clicked entry is reported together with the query currently shown.
 */
@Composable
fun SearchBottomSheet(
    onEntryClick: (Routable, query: String?) -> Unit,
    modifier: Modifier = Modifier,
    model: SearchBottomSheetViewModel = viewModel(),
    query: String? = null
) {
    // Keyed on query, so the model only hears about a new query when the parameter changes,
    // including null on first composition. Unlike a launched effect it runs as the composition is
    // applied, so that null cannot arrive after the user has started typing.
    DisposableEffect(query) {
        // Passing null here resets the model to the empty-query state, the same value the clear
        // button sends.
        model.onQueryChanged(query)
        onDispose { }
    }
    // Collecting as Compose state recomposes the sheet on every emission. Because state is a
    // delegated property, the click lambda below reads the query when the click happens, not when
    // the lambda was built.
    val state by model.state.collectAsState()
    SearchBottomSheet(
        state = state,
        modifier = modifier,
        onQueryChanged = { model.onQueryChanged(query = it) },
        onEntryClick = { onEntryClick(it, state.query) },
        onOptionClick = { model.onOptionClick(entry = it) }
    )
}

/**
 * Stateless overload that only needs a UiState and three callbacks, so previews and tests can
 * drive it without a view model. The Box lets the caller's modifier size and place the sheet while
 * the content fills it.
 */
@Composable
fun SearchBottomSheet(
    state: UiState,
    modifier: Modifier = Modifier,
    onQueryChanged: (query: String?) -> Unit,
    onEntryClick: (Routable) -> Unit,
    onOptionClick: (Entry) -> Unit
) {
    Box(modifier) {
        SearchBottomSheetContent(
            uiState = state,
            onQueryChanged = onQueryChanged,
            onEntryClick = onEntryClick,
            onOptionClick = onOptionClick
        )
    }
}

// Search bottom sheet content: the query input, followed by either the result list
// or a centered info block depending on the current content state.
@Composable
fun SearchBottomSheetContent(
    uiState: UiState,
    modifier: Modifier = Modifier,
    onQueryChanged: (String?) -> Unit,
    onEntryClick: (Routable) -> Unit,
    onOptionClick: (UiState.Entry) -> Unit,
) {
    // The handle and search input keep their natural height. The result list or landscape info
    // list takes the remaining height through weight(1f), which is why both need this Column's
    // scope.
    Column(
        modifier = modifier
            .blockClick()
            .fillMaxSize()
            .background(PrimitiveColors.grey800),
    ) {
        BottomSheetHandle()

        SearchInput(uiState, onQueryChanged)

        // The branch reads the animation's target value it rather than uiState.content, so
        // outgoing content keeps drawing its own state while it fades out.
        AnimatedContent(uiState.content) {
            if (it is UiState.Content.Results) {
                // The entries arrive as a set. A list copy gives the index access that
                // items(count) and the key lambda need.
                val entries = it.entries.toList()
                LazyColumn(
                    modifier = Modifier
                        .padding(
                            start = PrimitiveSizes.contentSpacingL,
                            top = PrimitiveSizes.contentSpacingL,
                            end = PrimitiveSizes.contentSpacingL,
                            bottom = 0.dp
                        )
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                ) {
                    // Keys come from each entry's id and must be unique within the list, as the
                    // lazy list requires. Stable keys also let animateItem move rows smoothly when
                    // entries are added or deleted.
                    items(
                        key = { entries[it].id },
                        count = entries.size
                    ) { i ->
                        val entry = entries[i]
                        // Both entry kinds open their routable on click and report the whole entry
                        // through onOptionClick for the trailing action. Only HistoryItem shows a
                        // button for that action.
                        when (entry) {
                            is UiState.Entry.HistoryEntry -> {
                                HistoryItem(
                                    historyEntry = entry,
                                    modifier = Modifier.animateItem(),
                                    onClick = {
                                        onEntryClick(entry.routable)
                                    },
                                    onDelete = {
                                        onOptionClick(entry)
                                    }
                                )
                            }
                            is UiState.Entry.SearchEntry -> {
                                SearchItem(
                                    searchEntry = entry,
                                    modifier = Modifier.animateItem(),
                                    onClick = {
                                        onEntryClick(entry.routable)
                                    },
                                    onDelete = {
                                        onOptionClick(entry)
                                    }
                                )
                            }
                        }
                    }

                    // Only the results branch shows the attribution, as the last list item, so it
                    // scrolls with the entries instead of staying pinned.
                    item {
                        AttributionItem()
                    }
                }
            } else {
                // Every non-results content maps to an explanation block. In landscape the block
                // sits in a scrollable lazy list because the height is short there. In portrait a
                // column places it by an animated vertical bias.
                val content = getCenterInfoContent(it)
                val config = LocalConfiguration.current
                if (config.inLandscape) {
                    // Passing the outer Column scope lets the landscape list use weight(1f) in the
                    // sheet's column.
                    CenterInfoLandscape(this@Column, content)
                } else {
                    CenterInfoPortrait(content)
                }
            }
        }
    }
}

/**
 * Maps each info content to a shared ColumnScope block. Results is drawn by the caller, so the
 * else branch only returns an empty block and never shows anything visible.
 */
@Composable
private fun getCenterInfoContent(content: SearchBottomSheetViewModel.UiState.Content): @Composable (ColumnScope.() -> Unit) {
    return when (content) {
        SearchBottomSheetViewModel.UiState.Content.QueryTooShort -> {
            ComposableSingletonsSearchBottomSheetKt.tooShortExplanation
        }

        SearchBottomSheetViewModel.UiState.Content.NoResult -> {
            ComposableSingletonsSearchBottomSheetKt.noResultExplanation
        }

        SearchBottomSheetViewModel.UiState.Content.Offline -> {
            ComposableSingletonsSearchBottomSheetKt.offlineExplanation
        }

        SearchBottomSheetViewModel.UiState.Content.NavigationExplanation -> {
            ComposableSingletonsSearchBottomSheetKt.navigationExplanation
        }

        else -> {
            {} // Empty lambda for other cases
        }
    }
}

@Composable
private fun CenterInfoPortrait(content: @Composable (ColumnScope.() -> Unit)) {
    // While the keyboard is visible, the content moves to the top instead of being vertically centred.
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // A bias of 0 pins the content to the top and 0.5 centres it. Both the bias and the top
    // padding animate over 300 ms, so the block glides as the keyboard opens or closes.
    val bias by animateFloatAsState(
        targetValue = if (isImeVisible) 0f else 0.5f,
        animationSpec = tween(durationMillis = 300),
        label = "contentVerticalBias"
    )
    val topPadding by animateDpAsState(
        targetValue = if (isImeVisible) PrimitiveSizes.contentSpacingXL else PrimitiveSizes.contentSpacingM,
        animationSpec = tween(durationMillis = 300),
        label = "contentTopPadding"
    )
    // The bias arrangement needs fillMaxSize: without spare height there is no free space to
    // distribute, and the bias has no effect.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = PrimitiveSizes.contentSpacingXL,
                top = topPadding,
                end = PrimitiveSizes.contentSpacingXL,
                bottom = PrimitiveSizes.contentSpacing3XL
            ),
        verticalArrangement = verticalBiasArrangement(bias),
        horizontalAlignment = Alignment.Start
    ) {
       // The block runs in this Column's scope, so its own alignment and weight modifiers refer to
       // this column.
       content()
    }
}

/**
 * Stacks the children without gaps and offsets the whole group by bias times the free space.
 * Example: totalSize 1000 and sizes [200, 100] leave 700 free, so at bias 0.5 the positions are
 * 350 and 550, and at bias 0 they are 0 and 200.
 */
private fun verticalBiasArrangement(bias: Float): Arrangement.Vertical =
    object : Arrangement.Vertical {
        override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) {
            val usedSize = sizes.sum()
            // If the children are taller than the container, the free space is clamped to 0 so the
            // stack starts at the top instead of above it.
            var y = ((totalSize - usedSize).coerceAtLeast(0) * bias).roundToInt()
            sizes.forEachIndexed { index, size ->
                outPositions[index] = y
                y += size
            }
        }
    }

/**
 * Wraps the block in a single-item lazy list so tall content can scroll in the short landscape
 * height. The outer scope supplies weight(1f) so the list fills the rest of the sheet's column.
 */
@Composable
private fun CenterInfoLandscape(
    columnScope: ColumnScope,
    content: @Composable (ColumnScope.() -> Unit)
) {
    LazyColumn(
        modifier = with(columnScope) {
            Modifier
                .padding(
                    start = PrimitiveSizes.contentSpacingL,
                    top = PrimitiveSizes.contentSpacingL,
                    end = PrimitiveSizes.contentSpacingL
                )
                .weight(1f)
        },
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        content = remember<LazyListScope.() -> Unit>(columnScope, content) {
            {
                // The block is invoked with the outer Column scope, not a lazy item scope, because
                // its type is a ColumnScope extension.
                item { content(columnScope) }
            }
        }
    )
}

/**
 * Shared layout for the simple info states: a 64 dp icon over a bold title and a body description,
 * all centred horizontally in the column.
 */
@Composable
internal fun GenericExplanation(
    title: String,
    description: String,
    iconRes: Int
) {
    Column(
        modifier = Modifier.padding(vertical = PrimitiveSizes.contentSpacingL),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = Typography.extraLargeBold,
            color = PrimitiveColors.grey100
        )
        Text(
            text = description,
            textAlign = TextAlign.Center,
            style = Typography.body,
            color = PrimitiveColors.grey100
        )
    }
}

// Navigation explanation block: an image, two texts and a button that opens the NUNAV page in a web view.
@Composable
internal fun NavigationExplanation() {
    // The padding and spacing match GenericExplanation, so this block lines up with the other info
    // states. It differs by having a wider image and a button.
    Column(
        modifier = Modifier.padding(vertical = PrimitiveSizes.contentSpacingL),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
    ) {
        // The image width is capped at 140 dp in landscape and 354 dp in portrait. FillWidth
        // scales the height with that width.
        Image(
            modifier = Modifier
                .widthIn(max = if (LocalConfiguration.current.inLandscape) 140.dp else 354.dp),
            painter = painterResource(id = R.drawable.search_explanation),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
        )

        Text(
            text = stringResource(id = R.string.search_explanation_title),
            style = Typography.extraLargeBold,
            color = PrimitiveColors.grey100,
            textAlign = TextAlign.Center,
        )

        Text(
            text = stringResource(id = R.string.search_explanation_content),
            style = Typography.body,
            color = PrimitiveColors.grey100,
            textAlign = TextAlign.Center,
        )

        // The context comes from the composition, which the activity launch below needs.
        val context = LocalContext.current
        RichButton(
            text = stringResource(id = R.string.learn_more),
            size = RichButton.Size.Small,
            backgroundColor = PrimitiveColors.grey10010,
            contentColor = PrimitiveColors.grey100,
            onClick = remember(context) {
                {
                    val title = context.getString(R.string.nunav)
                    val url = context.getString(R.string.url_nunav)
                    WebViewActivity.show(context, url, title)
                }
            }
        )
    }
}

// Search input row: the search icon, the text field, and the trailing
// clear or loading button that depends on the current UI state.
@Composable
fun SearchInput(
    state: SearchBottomSheetViewModel.UiState,
    onQueryChange: (String?) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null query is shown as an empty field. Each edit passes the raw text to onQueryChange, so
    // the field always reflects the state's query, never a local copy.
    val query = state.query
    // Focus is tracked locally only to draw the green border around the pill while the field is
    // focused.
    var isFocused by remember { mutableStateOf(false) }
    Column(
        modifier = modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // applyIf comes before background, so the border is drawn only when focused and sits on
        // the same circular outline as the background.
        Row(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .fillMaxWidth()
                .applyIf(
                    condition = isFocused
                ) {
                    border(
                        width = 2.dp,
                        color = PrimitiveColors.green500,
                        shape = CircleShape
                    )
                }
                .background(
                    color = PrimitiveColors.grey100,
                    shape = CircleShape
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,

            ) {

            Image(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = PrimitiveSizes.contentSpacingM)
                    .size(size = 24.dp)
                    .align(alignment = Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(color = PrimitiveColors.grey900)
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
            // The field is transparent and has no indicator lines, so the pill background and
            // border behind it show through. weight(1f) gives it the width between the icon and
            // the trailing button.
            TextField(
                value = query.orEmpty(),
                onValueChange = { onQueryChange(it) },
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(weight = 1f)
                    .offset(x = (-PrimitiveSizes.contentSpacingM))
                    .onFocusChanged {
                        isFocused = it.isFocused
                    },
                textStyle = TextStyle.Default.copy(
                    color = PrimitiveColors.grey900,
                    fontSize = PrimitiveTextUnits.large,
                    lineHeight = 23.sp
                ),
                placeholder = {
                    Text(text = stringResource(R.string.search_placeholder))
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = PrimitiveColors.grey900,
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
            val rightButtonState = getRightButtonState(state)
            // The trailing slot cross-fades between spinner, clear icon and nothing whenever the
            // derived button state changes.
            AnimatedContent(
                targetState = rightButtonState,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                }
            ) {
                // The 48 dp box is clipped to a circle before clickable, so the ripple stays
                // inside the circle. The box is clickable only in the CLEAR state.
                Box(
                    modifier = Modifier
                        .padding(end = PrimitiveSizes.contentSpacingS)
                        .size(48.dp)
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .applyIf(condition = it == RightButtonState.CLEAR) {
                            clickable(
                                interactionSource = remember {
                                    MutableInteractionSource()
                                },
                                indication = ripple(
                                    color = PrimitiveColors.grey900
                                ),
                                onClick = {
                                    // Clearing resets the query to null
                                    onQueryChange(null)
                                }
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // LOADING shows a spinner, CLEAR an icon, and NONE an empty but still 48 dp
                    // box, so the field width stays the same across states.
                    when (it) {
                        RightButtonState.LOADING -> {
                            CircularProgressIndicator(
                                modifier = Modifier.Companion.size(24.dp),
                                color = PrimitiveColors.grey900,
                                strokeWidth = 2.dp
                            )
                        }
                        RightButtonState.CLEAR -> {
                            Image(
                                painter = painterResource(R.drawable.ic_input_clear),
                                contentDescription = null,
                                modifier = Modifier.Companion.size(24.dp),
                                colorFilter = ColorFilter.tint(PrimitiveColors.grey900)
                            )
                        }
                        RightButtonState.NONE -> {}
                    }
                }
            }
        }
    }
}

/**
 * Loading wins over the query. A query of "Test" while loading shows the spinner, as in
 * SearchInputPreview. A null, empty or whitespace-only query shows nothing, and any other text
 * shows the clear button.
 */
private fun getRightButtonState(readableEntries: SearchBottomSheetViewModel.UiState): RightButtonState {
    return when {
        readableEntries.loading -> RightButtonState.LOADING
        readableEntries.query.isNullOrBlank() -> RightButtonState.NONE
        else -> RightButtonState.CLEAR
    }
}

@Composable
fun HistoryItem(
    historyEntry: SearchBottomSheetViewModel.UiState.Entry.HistoryEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onDelete: () -> Unit = {}
) {
    // History rows pass a delete icon and onDelete, so they get the trailing circle button. They
    // pass no icon label, so they use the 48 dp layout.
    Item(
        historyEntry.title,
        R.drawable.ic_history_entry,
        onClick,
        modifier,
        R.drawable.ic_history_entry_delete,
        onDelete,
        historyEntry.subTitle
    )
}

@Composable
fun SearchItem(
    searchEntry: SearchBottomSheetViewModel.UiState.Entry.SearchEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    // not used by search entries; they have no trailing action
    onDelete: () -> Unit = {}
) {
    // Search rows pass the distance as the icon label, which selects the 64 dp layout. They pass
    // no trailing icon, so no action button is drawn.
    Item(
        searchEntry.title,
        R.drawable.ic_search_entry,
        onClick,
        modifier,
        subtitle = searchEntry.subTitle,
        iconLabel = searchEntry.distance
    )
}

@Composable
private fun Item(
    title: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    trailingIconRes: Int? = null,
    onTrailingClick: (() -> Unit)? = null,
    subtitle: String? = null,
    iconLabel: String? = null,
) {
    // With a label, for example "9999 km" under the icon, the icon column is 64 dp wide, otherwise
    // 48 dp. The same value also becomes the row's start padding, so the text always begins just
    // after the icon column.
    val itemHeight = if (iconLabel != null) 64.dp else 48.dp
    // The background and clip use the same rounded shape, so the click ripple stays inside the
    // rounded card. Padding comes after clickable, so the whole card, padding included, responds
    // to taps.
    Box(
        modifier =
            modifier
                .background(PrimitiveColors.grey700, RoundedCornerShape(PrimitiveSizes.contentSpacingL))
                .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
                .clickable { onClick() }
                .padding(
                    start = 0.dp,
                    top = PrimitiveSizes.contentSpacingS,
                    end = PrimitiveSizes.contentSpacingS,
                    bottom = PrimitiveSizes.contentSpacingS,
                ),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Icon column
        Column(
            modifier = Modifier.width(itemHeight),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
            )
            // The label is limited to one line so a long distance string cannot push the icon
            // column past its fixed width.
            if (iconLabel != null) {
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing2XS))
                Text(
                    text = iconLabel,
                    color = PrimitiveColors.grey100,
                    fontSize = PrimitiveTextUnits.extraSmall,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                    maxLines = 1,
                )
            }
        }

        // Text + right area
        Row(
            modifier =
                Modifier.padding(
                    start = itemHeight,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title and subtitle are each cut to one line with an ellipsis, so long names
                // never grow the row.
                Text(
                    text = title,
                    color = PrimitiveColors.grey100,
                    fontSize = PrimitiveTextUnits.large,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 23.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = PrimitiveColors.grey100,
                        fontSize = PrimitiveTextUnits.extraSmall,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // Keeps a gap between the text and the trailing button, or the right edge when there
            // is no button.
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

            // Trailing action (optional): circle button with trailing icon.
            if (trailingIconRes != null && onTrailingClick != null) {
                // A trailing button is drawn only when both its icon and its handler are given.
                // This circle has its own clickable, separate from the card's, so tapping it
                // triggers only onTrailingClick.
                Box(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .background(
                                PrimitiveColors.greyWhite10,
                                CircleShape,
                            ).clip(CircleShape)
                            .clickable { onTrailingClick() },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(trailingIconRes),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun SearchBottomSheetContentPreview() {
    // Four history entries with distinct titles and a non-empty query. The output depends on the
    // content and ids that UiState derives from them.
    val state = SearchBottomSheetViewModel.UiState(
        query = "Test",
        entry = (0..3).map {
            SearchBottomSheetViewModel.UiState.Entry.HistoryEntry(
                title = "History $it",
                subTitle = "Subtitle $it",
                routable = RoutableFactory.create(LatLng(0.0, 0.0), "History $it")
            )
        }.toSet()
    )

    SearchBottomSheetContent(
        uiState = state,
        onQueryChanged = { },
        onEntryClick = { },
        onOptionClick = {}
    )
}

@Preview
@Composable
private fun HistoryItemPreview() {
    // A single history row with a subtitle and the default no-op handlers, showing the trailing
    // delete button.
    HistoryItem(
        historyEntry = SearchBottomSheetViewModel.UiState.Entry.HistoryEntry(
            title = "History 1",
            subTitle = "Subtitle 1",
            routable = RoutableFactory.create(LatLng(0.0, 0.0), "History 1")
        )
    )
}

@Preview
@Composable
private fun SearchItemPreview() {
    // A search row with a long distance label, to check the 64 dp icon column and the one-line
    // label.
    SearchItem(
        searchEntry = SearchBottomSheetViewModel.UiState.Entry.SearchEntry(
            title = "Search 1",
            subTitle = "Subtitle 1",
            distance = "9999 km",
            routable = RoutableFactory.create(LatLng(0.0, 0.0), "History 1")
        )
    )
}

@Preview
@Composable
private fun SearchInputPreview() {
    // Loading together with a non-blank query, to show that the spinner takes the place of the
    // clear button.
    SearchInput(
        state = SearchBottomSheetViewModel.UiState(
            query = "Test",
            loading = true
        ),
        onQueryChange = { }
    )
}

@Preview
@Composable
fun SearchBottomSheetContentEmptyPreview() {
    // No query and no entries. The output depends on the content UiState derives for that case.
    val state = SearchBottomSheetViewModel.UiState(
        entry = emptySet()
    )

    SearchBottomSheetContent(
        uiState = state,
        onQueryChanged = { },
        onEntryClick = { },
        onOptionClick = {}
    )
}

@Preview
@Composable
fun SearchBottomSheetContentQueryTooShortPreview() {
    // A two-letter query with no entries. The info block shown depends on how UiState derives its
    // content.
    val state = SearchBottomSheetViewModel.UiState(
        query = "Te",
        entry = emptySet()
    )

    SearchBottomSheetContent(
        uiState = state,
        onQueryChanged = { },
        onEntryClick = { },
        onOptionClick = {}
    )
}

@Preview
@Composable
fun SearchBottomSheetContentOfflinePreview() {
    // The same two-letter query with connected set to false, to compare against the previous
    // preview.
    val state = SearchBottomSheetViewModel.UiState(
        query = "Te",
        entry = emptySet(),
        connected = false
    )

    SearchBottomSheetContent(
        uiState = state,
        onQueryChanged = { },
        onEntryClick = { },
        onOptionClick = {}
    )
}

/**
 * Source of the map and search data, as the last row of the result list.
 */
@Composable
private fun AttributionItem() {
    // End-aligned small grey text spanning the full width, so it sits at the right edge under the
    // last entry.
    Text(
        text = "© OpenStreetMap contributors",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = PrimitiveSizes.contentSpacingS),
        color = PrimitiveColors.grey400,
        style = Typography.extraSmall,
        textAlign = TextAlign.End,
    )
}
