/*
 * Renders a multi-step bottom sheet for reporting a road warning, with four steps: category
 * selection, type selection, speed selection and confirmation. The first ReportBottomSheet
 * overload collects the view model's UiState, sends the location once, routes system back presses,
 * and hands the state and wrapped callbacks to the second overload. The second overload draws a
 * header tinted by the chosen category and an AnimatedContent whose body changes with the UiState
 * subclass. A click counter owned by the second overload is bumped by back, category and type
 * clicks, and the header reads it. Private extensions turn categories, warning types and speeds
 * into strings, colors and drawables, and each step picks its layout from the current orientation.
 */
package com.ellavio.blitzerde.feature.report

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import net.ixdavel.blitzerde.model.Location
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.model.Warning
import android.content.res.Configuration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.feature.report.components.GridItemPortrait
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import com.ellavio.blitzerde.feature.report.components.GridItemLandscape
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.components.RichButton
import net.ixdavel.blitzerde.model.Speed
import androidx.compose.ui.platform.LocalContext
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextOverflow
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel.UiState
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.time.Duration
import androidx.compose.ui.tooling.preview.Preview
import kotlin.math.roundToInt

// Hosts the report sheet: wires its view model to the screen and forwards the
// category, type, speed, warning and back events to the view model.
private const val AUTO_CLOSE_DURATION_SECONDS = 30L
/**
 * Handed as autoClickDuration to the report button in both the speed selection and confirmation
 * steps.
 */
private const val AUTO_REPORT_DURATION_SECONDS = 10L
private const val MIN_LANDSCAPE_ROW_COUNT = 2

/**
 * Columns of the report grids: four a row in landscape, three in portrait.
 */
internal fun getColumnCount(landscape: Boolean) = if (landscape) 4 else 3

/**
 * Stateful entry point that connects the view model to the stateless sheet below; callers normally
 * pass only the location and the two outer callbacks.
 */
@Composable
fun ReportBottomSheet(
    location: Location,
    modifier: Modifier = Modifier,
    model: ReportBottomSheetViewModel = viewModel(),
    onReport: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Collecting the flow here recomposes the whole sheet each time the view model emits a new
    // UiState.
    val state = model.state.collectAsState().value

    // Keyed on Unit, so setLocation runs once when the sheet enters composition; a different
    // location passed in a later recomposition is not forwarded.
    LaunchedEffect(Unit) {
        model.setLocation(location)
    }

    // The lambda is remembered with state as a key, so it always checks the current step rather
    // than the step present when it was first built.
    BackHandler(
        onBack = remember(state, onDismiss, model) {
            {
                // On the first step a back press closes the sheet through onDismiss; on any later
                // step it asks the view model to step back. This path does not bump the header
                // counter, unlike the header's back button.
                if (state is ReportBottomSheetViewModel.UiState.CategorySelection) {
                    onDismiss()
                } else {
                    model.onBackPressed()
                }
            }
        }
    )

    // Each view model method reference is remembered per model instance, so the stateless sheet
    // gets the same lambda objects across recompositions.
    ReportBottomSheet(
        state = state,
        modifier = modifier,
        onCategoryClick = remember(model) { model::onCategoryClicked },
        onSubCategoryClick = remember(model) { model::onTypeClicked },
        onIncreaseSpeedClick = remember(model) { model::onIncreaseSpeedClicked },
        onDecreaseSpeedClick = remember(model) { model::onDecreaseSpeedClicked },
        onReportClick = remember(model, onReport) {
            {
                // The view model is told about the report before the outer onReport callback runs.
                model.onReportWarningClicked()
                onReport()
            }
        },
        onBackClick = remember(model) { model::onBackPressed },
        onDismissClick = remember(onDismiss) {
            {
                onDismiss()
            }
        },
    )
}

/**
 * Stateless sheet that draws purely from the given state; the preview below calls it directly with
 * a fixed state and empty callbacks.
 */
@Composable
fun ReportBottomSheet(
    state: ReportBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onCategoryClick: (ReportBottomSheetViewModel.UiState.Category) -> Unit,
    onSubCategoryClick: (Warning.Type) -> Unit,
    onIncreaseSpeedClick: () -> Unit = {},
    onDecreaseSpeedClick: () -> Unit = {},
    onReportClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onDismissClick: () -> Unit = {},
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Category steps without a header color (headerColor returns null) and the first step both
        // fade to Transparent, so the header stays uncolored for them.
        val color by animateColorAsState(state.headerColor() ?: Color.Transparent)
        // Incremented on every back click and shown in the header
        val counterState = remember { mutableIntStateOf(0) }
        Column(
            modifier = Modifier
                .background(color)
                .padding(bottom = PrimitiveSizes.contentSpacingM),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The handle color and the presence of the back button both depend on whether this is
            // the first step.
            val isCategorySelection = state is ReportBottomSheetViewModel.UiState.CategorySelection
            BottomSheetHandle(
                color = if (isCategorySelection) PrimitiveColors.grey400 else PrimitiveColors.grey200
            )
            // The header gets counterState as numOfReports and AUTO_CLOSE_DURATION_SECONDS as
            // historyDuration; Header passes both on to its close button as the auto-click key and
            // auto-click duration.
            Header(
                title = state.title,
                numOfReports = counterState.intValue,
                historyDuration = AUTO_CLOSE_DURATION_SECONDS.seconds,
                onBackClick = remember(onBackClick) {
                    {
                        // The counter is bumped before the callback, so the header and content
                        // already show the new count when onBackClick runs.
                        counterState.intValue = counterState.intValue + 1
                        // takeUnless turns the lambda into null on the first step, and Header then
                        // draws no back button.
                        onBackClick()
                    }
                }.takeUnless { isCategorySelection },
                onCloseClick = onDismissClick.takeIf {
                    // The close button appears only in category and type selection; the speed and
                    // confirmation steps offer their own cancel button instead.
                    state is ReportBottomSheetViewModel.UiState.CategorySelection ||
                        state is ReportBottomSheetViewModel.UiState.TypeSelection
                }
            )
        }
        // contentKey is the state's class, so the transition plays only when the step changes; a
        // new SpeedSelection with a different speed keeps the same key and updates in place.
        AnimatedContent(
            targetState = state,
            contentKey = { it::class.java }
        ) { state ->
            ReportBottomSheetContent(
                onCategoryClick = onCategoryClick,
                onTypeClick = onSubCategoryClick,
                onIncrease = onIncreaseSpeedClick,
                onDecrease = onDecreaseSpeedClick,
                onCancel = onDismissClick,
                onReport = onReportClick,
                clickCount = counterState,
                indicatorColor = color,
                state = state
            )
        }
    }
}

// Content of one report step; every category or type click is counted in clickCount.
@Composable
private fun AnimatedContentScope.ReportBottomSheetContent(
  state: ReportBottomSheetViewModel.UiState,
  onCategoryClick: (ReportBottomSheetViewModel.UiState.Category) -> Unit,
  onTypeClick: (Warning.Type) -> Unit,
  onIncrease: () -> Unit,
  onDecrease: () -> Unit,
  onCancel: () -> Unit,
  onReport: () -> Unit,
  clickCount: MutableIntState,
  indicatorColor: Color,
) {
  // Picks the step layout from the UiState subclass; the when covers every subclass, and each
  // branch forwards only the callbacks that step uses.
  when (state) {
    is ReportBottomSheetViewModel.UiState.CategorySelection -> CategorySelectionContent(
      categories = state.categories,
      onCategoryClick = remember(onCategoryClick, state) {
        { index ->
          clickCount.intValue += 1
          // The lambda is remembered with state as a key, so a grid index is always resolved
          // against the list of the state that drew the grid. Example: with categories [A, B, C],
          // a click on index 2 bumps the counter and then reports C.
          onCategoryClick(state.categories[index])
        }
      },
    )

    is ReportBottomSheetViewModel.UiState.TypeSelection -> TypeSelectionContent(
      list = state.types,
      modifier = Modifier.padding(top = if (indicatorColor != Color.Transparent) PrimitiveSizes.contentSpacingM else 0.dp),
      selectCategory = remember(onTypeClick, state) {
        { index ->
          clickCount.intValue += 1
          // The top padding is added only when indicatorColor is not Transparent, which means the
          // header above has a colored background.
          onTypeClick(state.types[index])
        }
      },
    )

    is ReportBottomSheetViewModel.UiState.SpeedSelection -> SpeedSelectionContent(
      type = state.type,
      speed = state.selectedSpeed,
      onIncrease = onIncrease,
      onDecrease = onDecrease,
      onCancel = onCancel,
      onReport = onReport,
    )

    is ReportBottomSheetViewModel.UiState.Confirmation -> ConfirmationContent(
      type = state.type,
      onCancel = onCancel,
      onReport = onReport,
    )
  }
}

/**
 * Chooses the category layout from the current configuration; any orientation other than
 * landscape, including an undefined one, gets the portrait grid.
 */
@Composable
private fun CategorySelectionContent(
  categories: List<ReportBottomSheetViewModel.UiState.Category>,
  onCategoryClick: (Int) -> Unit = {}
) {
  when (LocalConfiguration.current.orientation) {
    Configuration.ORIENTATION_LANDSCAPE -> {
      CategorySelectionContentLandscape(
        list = categories,
        onSelectCategory = onCategoryClick,
      )
    }

    else -> {
      CategorySelectionContentPortrait(
        categories = categories,
        onCategoryClick = onCategoryClick,
      )
    }
  }
}

/**
 * Lays the categories out in a lazy grid of getColumnCount(false) = 3 fixed columns; five
 * categories fill one full row and one row of two.
 */
@Composable
@Suppress("FunctionNaming")
private fun CategorySelectionContentPortrait(
  categories: List<ReportBottomSheetViewModel.UiState.Category>,
  onCategoryClick: (Int) -> Unit,
) {
  LazyVerticalGrid(
    columns = GridCells.Fixed(getColumnCount(false)),
    modifier = Modifier.padding(
      start = PrimitiveSizes.contentSpacingM,
      end = PrimitiveSizes.contentSpacingM,
      bottom = PrimitiveSizes.contentSpacingM,
    ),
    verticalArrangement = Arrangement.spacedBy(
      space = PrimitiveSizes.contentSpacingM
    ),
    horizontalArrangement = Arrangement.spacedBy(
      space = PrimitiveSizes.contentSpacingM
    ),
  ) {
    // Items are addressed by index, so the callback reports the position and the caller maps it
    // back to a category.
    items(categories.size) { index ->
      GridItemPortrait(
        title = categories[index].title,
        imageRes = categories[index].iconResourceId,
        backgroundColor = categories[index].buttonColor(),
        onClick = remember(onCategoryClick, index) { { onCategoryClick(index) } },
      )
    }
  }
}

/**
 * The default no-op callback is remembered, so callers that omit it still pass the same lambda
 * object on every recomposition.
 */
@Composable
private fun TypeSelectionContent(
    list: List<Warning.Type>,
    modifier: Modifier = Modifier,
    selectCategory: (Int) -> Unit = remember { { _: Int -> } },
) {
    // Hands the list, modifier and callback unchanged to the landscape or portrait type layout,
    // chosen the same way as for categories.
    val configuration = LocalConfiguration.current

    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        TypeSelectionContentLandscape(list, modifier, selectCategory)
    } else {
        TypeSelectionContentPortrait(list, modifier, selectCategory)
    }
}

/**
 * Builds the landscape grid by hand from Rows instead of a lazy grid, so each row can take an
 * equal share of the height with weight(1f) inside the fillMaxSize column.
 */
@Composable
private fun CategorySelectionContentLandscape(
    list: List<ReportBottomSheetViewModel.UiState.Category>,
    onSelectCategory: (Int) -> Unit,
) {
    val isLandscape = true
    // Four columns in landscape; the chunking below depends on this value.
    val columnCount = getColumnCount(isLandscape)
    Column(
        modifier = Modifier.fillMaxSize().padding(
            start = PrimitiveSizes.contentSpacingM,
            end = PrimitiveSizes.contentSpacingM,
            bottom = PrimitiveSizes.contentSpacingM
        ),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {
        // chunked splits the list into rows of columnCount. Example: five categories give rows of
        // four and one, and the second row gets three spacers.
        list.chunked(columnCount)
            .forEachIndexed { chunkIndex, items ->
                Row(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The index in the full list is rebuilt from the row and column. Example:
                    // chunkIndex 1 and index 0 with four columns give 1 * 4 + 0 = 4, the fifth
                    // category.
                    items.forEachIndexed { index, category ->
                        val categoryIndex = chunkIndex * columnCount + index
                        val title = category.title
                        val iconResourceId = category.iconResourceId
                        val buttonColor = category.buttonColor()
                        // Keyed on the flat index, so each cell keeps its own lambda while the
                        // callback and position stay the same.
                        val onClick = remember(onSelectCategory, categoryIndex) { { onSelectCategory(categoryIndex) } }
                        GridItemLandscape(
                            title = title,
                            imageRes = iconResourceId,
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            backgroundColor = buttonColor,
                            onClick = onClick
                        )
                    }
                    // Pad an incomplete last row so its items keep the same width as the others
                    repeat(columnCount - items.size) {
                        // Each spacer takes the same weight as a grid item, so the items in a
                        // short last row keep the width of a full row's items.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
    }
}

/**
 * Speed step: the sign for the current speed sits between decrease and increase buttons, above
 * cancel and report buttons. The count is local to this composition and starts again at 0 when the
 * step is entered again.
 */
@Composable
private fun SpeedSelectionContent(
    type: Warning.Type,
    speed: Speed,
    onIncrease: () -> Unit = { },
    onDecrease: () -> Unit = { },
    onCancel: () -> Unit = { },
    onReport: () -> Unit = { },
) {
    // Number of speed adjustments, handed to the report button
    var count by remember { mutableIntStateOf(0) }
    // In landscape the speed row takes the free height through weight(1f); in portrait fixed 2XL
    // spacers are used instead.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Speed
        if (!isLandscape) {
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XL))
        }
        // applyIf adds weight(1f) only in landscape, where the Column hands the row the height
        // that is left.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .applyIf(isLandscape) { weight(1f) }
                    .padding(top = PrimitiveSizes.contentSpacingM),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                painter = painterResource(R.drawable.ic_report_speed_decrease),
                containerColor = PrimitiveColors.greyWhite10,
                size = IconButton.Size.Large,
                contentColor = PrimitiveColors.grey100,
                onClick =
                    remember(onDecrease) {
                        {
                            // The counter is raised before the view model is asked to lower the
                            // speed, so both changes land in the same frame.
                            ++count
                            onDecrease()
                        }
                    },
            )
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingXL))
            // The sign is limited to a 160 dp square; speed.iconResourceId selects the drawable,
            // and type.title doubles as the content description.
            Image(
                painter = painterResource(speed.iconResourceId),
                contentDescription = type.title,
                modifier =
                    Modifier
                        .sizeIn(maxWidth = 160.dp, maxHeight = 160.dp)
                        .aspectRatio(1f),
            )
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingXL))
            IconButton(
                painter = painterResource(R.drawable.ic_report_speed_increase),
                containerColor = PrimitiveColors.greyWhite10,
                size = IconButton.Size.Large,
                contentColor = PrimitiveColors.grey100,
                onClick =
                    remember(onIncrease) {
                        {
                            // Raised the same way as the decrease button, so each adjustment in
                            // either direction adds one.
                            ++count
                            onIncrease()
                        }
                    },
            )
        }
        // Buttons
        if (!isLandscape) {
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XL))
        }
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = PrimitiveSizes.contentSpacingXL,
                        top = PrimitiveSizes.contentSpacingM,
                        end = PrimitiveSizes.contentSpacingXL,
                        bottom = PrimitiveSizes.contentSpacingXL,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            RichButton(
                text = stringResource(R.string.cancel),
                modifier = Modifier.weight(1f),
                size = RichButton.Size.Large,
                backgroundColor = PrimitiveColors.greyWhite10,
                contentColor = PrimitiveColors.grey100,
                onClick = onCancel,
            )
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingM))
            // The report button gets the auto-click duration together with key = count, so it
            // receives a new key value after every speed adjustment.
            RichButton(
                text = stringResource(R.string.report),
                modifier = Modifier.weight(1f),
                size = RichButton.Size.Large,
                backgroundColor = PrimitiveColors.red500,
                contentColor = PrimitiveColors.grey100,
                progressColor = PrimitiveColors.grey90020,
                autoClickDuration = AUTO_REPORT_DURATION_SECONDS.seconds,
                key = count,
                onClick = { onReport() },
            )
        }
    }
}

/**
 * Confirmation step for types without a speed: the warning icon above cancel and report buttons.
 * The two buttons share a single counter, so only one of them acts.
 */
@Composable
private fun ConfirmationContent(
    type: Warning.Type,
    onCancel: () -> Unit = {},
    onReport: () -> Unit = {},
) {
    val orientation = LocalConfiguration.current.orientation
    val horizontalMode = orientation == Configuration.ORIENTATION_LANDSCAPE
    // Shared by both buttons through onCancelClicked and onReportClicked; it lives only as long as
    // this step stays in composition.
    val state: MutableIntState = remember { mutableIntStateOf(0) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!horizontalMode) {
            // Extra vertical spacing only in portrait orientation
            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing2XL))
        }
        // As in the speed step, only in landscape does the icon row take the remaining height
        // through weight(1f).
        Row(
            modifier = Modifier
                .applyIf(horizontalMode) {
                    weight(1f)
                }
                .fillMaxWidth()
                .padding(top = PrimitiveSizes.contentSpacingM),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            // The icon is resolved through WarningIconProvider with the context, not through the
            // Warning.Type.iconResourceId extension in this file.
            val iconResource = WarningIconProvider.getIconResource(context, type)
            val painter = painterResource(id = iconResource)
            // From here on within this Row, type names the title string and shadows the
            // Warning.Type parameter.
            val type = type.title
            Image(
                painter = painter, contentDescription = type,
                modifier = Modifier
                    .sizeIn(maxWidth = 160.dp, maxHeight = 160.dp)
                    .aspectRatio(1f)
            )
        }
        if (!horizontalMode) {
            // Extra vertical spacing only in portrait orientation
            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacing2XL))
        }
        Row(
            modifier = Modifier
                .padding(
                    start = PrimitiveSizes.contentSpacingXL,
                    top = PrimitiveSizes.contentSpacingM,
                    end = PrimitiveSizes.contentSpacingXL,
                    bottom = PrimitiveSizes.contentSpacingXL
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The click goes through onCancelClicked, so it is dropped once either button has
            // acted.
            RichButton(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier.weight(1f),
                size = RichButton.Size.Large,
                onClick = remember(onCancel) { { onCancelClicked(onCancel, state) } },
                backgroundColor = PrimitiveColors.greyWhite10,
                contentColor = PrimitiveColors.grey100,
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))
            // The report button's clicks, including one that follows autoClickDuration, go through
            // onReportClicked and share the cancel button's counter.
            RichButton(
                text = stringResource(id = R.string.report),
                modifier = Modifier.weight(1f),
                autoClickDuration = AUTO_REPORT_DURATION_SECONDS.seconds,
                size = RichButton.Size.Large,
                onClick = remember(onReport) { { onReportClicked(onReport, state) } },
                backgroundColor = PrimitiveColors.red500,
                contentColor = PrimitiveColors.grey100,
                borderColor = PrimitiveColors.grey90020
            )
        }
    }
}

// The confirmation step's two buttons share one click count, so only the first click (or the
// report button's auto click) takes effect.
private fun onCancelClicked(onCancel: () -> Unit, state: MutableIntState) {
    // Post-increment checks the old value before raising it. Example: cancel reads 0 and runs, and
    // the counter becomes 1; a report click after that reads 1 and is skipped.
    if (state.intValue++ == 0) onCancel()
}

/**
 * Mirror of onCancelClicked over the same counter; whichever of the two reads 0 first is the only
 * one that acts.
 */
private fun onReportClicked(onReport: () -> Unit, state: MutableIntState) {
    if (state.intValue++ == 0) onReport()
}

// Header row: optional back button, single-line title and optional close button
// that also shows the report count and history duration.
@Composable
internal fun Header(
    title: String,
    numOfReports: Int,
    modifier: Modifier = Modifier,
    historyDuration: Duration? = null,
    onBackClick: (() -> Unit)? = {},
    onCloseClick: (() -> Unit)? = {},
) {
    // Passing null for a button callback removes that button together with its spacing, while the
    // title keeps its place.
    Row(
        modifier =
            modifier.padding(horizontal = PrimitiveSizes.contentSpacingM, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back button gets onAutoClick = null and no auto-click duration, so only a tap
        // triggers it.
        onBackClick?.let {
            IconButton(
                painterResource(R.drawable.ic_arrow_back),
                size = IconButton.Size.Large,
                onClick = it,
                onAutoClick = null,
                containerColor = Color.Transparent,
                contentColor = PrimitiveColors.grey100,
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
        }
        // weight(1f) gives the title all the width between the buttons, and long titles are cut to
        // one line with an ellipsis.
        Text(
            title,
            modifier = Modifier.weight(1f),
            style = Typography.headlineBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Close button for the first two steps; it gets the report count as autoClickKey,
        // historyDuration as autoClickDuration and onAutoClick = null.
        onCloseClick?.let {
            IconButton(
                painterResource(R.drawable.ic_close),
                size = IconButton.Size.Large,
                onClick = it,
                containerColor = PrimitiveColors.greyWhite10,
                contentColor = PrimitiveColors.grey100,
                progressColor = PrimitiveColors.greyWhite25,
                autoClickKey = numOfReports,
                onAutoClick = null,
                autoClickDuration = historyDuration,
            )
        }
    }
}

/**
 * Header title per step: the generic report string on the first step, then the chosen category's
 * title, then the chosen type's title.
 */
private val UiState.title: String
    @Composable
    get() =
        when (this) {
            is UiState.CategorySelection -> stringResource(R.string.report)
            is UiState.TypeSelection -> this.category.title
            is UiState.SpeedSelection -> this.type.title
            is UiState.Confirmation -> this.type.title
        }

/**
 * The when over the enum has no else, so adding a Category value fails to compile until it gets a
 * string here.
 */
private val UiState.Category.title: String
    @Composable
    get() =
        stringResource(
            when (this) {
                UiState.Category.MOBILE_SPEED_CAMERA -> R.string.report_entry_mobile
                UiState.Category.SEMI_STATIONARY_SPEED_CAMERA -> R.string.report_entry_semi_stationary
                UiState.Category.FIXED_SPEED_CAMERA -> R.string.report_entry_fixed
                UiState.Category.ROADWORKS -> R.string.report_entry_roadworks
                UiState.Category.DANGER -> R.string.report_entry_danger
            }
        )

/**
 * Covers every UiState subclass; only the first step is fixed to Transparent, and later steps take
 * their category's color.
 */
private fun UiState.headerColor(): Color? {
    return when (this) {
        is UiState.CategorySelection -> Color.Transparent
        is UiState.SpeedSelection -> this.category.headerColor()
        is UiState.TypeSelection -> this.category.headerColor()
        is UiState.Confirmation -> this.category.headerColor()
    }
}

/**
 * Only the three speed camera categories get a color; ROADWORKS, DANGER and any later category
 * fall to null, which the caller turns into Transparent.
 */
private fun UiState.Category.headerColor(): Color? {
    return when (this) {
        UiState.Category.MOBILE_SPEED_CAMERA -> PrimitiveColors.orange600
        UiState.Category.FIXED_SPEED_CAMERA -> PrimitiveColors.red600
        UiState.Category.SEMI_STATIONARY_SPEED_CAMERA -> PrimitiveColors.purple700
        else -> null
    }
}

/**
 * Same mapping as headerColor for the speed camera categories, but with a grey fallback instead of
 * null, so every grid cell gets a background.
 */
private fun UiState.Category.buttonColor(): Color {
    return when (this) {
        UiState.Category.MOBILE_SPEED_CAMERA -> PrimitiveColors.orange600
        UiState.Category.FIXED_SPEED_CAMERA -> PrimitiveColors.red600
        UiState.Category.SEMI_STATIONARY_SPEED_CAMERA -> PrimitiveColors.purple700
        else -> PrimitiveColors.greyWhite10
    }
}

/**
 * No else branch, so every Category value needs its own drawable here.
 */
private val UiState.Category.iconResourceId: Int
    get() =
        when (this) {
            UiState.Category.MOBILE_SPEED_CAMERA -> R.drawable.ic_report_speed_cam_mobile
            UiState.Category.FIXED_SPEED_CAMERA -> R.drawable.ic_report_speed_cam_fixed
            UiState.Category.SEMI_STATIONARY_SPEED_CAMERA ->
                R.drawable.ic_report_speed_cam_semi_stationary
            UiState.Category.ROADWORKS -> R.drawable.ic_report_road_works
            UiState.Category.DANGER -> R.drawable.ic_report_danger
        }

/**
 * Types modelled as classes are matched with is and objects by equality; both section control
 * types share one string, and so do the two distance check types.
 */
internal val Warning.Type.title: String
    @Composable
    get() = stringResource(
        when (this) {
            Warning.Type.Accident -> R.string.report_entry_accident
            Warning.Type.BreakdownVehicle -> R.string.report_entry_breakdown_vehicle
            Warning.Type.DistanceCheckCamera -> R.string.report_entry_mobile_distance_check
            Warning.Type.EndOfTailback -> R.string.report_entry_end_of_tailback
            is Warning.Type.FixedSpeedCamera -> R.string.report_entry_fixed_speed_camera
            Warning.Type.RedLightCamera -> R.string.report_entry_fixed_red_light
            Warning.Type.MobileDistanceCheckCamera -> R.string.report_entry_mobile_distance_check
            Warning.Type.MobileRedLightCamera -> R.string.report_entry_mobile_red_light
            is Warning.Type.MobileSpeedCamera -> R.string.report_entry_mobile_speed_camera
            Warning.Type.Obstacle -> R.string.report_entry_obstacle
            Warning.Type.ObstructedView -> R.string.report_entry_obstructed_view
            Warning.Type.RoadworksShort -> R.string.report_entry_road_works_short
            Warning.Type.RoadworksPermanent -> R.string.report_entry_road_works_permanent
            is Warning.Type.SectionControlEnd,
            is Warning.Type.SectionControlStart -> R.string.report_entry_section

            is Warning.Type.SemiStationarySpeedCamera -> R.string.report_entry_semi_stationary
            Warning.Type.Slippery -> R.string.report_entry_slippery

            else -> 0
        }
    )


/**
 * Internal drawable lookup for a warning type; the confirmation step resolves its icon through
 * WarningIconProvider instead.
 */
internal val Warning.Type.iconResourceId: Int
    get() {
        return when (this) {
            Warning.Type.Accident -> R.drawable.ic_report_accident
            Warning.Type.BreakdownVehicle -> R.drawable.ic_report_break_down_vehicle
            is Warning.Type.CombinedRedLightSpeedCamera -> R.drawable.ic_report_speed_cam_red_light
            Warning.Type.DistanceCheckCamera -> R.drawable.ic_report_speed_cam_distance
            Warning.Type.EndOfTailback -> R.drawable.ic_report_end_of_tailback
            is Warning.Type.FixedSpeedCamera -> R.drawable.ic_report_speed_cam_fixed
            Warning.Type.MobileDistanceCheckCamera -> R.drawable.ic_report_speed_cam_distance
            Warning.Type.MobileRedLightCamera -> R.drawable.ic_report_speed_cam_red_light
            is Warning.Type.MobileSpeedCamera -> R.drawable.ic_report_speed_cam_mobile
            Warning.Type.Obstacle -> R.drawable.ic_report_obstacle
            Warning.Type.ObstructedView -> R.drawable.ic_report_obstructed_view
            Warning.Type.RedLightCamera -> R.drawable.ic_report_speed_cam_red_light
            Warning.Type.RoadworksShort -> R.drawable.ic_report_road_works_short
            Warning.Type.RoadworksPermanent -> R.drawable.ic_report_road_works_permament
            is Warning.Type.SectionControlEnd,
            is Warning.Type.SectionControlStart -> R.drawable.ic_report_speed_cam_section_control

            is Warning.Type.SemiStationarySpeedCamera -> R.drawable.ic_report_speed_cam_semi_stationary
            Warning.Type.Slippery -> R.drawable.ic_report_slippery

            else -> 0
        }
    }


// Speed sign for the speed rounded to km/h; 0 when negative or above 160 km/h.
private val Speed.iconResourceId: Int
    get() {
        // The speed is rounded to whole km/h before matching. Example: 52.6 km/h rounds to 53,
        // misses 0..50 and hits 0..55, so the 55 sign is shown.
        val kmh = this.inKmh.roundToInt()
        // Each range starts at 0, so the first upper bound at or above the speed wins. Up to 100
        // the signs go in steps of 5, after that in steps of 10.
        return if (kmh in 0..5) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_5
        } else if (kmh in 0..10) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_10
        } else if (kmh in 0..15) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_15
        } else if (kmh in 0..20) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_20
        } else if (kmh in 0..25) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_25
        } else if (kmh in 0..30) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_30
        } else if (kmh in 0..35) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_35
        } else if (kmh in 0..40) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_40
        } else if (kmh in 0..45) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_45
        } else if (kmh in 0..50) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_50
        } else if (kmh in 0..55) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_55
        } else if (kmh in 0..60) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_60
        } else if (kmh in 0..65) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_65
        } else if (kmh in 0..70) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_70
        } else if (kmh in 0..75) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_75
        } else if (kmh in 0..80) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_80
        } else if (kmh in 0..85) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_85
        } else if (kmh in 0..90) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_90
        } else if (kmh in 0..95) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_95
        } else if (kmh in 0..100) {
            // Above 100, a value between two steps rounds up. Example: 103 km/h skips 0..100 and
            // lands in 0..110.
            R.drawable.ic_schild_lordetor_geschwindigkeit_100
        } else if (kmh in 0..110) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_110
        } else if (kmh in 0..120) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_120
        } else if (kmh in 0..130) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_130
        } else if (kmh in 0..140) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_140
        } else if (kmh in 0..150) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_150
        } else if (kmh in 0..160) {
            R.drawable.ic_schild_lordetor_geschwindigkeit_160
        } else {
            // Reached for negative speeds and anything above 160 km/h, since every range starts at
            // 0 and the last ends at 160.
            0
        }
    }

/**
 * Preview of the first step using the default CategorySelection state.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun ReportBottomSheetPreview() {
    ReportBottomSheet(
        state = ReportBottomSheetViewModel.UiState.CategorySelection(),
        modifier = Modifier,
        onCategoryClick = { },
        onSubCategoryClick = { },
        onDismissClick = { }
    )
}

@Preview
@Composable
fun SpeedSelectionPreview() {
    // 50.0 km/h rounds to 50 and falls in 0..50, so the preview shows the 50 sign.
    SpeedSelectionContent(
        type = Warning.Type.FixedSpeedCamera(),
        speed = Speed.fromKmh(50.0)
    )
}

@Preview
@Composable
fun ConfirmationContentPreview() {
    ConfirmationContent(
        type = Warning.Type.RoadworksShort
    )
}
