/*
 * Builds a search bottom sheet. A stateful entry point collects UiState from
 * SearchBottomSheetViewModel, pushes an externally supplied query into it once per distinct value,
 * and hands the state and callbacks to stateless composables. Those composables lay out a handle,
 * a pill-shaped search field and a lazy list of history and search entries, followed by a
 * ShowFullMap item. Typing and the clear button both report text through onQueryChanged, and the
 * field only displays state.query, so the view model's state is the single source of the text.
 * Tapping a row passes its routable to onEntryClick, while a history row's delete button passes
 * the whole entry to onOptionClick.
 */
package com.ellavio.blitzerde.screens.map.search

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

/**
 * Stateful overload that wires the view model into the stateless SearchBottomSheet; query is
 * optional search text supplied by the caller.
 */
@Composable
fun SearchBottomSheet(
    onEntryClick: (Routable) -> Unit,
    viewModel: SearchBottomSheetViewModel = viewModel(),
    query: String? = null,
) {
    // Both flags use rememberSaveable so they survive recreation. Without them, returning with the
    // same query would call onQueryChanged again and replace whatever query the view model holds
    // by then.
    var queryApplied by rememberSaveable { mutableStateOf(false) }
    var appliedQuery by rememberSaveable { mutableStateOf<String?>(null) }
    // Keyed on query, so the effect runs on first composition and again each time the caller
    // passes a different value.
    LaunchedEffect(query) {
        // The queryApplied clause is needed for the first run. appliedQuery starts as null, so a
        // null query would otherwise look already applied. Example: the first run with null pushes
        // null and sets queryApplied; a later run with null is skipped; a run with "A30" pushes
        // it.
        if (!queryApplied || appliedQuery != query) {
            viewModel.onQueryChanged(query)
            appliedQuery = query
            queryApplied = true
        }
    }

    // Each new value from the view model's state flow triggers a recomposition with the latest
    // UiState.
    val state by viewModel.state.collectAsState()

    SearchBottomSheet(
        uiState = state,
        onQueryChanged = viewModel::onQueryChanged,
        onEntryClick = onEntryClick,
        onOptionClick = viewModel::onOptionClick,
    )
}

/**
 * Stateless overload that depends only on uiState and callbacks, which lets previews drive the
 * sheet without a view model.
 */
@Composable
fun SearchBottomSheet(
    uiState: SearchBottomSheetViewModel.UiState,
    onQueryChanged: (String) -> Unit,
    onEntryClick: (Routable) -> Unit,
    onOptionClick: (SearchBottomSheetViewModel.UiState.Entry) -> Unit,
) {
    // Caps the sheet at 90% of the maximum height its parent allows.
    Box(
        modifier = Modifier.fillMaxHeight(0.9f),
        contentAlignment = Alignment.TopStart
    ) {
        SearchBottomSheetContent(
            uiState = uiState,
            onQueryChanged = onQueryChanged,
            onEntryClick = onEntryClick,
            onOptionClick = onOptionClick
        )
    }
}

/**
 * Stacks the handle, the input and the result list top to bottom on a grey900 background that
 * fills the given space.
 */
@Composable
fun SearchBottomSheetContent(
    uiState: SearchBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onQueryChanged: (String) -> Unit,
    onEntryClick: (Routable) -> Unit,
    onOptionClick: (SearchBottomSheetViewModel.UiState.Entry) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(PrimitiveColors.grey900),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetHandle()

        SearchInput(
            state = uiState,
            onQueryChange = onQueryChanged
        )
        // The entries come as a Set, and converting them to a list gives the index access that
        // items(count) and the key lambda need; row order follows the set's iteration order.
        val entriesToShow = uiState.entry.toList()
        // weight(1f) gives the list only the height left below the input, so it scrolls inside the
        // sheet instead of growing past it. It has no bottom padding.
        LazyColumn(
            modifier = Modifier
                .padding(
                    start = PrimitiveSizes.contentSpacingL,
                    top = PrimitiveSizes.contentSpacingL,
                    end = PrimitiveSizes.contentSpacingL
                )
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM)
        ) {
            // Keys come from entry.id and must be unique within the list, or LazyColumn fails. The
            // stable key is also what lets animateItem follow an entry across state updates to
            // animate inserts, removals and moves.
            items(
                count = entriesToShow.size,
                key = { index -> entriesToShow[index].id }
            ) { index ->
                val modifier = Modifier.animateItem()
                // Chooses the row by entry subtype. Both row kinds send their routable to
                // onEntryClick, and a history row's delete button sends the entry itself to
                // onOptionClick.
                when (val entry = entriesToShow[index]) {
                    is SearchBottomSheetViewModel.UiState.Entry.HistoryEntry ->
                        HistoryItem(
                            modifier = modifier,
                            historyEntry = entry,
                            onClick = { onEntryClick(entry.routable) },
                            onDeleteClick = { onOptionClick(entry) },
                        )

                    is SearchBottomSheetViewModel.UiState.Entry.SearchEntry -> {
                        // Header above the first of several search results
                        val isFirst = index == 0
                        // The header appears only when the first list item is a search entry and
                        // the list holds more than one entry of any kind. Example: a single search
                        // result gets no header; a search result followed by a history entry does.
                        if (entriesToShow.size > 1 && isFirst) {
                            Text(
                                text = "Suchergebnisse",
                                color = PrimitiveColors.grey100,
                                fontSize = PrimitiveTextUnits.base,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 21.sp,
                                modifier = Modifier.padding(
                                    bottom = PrimitiveSizes.contentSpacingM
                                )
                            )
                        }
                        SearchItem(
                            modifier = modifier,
                            searchEntry = entry,
                            onClick = { onEntryClick(entry.routable) },
                            onSecondaryClick = { onOptionClick(entry) },
                        )
                    }
                }
            }
            // A trailing item without a key, appended after all entries, so it is shown even when
            // the entry set is empty.
            item {
                ShowFullMap()
            }
        }
    }
}

/**
 * A controlled text field: its value always comes from state.query, so typed text appears only
 * after onQueryChange feeds it back into state.
 */
@Composable
fun SearchInput(
    state: SearchBottomSheetViewModel.UiState,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null query shows as an empty field, which makes the placeholder visible.
    val query = state.query ?: ""

    Column(
        modifier = modifier.padding(
            horizontal = 24.dp,
            vertical = 8.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The pill background wraps the icon, the field and the right button, with a minimum
        // height of 48dp.
        Row(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .fillMaxWidth()
                .background(
                    color = PrimitiveColors.grey100,
                    shape = RoundedCornerShape(32.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = PrimitiveSizes.contentSpacingM)
                    .size(24.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(PrimitiveColors.grey900)
            )
            Spacer(
                modifier = Modifier.width(
                    width = PrimitiveSizes.contentSpacingS
                )
            )
            // The negative offset pulls the field left toward the search icon. offset moves the
            // drawing without changing layout size, so the field still fills its weighted slot.
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f)
                    .offset(x = -PrimitiveSizes.contentSpacingM),
                textStyle = TextStyle.Default.copy(
                    color = PrimitiveColors.grey900,
                    fontSize = PrimitiveTextUnits.large,
                    lineHeight = 23.sp,
                ),
                placeholder = {
                    Text(
                        text = "Suche nach Blitzern",
                        color = PrimitiveColors.grey900,
                        fontSize = PrimitiveTextUnits.large,
                        lineHeight = 23.sp,
                    )
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = PrimitiveColors.grey900,
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )

            // Recomputed on every recomposition; AnimatedContent cross-fades only when the enum
            // value actually changes.
            val rightButtonState = getRightButtonState(state)
            AnimatedContent(
                targetState = rightButtonState,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                }
            ) { state ->
                Box(
                    modifier = Modifier
                        .padding(end = PrimitiveSizes.contentSpacingS)
                        .size(48.dp)
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .applyIf(
                            state == RightButtonState.CLEAR,
                            modifier = {
                                clickable { onQueryChange("") }
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Here state is the AnimatedContent lambda's RightButtonState, which shadows
                    // the UiState parameter. The box is clickable only for CLEAR, where it sends
                    // "" through onQueryChange. For NONE the empty 48dp box still takes its place,
                    // so the field's width does not jump.
                    when (state) {
                        RightButtonState.NONE -> {}
                        RightButtonState.CLEAR -> {
                            Image(
                                painter = painterResource(R.drawable.ic_input_clear),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                colorFilter = ColorFilter.tint(PrimitiveColors.grey900)
                            )
                        }

                        RightButtonState.LOADING -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = PrimitiveColors.grey900,
                                strokeWidth = 2.dp
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loading has priority over the query. Examples: loading with query "x" gives LOADING; not loading
 * with null or "   " gives NONE; not loading with "x" gives CLEAR.
 */
private fun getRightButtonState(uiState: SearchBottomSheetViewModel.UiState): RightButtonState {
    val query = uiState.query
    return when {
        uiState.loading -> RightButtonState.LOADING
        query == null || query.isBlank() -> RightButtonState.NONE
        else -> RightButtonState.CLEAR
    }
}

/**
 * Shows a history entry with a history icon and a delete button that calls onDeleteClick. There is
 * no distance, so the leading column is 48dp wide.
 */
@Composable
fun HistoryItem(
    historyEntry: SearchBottomSheetViewModel.UiState.Entry.HistoryEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
) {
    Item(
        title = historyEntry.title,
        subTitle = historyEntry.subTitle,
        distance = null,
        icon = R.drawable.ic_history_entry,
        iconEnd = R.drawable.ic_history_entry_delete,
        onIconEndClick = onDeleteClick,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * Shows a search entry with its distance under the icon. No end icon is passed, so the row has no
 * trailing button.
 */
@Composable
fun SearchItem(
    searchEntry: SearchBottomSheetViewModel.UiState.Entry.SearchEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
) {
    Item(
        title = searchEntry.title,
        subTitle = searchEntry.subTitle,
        distance = searchEntry.distance,
        icon = R.drawable.ic_search_entry,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * Shared row layout. A Box overlays a fixed-width leading column (icon and optional distance) with
 * a content row. The row is padded at the start by that same width, so the two never overlap.
 */
@Composable
private fun Item(
    title: String,
    icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconEnd: Int? = null,
    onIconEndClick: (() -> Unit)? = null,
    subTitle: String? = null,
    distance: String? = null,
) {
    // Despite its name, this value is used as the width of the leading column and as the start
    // padding of the content row. Example: distance "9999 km" gives 64dp, and null gives 48dp.
    val distanceViewHeight = if (distance != null) 64.dp else 48.dp
    // Modifier order matters: the background and clip come before clickable, so the ripple stays
    // inside the rounded card, and the padding comes after clickable, so the padded area is still
    // tappable. There is no start padding because the leading column provides the indent.
    Box(
        modifier = modifier
            .background(
                color = PrimitiveColors.grey700,
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(
                top = PrimitiveSizes.contentSpacingS,
                end = PrimitiveSizes.contentSpacingS,
                bottom = PrimitiveSizes.contentSpacingS,
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        Column(
            modifier = Modifier.Companion.width(distanceViewHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp),
                colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
            )
            // The distance is centered under the icon and limited to one line.
            if (distance != null) {
                Spacer(
                    modifier = Modifier.Companion.height(
                        PrimitiveSizes.contentSpacing2XS
                    )
                )
                Text(
                    text = distance,
                    color = PrimitiveColors.grey100,
                    fontSize = PrimitiveTextUnits.extraSmall,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
        // The content row sits to the right of the leading column and places the text block and
        // the optional end button.
        Row(
            modifier = Modifier.padding(start = distanceViewHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) makes the text block take all the width the spacer and button leave. The
            // end button therefore stays at the right edge, and long titles are cut off with an
            // ellipsis.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = PrimitiveColors.grey100,
                    fontSize = PrimitiveTextUnits.large,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 23.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (subTitle != null) {
                    Text(
                        text = subTitle,
                        color = PrimitiveColors.grey100,
                        fontSize = PrimitiveTextUnits.extraSmall,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(
                modifier = Modifier.Companion.width(
                    PrimitiveSizes.contentSpacingM
                )
            )
            // The end button is drawn only when both an icon and a handler are given. HistoryItem
            // passes both; SearchItem passes neither.
            if (iconEnd != null && onIconEndClick != null) {
                Box(
                    modifier = Modifier.Companion
                        .size(48.dp)
                        .background(
                            color = PrimitiveColors.greyWhite10,
                            shape = CircleShape
                        )
                        .clip(CircleShape)
                        .clickable(onClick = onIconEndClick),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(iconEnd),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(PrimitiveColors.grey100)
                    )
                }
            }
        }
    }
}

/**
 * Preview of a filled list: query "Test" with four history entries whose titles and subtitles
 * differ by index.
 */
@Preview()
@Composable
fun SearchBottomSheetContentPreview() {
    SearchBottomSheetContent(
        uiState = SearchBottomSheetViewModel.UiState(
            query = "Test",
            entry = buildSet {
                // Each iteration builds a distinct HistoryEntry from its index, so the set should
                // hold four rows.
                repeat(4) { count ->
                    add(
                        SearchBottomSheetViewModel.UiState.Entry.HistoryEntry(
                            title = "History $count",
                            subTitle = "Subtitle $count",
                            routable = RoutableFactory.create(
                                LatLng(0.0, 0.0),
                                "History $count"
                            )
                        )
                    )
                }
            }
        ),
        onQueryChanged = {},
        onEntryClick = {},
        onOptionClick = {}
    )
}

/**
 * Preview of the empty state: no query, not loading and no entries, so only the placeholder field
 * and the trailing ShowFullMap item appear.
 */
@Preview
@Composable
fun SearchBottomSheetContentEmptyPreview() {
    SearchBottomSheetContent(
        uiState = SearchBottomSheetViewModel.UiState(
            query = null,
            loading = false,
            entry = setOf()
        ),
        onQueryChanged = {},
        onEntryClick = {},
        onOptionClick = {}
    )
}

/**
 * Preview of a single history row with its delete button and the narrow 48dp leading column.
 */
@Preview(name = "HistoryItem")
@Composable
private fun HistoryItemPreview() {
    HistoryItem(
        historyEntry = SearchBottomSheetViewModel.UiState.Entry.HistoryEntry(
            title = "History 1",
            subTitle = "Subtitle 1",
            routable = RoutableFactory.create(
                LatLng(0.0, 0.0),
                "History 1"
            )
        )
    )
}

/**
 * Preview of a single search row; the distance text selects the wider 64dp leading column.
 */
@Preview(name = "SearchItem")
@Composable
private fun SearchItemPreview() {
    SearchItem(
        searchEntry = SearchBottomSheetViewModel.UiState.Entry.SearchEntry(
            title = "Search 1",
            subTitle = "Subtitle 1",
            distance = "9999 km",
            routable = RoutableFactory.create(
                LatLng(0.0, 0.0),
                "History 1"
            )
        )
    )
}

/**
 * loading is true while a query is present, so the right button shows the spinner rather than the
 * clear icon, because getRightButtonState checks loading first.
 */
@Preview(name = "SearchInput")
@Composable
private fun SearchInputPreview() {
    SearchInput(
        state = SearchBottomSheetViewModel.UiState(
            query = "Test",
            loading = true
        ),
        onQueryChange = {}
    )
}
