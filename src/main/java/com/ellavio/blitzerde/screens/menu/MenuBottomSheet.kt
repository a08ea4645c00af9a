/*
 * Builds the main menu as a modal bottom sheet with a header, an optional swipeable news carousel,
 * a grid of five navigation tiles and, in portrait, a row of social media links. MenuBottomSheet
 * drives the sheet from the show flag, reports back presses and every later settle to hidden
 * through onDismiss, and passes the view model's UiState into MenuBottomSheetContent. That
 * stateless content picks a layout by orientation: portrait stacks NewsPager above a two-column
 * MenuGrid built from MenuGridRow, and landscape shows only a three-column lazy grid with no news.
 * News taps are resolved by page index into state.richNews and open WebViewActivity, as do the
 * footer links.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.components.ModalBottomSheet
import com.ellavio.blitzerde.shared.compose.components.blockNestedDragHandoff
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.model.RichNews
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * Width-to-height ratio of a tile in the landscape grid only; portrait tiles use either 1.1 or a
 * stretched height instead.
 */
private const val GRID_ITEM_ASPECT_RATIO = 1.2f

private const val COLUMNS_PORTRAIT = 2
/**
 * Landscape shows one more column than portrait, so the five tiles there form rows of 3 and 2
 * instead of 2, 2 and 1.
 */
private const val COLUMNS_LANDSCAPE = COLUMNS_PORTRAIT + 1

/**
 * In landscape the sheet covers half the screen width instead of the full width.
 */
private const val LANDSCAPE_WIDTH_FRACTION = 0.5f

/**
 * Single blank page that NewsPager shows when handed an empty list, so the pager still has a page
 * to lay out.
 */
private val EmptyPagerItem = PagerItem("", "")

/**
 * Hosts the sheet and bridges the caller's show flag to the ModalBottomSheetState; the caller owns
 * that flag and should set it to false from onDismiss, because nothing here resets it.
 */
@Composable
fun MenuBottomSheet(
    show: Boolean,
    sheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    model: MenuBottomSheetViewModel = viewModel(),
    onDriveCastClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onStatusClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val isVisible = sheetState.isVisible
    // Back is intercepted only while the sheet is visible, and it only reports onDismiss; the
    // sheet itself stays up until show turns false.
    BackHandler(isVisible) { onDismiss() }
    // Restarts whenever show changes; show() and hide() suspend while the sheet animates, so a new
    // value cancels an unfinished animation and starts the opposite one.
    LaunchedEffect(show) {
        if (show) sheetState.show() else sheetState.hide()
    }
    // Keyed on the state object, so a new sheetState starts a fresh collector that again skips its
    // first value. Any settle to Hidden calls onDismiss, whether from a swipe, a tap outside or
    // the hide() above, so onDismiss can also follow a change of show to false.
    LaunchedEffect(sheetState) {
        // Skip the initial value so only later transitions to hidden dismiss the sheet
        snapshotFlow { sheetState.currentValue }
            .drop(1)
            .filter { it == ModalBottomSheetValue.Hidden }
            .collect {
                onDismiss()
            }
    }
    // Every new UiState from the view model recomposes the content with the current news list.
    val uiState by model.state.collectAsState()
    val inLandscape = LocalConfiguration.current.inLandscape
    ModalBottomSheet(
        modifier = modifier
            .applyIf(inLandscape) { statusBarsPadding() }
            .fillMaxWidth(if (inLandscape) LANDSCAPE_WIDTH_FRACTION else 1f),
        state = sheetState,
    ) {
        val context = LocalContext.current
        // News taps open the article's url in WebViewActivity, with its title as the page title.
        val onNewsClick = { news: RichNews ->
            WebViewActivity.show(context, news.url, news.title)
        }
        MenuBottomSheetContent(
            state = uiState,
            onDriveCastClick = onDriveCastClick,
            onSettingsClick = onSettingsClick,
            onHelpClick = onHelpClick,
            onStatusClick = onStatusClick,
            onInfoClick = onInfoClick,
            onNewsClick = onNewsClick,
        )
    }
}

/**
 * Stateless body of the sheet, kept apart from the sheet state and view model so the previews
 * below can render it with a hand-made UiState.
 */
@Composable
fun MenuBottomSheetContent(
    state: MenuBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onDriveCastClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onStatusClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
    onNewsClick: (RichNews) -> Unit = {},
) {
    // Rebuilt on each recomposition from the current lambdas; the list order sets the tile
    // positions in both grids.
    val menuItems = menuItems(onDriveCastClick, onSettingsClick, onHelpClick, onStatusClick, onInfoClick)
    // map keeps order and size, so page i of the pager is always state.richNews[i]; the click
    // lambda below depends on this, and filtering items out here would send taps to the wrong
    // article.
    val pagerItems = state.richNews.map { PagerItem(it.title, it.subtitle, it.imageUrl) }
    val inLandscape = LocalConfiguration.current.inLandscape
    Box(
        modifier = modifier
            .background(PrimitiveColors.grey800)
    ) {
        BottomSheetHandle()
        Column(verticalArrangement = Arrangement.Bottom) {
            // Header row keeps at least 48dp of height and centres the title vertically within it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = PrimitiveSizes.contentSpacingXS + PrimitiveSizes.contentSpacingM,
                        vertical = PrimitiveSizes.contentSpacingS
                    )
                    .heightIn(min = 48.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(text = stringResource(R.string.menu), style = Typography.headlineBold)
            }
            if (inLandscape) {
                // weight(1f) lets the scrollable landscape grid take all height left under the
                // header, since no footer follows it there.
                MenuGridLandscape(menuItems, modifier = Modifier.weight(1f))
            } else {
                // The pager reports a page index, which is mapped back to the matching RichNews
                // here before reaching onNewsClick.
                MenuGridPortrait(pagerItems, { onNewsClick(state.richNews[it]) }, menuItems)
            }
            // The footer appears only in portrait; landscape leaves that space to the grid.
            if (!inLandscape) {
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing3XL))
                SocialMediaFooter(modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingXL))
            }
        }
    }
}

/**
 * With news present, the pager sits on top and the grid takes the remaining height with stretched
 * cells. Without news, the grid gets no weight and its cells keep a fixed 1.1 aspect ratio, so its
 * height comes from its content.
 */
@Composable
private fun ColumnScope.MenuGridPortrait(
    pagerItems: List<PagerItem>,
    onNewsClick: (Int) -> Unit,
    menuItems: List<MenuItem>,
    modifier: Modifier = Modifier,
) {
    val hasPager = pagerItems.isNotEmpty()
    if (hasPager) {
        NewsPager(
            list = pagerItems,
            onNewsClick = onNewsClick
        )
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing3XL))
    }
    // Example: with news, the five items form three rows, and each row gets a third of the height
    // the grid is given.
    MenuGrid(menuItems, modifier.applyIf(hasPager) { weight(1f) }, uniformCellSize = hasPager)
}

/**
 * Always lays items out in COLUMNS_PORTRAIT columns; uniformCellSize makes the rows split the
 * column's height equally instead of sizing to their tiles.
 */
@Composable
private fun MenuGrid(
    menuItems: List<MenuItem>,
    modifier: Modifier = Modifier,
    uniformCellSize: Boolean = true,
) {
    Column(
        modifier = modifier.padding(horizontal = PrimitiveSizes.contentSpacingXL),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {
        // chunked(2) on five items gives rows of 2, 2 and 1.
        menuItems.chunked(COLUMNS_PORTRAIT).forEach { row ->
            MenuGridRow(row, Modifier.applyIf(uniformCellSize) { weight(1f) }, uniformCellSize)
        }
    }
}

/**
 * Every tile gets weight(1f), so the row's width is split evenly between COLUMNS_PORTRAIT cells,
 * and a short row is padded with spacers.
 */
@Composable
private fun MenuGridRow(
    rowItems: List<MenuItem>,
    modifier: Modifier = Modifier,
    uniformCellSize: Boolean = true,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        verticalAlignment = Alignment.Top,
    ) {
        rowItems.forEach {
            // With uniform cells a tile fills its row's height; otherwise its height follows its
            // width through the 1.1 aspect ratio.
            GridItem(
                stringResource(it.text),
                it.iconRes,
                Modifier
                    .weight(1f)
                    .applyIf(!uniformCellSize) { aspectRatio(1.1f) }
                    .applyIf(uniformCellSize) { fillMaxHeight() },
                it.onClick
            )
        }
        // Fill up incomplete rows so every cell keeps the same width
        repeat(COLUMNS_PORTRAIT - rowItems.size) {
            // Example: the last row of five items has one tile, so one weighted Spacer takes the
            // second column and the tile stays half-width.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Lazy grid so the tiles can scroll when the landscape sheet is short; its nested drag handling is
 * left to blockNestedDragHandoff.
 */
@Composable
private fun MenuGridLandscape(
    menuItems: List<MenuItem>,
    modifier: Modifier = Modifier,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(COLUMNS_LANDSCAPE),
        modifier = modifier.blockNestedDragHandoff(),
        contentPadding = PaddingValues(horizontal = PrimitiveSizes.contentSpacingXL),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {
        items(menuItems) { item ->
            GridItem(
                stringResource(item.text),
                item.iconRes,
                Modifier.aspectRatio(GRID_ITEM_ASPECT_RATIO),
                item.onClick
            )
        }
    }
}

/**
 * Carousel of news cards with a dot indicator; onNewsClick receives the index of the tapped page
 * in list.
 */
@Composable
private fun NewsPager(
    list: List<PagerItem>,
    onNewsClick: (Int) -> Unit = {},
) {
    // An empty list still gets one blank page, but the whole column is faded to alpha 0; alpha
    // does not change layout, so the pager keeps its space.
    val useDefault = list.isEmpty()
    val pagerItems = list.ifEmpty { listOf(EmptyPagerItem) }
    val pagerState = rememberPagerState { pagerItems.size }
    // Animates between 0 and 1, so the carousel fades in when news first arrives and fades out if
    // it empties.
    val alpha = animateFloatAsState(targetValue = if (!useDefault) 1f else 0f)
    Column(
        modifier = Modifier.alpha(alpha.value),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier,
            pageSpacing = PrimitiveSizes.contentSpacingS,
            contentPadding = PaddingValues(horizontal =  PrimitiveSizes.contentSpacingXL),
        ) {
            // it is the page index, passed on unchanged as the news index.
            PagerCard(
                item = pagerItems[it],
                onClick = { onNewsClick(it) }
            )
        }
        // The indicator is faded out for zero or one item, where there is nothing to page through,
        // but it keeps its height.
        val indicatorAlpha = animateFloatAsState(targetValue = if (list.size > 1) 1f else 0f)
        PageIndicator(
            currentPage = pagerState.currentPage,
            pageCount = list.size,
            selectedColor = PrimitiveColors.grey400,
            unselectedColor = PrimitiveColors.grey600,
            modifier = Modifier
                .alpha(indicatorAlpha.value)
                .align(Alignment.CenterHorizontally)
                .padding(top = PrimitiveSizes.contentSpacingM)
        )
    }
}

/**
 * The card's height comes from the text column; the image only fills the box behind it and is
 * cropped to fit.
 */
@Composable
private fun PagerCard(
    item: PagerItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingM))
            .clickable(onClick = onClick),
    ) {
        val context = LocalContext.current
        val request = ImageRequest.Builder(context)
            .data(item.imageUrl)
            .crossfade(true)
            .build()
        // The placeholder drawable is shown while loading, on a load error and when imageUrl is
        // null; failures are also logged with the URL.
        AsyncImage(
            model = request,
            contentDescription = "News Image",
            modifier = Modifier.matchParentSize(),
            placeholder = painterResource(R.drawable.ic_news_placeholder),
            error = painterResource(R.drawable.ic_news_placeholder),
            fallback = painterResource(R.drawable.ic_news_placeholder),
            onError = {
                AppLogger.e { "News image failed to load -> [${item.imageUrl}]" }
            },
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keeps the title and subtitle clear of the card's top edge on top of the 16dp
            // padding.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = item.title,
                color = PrimitiveColors.grey100,
                style = Typography.bodyBold,
                maxLines = 1
            )
            // One line only; basicMarquee scrolls the subtitle sideways when it is longer than the
            // card.
            Text(
                text = item.description,
                modifier = Modifier.basicMarquee(),
                color = PrimitiveColors.grey100,
                style = Typography.body,
                maxLines = 1
            )
        }
    }
}

/**
 * Pill-shaped bar rounded only on its end corners, so its start edge meets the sheet's start edge;
 * it wraps its content rather than filling the width.
 */
@Composable
private fun SocialMediaFooter(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .background(
                PrimitiveColors.green800,
                RoundedCornerShape(
                    topEnd = PrimitiveSizes.contentSpacingXL,
                    bottomEnd = PrimitiveSizes.contentSpacingXL
                )
            )
            .padding(horizontal = PrimitiveSizes.contentSpacingXL),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.follow_us),
            color = PrimitiveColors.grey100,
            style = Typography.extraSmall
        )
        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
        val context = LocalContext.current
        IconButton(
            painter = painterResource(id = R.drawable.ic_instagram),
            containerColor = Color.Transparent,
            contentColor = PrimitiveColors.grey100,
            onClick = {
                WebViewActivity.show(context, context.getString(R.string.url_instagram), "Instagram")
            },
        )
        IconButton(
            painter = painterResource(id = R.drawable.ic_facebook),
            containerColor = Color.Transparent,
            contentColor = PrimitiveColors.grey100,
            onClick = {
                WebViewActivity.show(context, context.getString(R.string.url_facebook), "Facebook")
            },
        )
    }
}

@Preview
@Composable
fun SocialMediaFooterPreview() {
    SocialMediaFooter()
}

/**
 * Draws pageCount dots in a centred row; the selected one widens from 12dp to 36dp with an
 * animation, and CircleShape turns it into a pill.
 */
@Composable
fun PageIndicator(
    currentPage: Int,
    pageCount: Int,
    selectedColor: Color,
    unselectedColor: Color,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Each index makes its own animateDpAsState call in a fixed order, so every dot animates
        // its width on its own when currentPage changes.
        for (i in 0 until pageCount) {
            val selected = i == currentPage
            val animSize = animateDpAsState(targetValue = if (selected) 36.dp else 12.dp)
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(width = animSize.value, height = 12.dp)
                    .background(
                        color = if (selected) selectedColor else unselectedColor,
                        shape = CircleShape
                    )
            )
        }
    }
}

/**
 * Tile with a tinted icon above up to two lines of centred label; the label doubles as the icon's
 * content description.
 */
@Composable
fun GridItem(
    text: String,
    iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = PrimitiveColors.greyWhite
    Column(
        modifier = modifier
            .background(
                color = PrimitiveColors.grey700,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL)
            )
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = rippleColor),
                onClick = onClick
            )
            .padding(PrimitiveSizes.contentSpacingM),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = text,
            modifier = Modifier.size(32.dp),
            colorFilter = ColorFilter.tint(PrimitiveColors.grey100)
        )
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXS))
        Text(
            text = text,
            color = PrimitiveColors.grey100,
            style = Typography.bodyBold,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

@Preview
@Composable
fun MenuBottomSheetContentWithoutNewsPreview() {
    // No news: the pager is left out and the portrait tiles use the 1.1 aspect ratio.
    val uiState = MenuBottomSheetViewModel.UiState(emptyList())
    MenuBottomSheetContent(uiState)
}

@Preview
@Composable
fun MenuBottomSheetContentWithOneNewsPreview() {
    // A single news item shows one card with the page indicator faded out.
    val uiState = MenuBottomSheetViewModel.UiState(listOf(RichNews("Title", "URL", "Subtitle", null)))
    MenuBottomSheetContent(uiState)
}

@Preview
@Composable
fun MenuBottomSheetContentWithMultipleNewsPreview() {
    val news = RichNews("Title", "URL", "Subtitle", null)
    // Three items make the indicator visible with three dots.
    val uiState = MenuBottomSheetViewModel.UiState(listOf(news, news, news))
    MenuBottomSheetContent(uiState)
}

@Preview(device = Devices.AUTOMOTIVE_1024p, widthDp = 720, heightDp = 360)
@Composable
fun MenuBottomSheetContentLandscapePreview() {
    // The news item has no effect here, because the landscape layout never shows the pager.
    val news = RichNews("Title", "www.news.example", "Subtitle", null)
    val uiState = MenuBottomSheetViewModel.UiState(listOf(news))
    MenuBottomSheetContent(uiState)
}

@Preview(device = Devices.AUTOMOTIVE_1024p, widthDp = 720, heightDp = 360)
@Composable
fun MenuBottomSheetContentWithoutPagerLandscapePreview() {
    val uiState = MenuBottomSheetViewModel.UiState(emptyList())
    MenuBottomSheetContent(uiState)
}

/**
 * Five fixed entries, each binding a label, an icon and its click lambda; the order here is the
 * order in both grids.
 */
private fun menuItems(
    onDriveCastClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onHelpClick: () -> Unit,
    onStatusClick: () -> Unit,
    onInfoClick: () -> Unit
) = listOf(
    MenuItem(R.string.drivecast, R.drawable.ic_drivecast_map_enabled, onDriveCastClick),
    MenuItem(R.string.drawer_navigation_settings, R.drawable.ic_settings, onSettingsClick),
    MenuItem(R.string.drawer_help, R.drawable.ic_help, onHelpClick),
    MenuItem(R.string.drawer_start_status, R.drawable.ic_status, onStatusClick),
    MenuItem(R.string.drawer_info, R.drawable.ic_info, onInfoClick)
)
