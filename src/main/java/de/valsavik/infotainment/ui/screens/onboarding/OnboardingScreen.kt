/*
 * Shows an onboarding flow as a horizontal pager of pages taken from the view model's state. There
 * are two page kinds: image pages and channel list pages. OnboardingScreen collects the state and
 * finishes at once when there are no pages. Otherwise it hands the list to OnboardingContent,
 * which owns the pager state. The page under the pager's current index decides the forward
 * button's label, icon and disclaimer and the optional skip link. The forward button scrolls one
 * page ahead, and on the last page it calls the finish callback. Clicks and the screen lifecycle
 * are reported under the shared SCREEN tag.
 */
package de.valsavik.infotainment.ui.screens.onboarding

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.components.AnimatedNullableVisibility
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ChannelImage
import de.valsavik.infotainment.ui.composables.PreviewConfig
import de.valsavik.infotainment.ui.composables.UnderlinedLinkText
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.composables.LocalDriveCastImageLoader
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric
import kotlinx.coroutines.launch

/**
 * Metric tag shared by ScreenLifecycleMetric and both MetricDispatcher.click calls, so lifecycle
 * and click events are reported under the same screen name.
 */
private const val SCREEN = "OnboardingScreen"

@Composable
fun OnboardingScreen(
    startAtEnd: Boolean,
    modifier: Modifier = Modifier,
    model: OnboardingScreenViewModel = viewModel(),
    onSkipClick: () -> Unit = {},
    onFinishClick: () -> Unit,
) {
    ScreenLifecycleMetric(SCREEN)

    val state by model.state.collectAsState()

    // With an empty list the pager cannot be shown, because OnboardingContent indexes
    // list[currentPage]. LaunchedEffect(Unit) calls onFinishClick once when this branch enters
    // composition and does not repeat it on recomposition.
    if (state.pages.isEmpty()) {
        // Nothing to show, finish the onboarding right away
        LaunchedEffect(Unit) {
            onFinishClick()
        }
    } else {
        OnboardingContent(
            list = state.pages,
            modifier = modifier,
            initialPage = if (startAtEnd) state.pages.size - 1 else 0,
            onSkipClick = onSkipClick,
            onFinishClick = onFinishClick,
        )
    }
}

@Composable
internal fun OnboardingContent(
    list: List<OnboardingScreenViewModel.UiState.Page>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    onSkipClick: () -> Unit = {},
    onFinishClick: () -> Unit,
) {
    // initialPage is only used when the state is first remembered, so a later change of startAtEnd
    // does not move an existing pager. The pageCount lambda reads list.size each time, so it
    // follows the list passed on the latest composition.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { list.size },
    )

    // The page at currentPage drives the button strip and the skip link below. currentPage
    // switches to a neighbour once a swipe passes roughly half a page, so these controls can
    // change before the scroll settles.
    val page = list[pagerState.currentPage]

    // Box is used so the skip link can be drawn over the top-end corner of the column; as a later
    // child it sits above the pager content.
    Box {
        Column(
            modifier = modifier
                .background(PrimitiveColors.grey800)
                .fillMaxSize()
                .blockClick(),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // The column is arranged to the bottom, and the weighted pager fills the space between
            // this top spacer and the button area.
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing4XL))

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = PrimitiveSizes.contentSpacingL, end = PrimitiveSizes.contentSpacingL),
            ) { pageIndex ->
                when (val item = list[pageIndex]) {
                    is OnboardingScreenViewModel.UiState.Page.DefaultPage ->
                        DefaultPageScreen(item)
                    is OnboardingScreenViewModel.UiState.Page.ChannelPage ->
                        ChannelPageScreen(item)
                }
            }

            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
            ) {
                // pageCount comes from the pager state, so the number of dots matches the pager's
                // list.size lambda.
                PageIndicator(
                    currentPage = pagerState.currentPage,
                    pageCount = pagerState.pageCount,
                    activeColor = MaterialTheme.colors.primary,
                    inactiveColor = Color(0xFF3A3A3A),
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(Modifier.height(32.dp))

                // The scope belongs to this composition, so a scroll animation still running when
                // the screen leaves composition is cancelled with it.
                val onboardingScope = rememberCoroutineScope()
                // Maps the icon key sent with the page to a drawable
                val forwardIcon = when (page.nextButtonIcon) {
                    "arrow_right" -> R.drawable.ic_onboarding_next
                    "rocket" -> R.drawable.ic_drivecast_rocket
                    else -> null
                }
                ButtonStrip(
                    icon = forwardIcon,
                    label = page.nextButtonLabel,
                    disclaimer = page.disclaimer,
                    onClick = {
                        if (pagerState.canScrollForward) {
                            MetricDispatcher.click(SCREEN, "next")
                            // currentPage is read when the coroutine runs. A click made while a
                            // swipe is settling therefore targets the page after whichever page is
                            // current at that moment.
                            onboardingScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                        } else {
                            MetricDispatcher.click(SCREEN, "activate")
                            onFinishClick()
                        }
                    },
                )

            }
        }

        AnimatedNullableVisibility(
            value = page.skipButtonLabel,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(PrimitiveSizes.contentSpacingS),
        ) {
            // Only the skip link is clickable here and calls onSkipClick. It is shown only while
            // the current page has a non-null skipButtonLabel, which the content lambda receives
            // as it.
            UnderlinedLinkText(it, modifier = Modifier.clickable(onClick = onSkipClick), textAlign = TextAlign.Center)
        }
    }
}

@Composable
private fun DefaultPageScreen(
    page: OnboardingScreenViewModel.UiState.Page.DefaultPage,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing3XL),
    ) {
        item {
            Spacer(Modifier.height(PrimitiveSizes.contentSpacingS))

            Text(
                text = page.title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = Typography.headlineBold,
            )
        }

        item {
            // Both the loading and error slots are empty, so while the image loads or after it
            // fails the 300 dp area stays blank without any placeholder. The page keeps the same
            // layout either way.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(page.imageId)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                imageLoader = LocalDriveCastImageLoader.current,
                modifier = Modifier
                    .height(300.dp)
                    .fillMaxWidth(),
                loading = {},
                error = {},
                contentScale = ContentScale.Fit,
            )
        }

        // The description item is added only when the description is non-null, so the lazy list
        // has one item fewer without it.
        page.description?.let { description ->
            item {
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    color = PrimitiveColors.grey100,
                    textAlign = TextAlign.Center,
                    style = Typography.small,
                )
            }
        }

        item {
        }
    }
}

@Composable
fun PageIndicator(
    currentPage: Int,
    pageCount: Int,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Draws one pill per page. The current page's pill animates to 36 dp wide and the others
        // to 12 dp, all 12 dp tall. With pageCount 0 the row is empty.
        repeat(pageCount) { index ->
            val width by animateDpAsState(if (index == currentPage) 36.dp else 12.dp)
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(width = width, height = 12.dp)
                    .background(
                        color = if (index == currentPage) activeColor else inactiveColor,
                        shape = CircleShape
                    )
            )
        }
    }
}

@Composable
private fun ChannelPageScreen(
    page: OnboardingScreenViewModel.UiState.Page.ChannelPage,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing3XL),
    ) {
        item {
            Spacer(Modifier.height(PrimitiveSizes.contentSpacingS))

            Text(
                text = page.title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = Typography.headlineBold,
            )
        }

        item {
            Column(
                modifier = Modifier.heightIn(min = 300.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                page.channels.forEach { entry ->
                    ChannelEntry(entry)
                    // Each entry is compared by equality with the last entry, so the spacer goes
                    // between entries but is left out after the last one and after any entry equal
                    // to it.
                    if (entry != page.channels.last()) {
                        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
                    }
                }
            }
        }

        item {
            // In channel pages the description shares an item with the trailing spacer. The spacer
            // is added even when there is no description.
            page.description?.let { description ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = description,
                        modifier = Modifier.fillMaxWidth(),
                        color = PrimitiveColors.grey100,
                        textAlign = TextAlign.Center,
                        style = Typography.small,
                    )
                }
            }

            // This keeps extra room under the last item so the content does not end flush against
            // the bottom of the pager.
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing3XL))
        }
    }
}

@Composable
private fun ChannelEntry(entry: OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry) {
    // Shows an 80 dp channel icon beside a weighted text column. The name and the optional summary
    // are each limited to two lines.
    Row(verticalAlignment = Alignment.CenterVertically) {
        ChannelImage(
            imageId = entry.iconId,
            modifier = Modifier.size(80.dp),
        )
        Spacer(Modifier.width(PrimitiveSizes.contentSpacingXL))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = entry.name,
                color = PrimitiveColors.grey100,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = Typography.largeBold,
            )
            // When the summary is null, both the summary and its small spacer are left out, so the
            // name stands alone.
            entry.summary?.let { summary ->
                Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XS))
                Text(
                    text = summary,
                    color = PrimitiveColors.grey100,
                    textAlign = TextAlign.Start,
                    maxLines = 2,
                    style = Typography.small,
                )
            }
        }
    }
}

@Composable
private fun ButtonStrip(
    label: String,
    icon: Int?,
    modifier: Modifier = Modifier,
    disclaimer: String? = null,
    onClick: () -> Unit,
) {
    // Because the strip has a fixed 112 dp height, showing or hiding the disclaimer does not
    // resize the weighted pager above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(112.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        RichButton(
            text = label,
            painter = icon?.let { painterResource(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(),
            onClick = onClick,
        )

        Spacer(Modifier.height(PrimitiveSizes.contentSpacingM))

        // The disclaimer is shown only when the current page supplies one, and it is not
        // clickable.
        AnimatedNullableVisibility(value = disclaimer) {
            UnderlinedLinkText(it, textAlign = TextAlign.Center)
        }
    }
}

@Suppress("unused")
@Composable
@Preview
private fun DefaultPagePreview() {
    CompositionLocalProvider(LocalConfig provides PreviewConfig) {
        // With a single page canScrollForward is false, so the forward button in this preview goes
        // straight to the finish branch.
        OnboardingContent(
            list = listOf(
                OnboardingScreenViewModel.UiState.Page.DefaultPage(
                    title = "Willkommen bei Radio On",
                    description = "Wir machen deine Fahrt leichter. Mit praktischen Funktionen und tollen Empfehlungen.",
                    imageId = "ic_connect_to_android_auto",
                    disclaimer = null,
                    nextButtonLabel = "Starte fantastische Reisen",
                    nextButtonIcon = "rocket",
                    skipButtonLabel = "Ãœberspringen",
                ),
            ),
            onFinishClick = {},
        )
    }
}

@Suppress("unused")
@Composable
@Preview
private fun ChannelPagePreview() {
    CompositionLocalProvider(LocalConfig provides PreviewConfig) {
        // Six entries show how the channel list grows past the 300 dp minimum height and how the
        // spacers fall between entries.
        OnboardingContent(
            list = listOf(
                OnboardingScreenViewModel.UiState.Page.ChannelPage(
                    title = "title",
                    description = "beschreibung",
                    disclaimer = null,
                    nextButtonLabel = "weiter",
                    channels = listOf(
                        OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry(
                            channelId = "1",
                            name = "Radio East",
                            summary = "Summary 1",
                            iconId = "radio_east",
                        ),
                        OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry(
                            channelId = "2",
                            name = "Radio On Classic",
                            summary = "Summary 2",
                            iconId = "radio_on_classic",
                        ),
                        OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry(
                            channelId = "3",
                            name = "Radio On Good Vibes",
                            summary = "Summary 3",
                            iconId = "radio_on_good_vibes",
                        ),
                        OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry(
                            channelId = "4",
                            name = "Radio im Dunkeln",
                            summary = "Summary 4",
                            iconId = "radio_im_dunkeln",
                        ),
                        OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry(
                            channelId = "5",
                            name = "Sumpfland",
                            summary = "Summary 5",
                            iconId = "sumpfland_logo",
                        ),
                        OnboardingScreenViewModel.UiState.Page.ChannelPage.Entry(
                            channelId = "6",
                            name = "Just listen to gut feeling",
                            summary = "Summary 6",
                            iconId = "test",
                        ),
                    ),
                ),
            ),
            onFinishClick = {},
        )
    }
}

@Preview
@Composable
private fun OnboardingFullPreview() {
    CompositionLocalProvider(LocalConfig provides PreviewConfig) {
        // This preview runs the full screen path, so the view model's state decides whether the
        // pager is shown or onFinishClick is called at once.
        OnboardingScreen(
            startAtEnd = false,
            model = viewModel {
                OnboardingScreenViewModel()
            },
            onFinishClick = {},
        )
    }
}
