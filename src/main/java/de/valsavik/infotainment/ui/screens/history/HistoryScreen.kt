/*
 * Shows a history of resources grouped by calendar day, with separate views for loading, error and
 * empty results. The stateful overload collects the view model's state and refreshes it on entry.
 * It also keeps two pieces of local UI state: the entry opened in a ResourceScreen overlay, and
 * the resource id whose BAD rating opens a report dialog. The stateless overload gets only state
 * and callbacks, so the previews can drive it directly. Day grouping and day labels both use the
 * device's default locale and time zone.
 */
package de.valsavik.infotainment.ui.screens.history

import android.text.format.DateUtils
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ContentInfo
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.ReportDialog
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel.UiState
import de.valsavik.infotainment.ui.screens.resource.ResourceScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val PREVIEW_TIMESTAMP = 1700000000000L
/**
 * One day later: 1000 × 60 × 60 × 24 = 86,400,000 ms, so the presenting preview falls into two day
 * groups.
 */
private const val PREVIEW_TIMESTAMP_NEXT_DAY = PREVIEW_TIMESTAMP + 1000L * 60 * 60 * 24
/**
 * Shared screen name for the lifecycle metric and every click event sent from this screen.
 */
private const val SCREEN = "HistoryScreen"

@Composable
fun HistoryScreen(
    modifier: Modifier = Modifier,
    model: HistoryScreenViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
) {
    ScreenLifecycleMetric(SCREEN)
    val uiState by model.state.collectAsState()
    // When non-null, the ResourceScreen overlay below is visible; its back callback sets this back
    // to null.
    val selectedEntry = remember { mutableStateOf<UiState.Entry?>(null) }
    // When non-null, the ReportDialog is shown for this id; both dialog callbacks clear it.
    val badRatedResourceId = remember { mutableStateOf<String?>(null) }
    // The Unit key runs the refresh once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.refreshHistory()
    }
    HistoryScreen(
        state = uiState,
        modifier = modifier,
        onEntryClick = { entry ->
            selectedEntry.value = entry
            MetricDispatcher.click(SCREEN, "entry", mapOf("resourceId" to entry.id))
        },
        onRatingClick = { resourceId, rating ->
            MetricDispatcher.click(
                SCREEN, "rate",
                mapOf(
                    "resourceId" to resourceId,
                    "rating" to rating.name,
                )
            )
            model.onRatingClick(resourceId, rating)
            if (rating == Rating.BAD) {
                // The rating has already gone to the model; a BAD rating also opens the report
                // dialog for the same resource.
                badRatedResourceId.value = resourceId
            }
        },
        onReloadClick = model::onReloadClicked,
        onBackPressed = onBackPressed,
    )

    // Routes system back to the same callback as the header's back button.
    BackHandler {
        onBackPressed()
    }

    // Composed after the list, so it draws over it; it slides in from half the width, e.g.
    // starting 540 px right on a 1080 px wide screen.
    AnimatedVisibility(
        visible = selectedEntry.value != null,
        enter = fadeIn() + slideInHorizontally { fullWidth -> fullWidth / 2 },
        exit = fadeOut() + slideOutHorizontally { fullWidth -> fullWidth / 2 },
    ) {
        // selectedEntry is already null while the exit animation runs, so orEmpty supplies the id
        // during that time.
        ResourceScreen(
            modifier = modifier.fillMaxSize(),
            resourceId = selectedEntry.value?.id.orEmpty(),
            onBackPressed = { selectedEntry.value = null },
        )
    }

    // A local copy of the state value lets the null check smart-cast it to String.
    val reportResourceId = badRatedResourceId.value
    if (reportResourceId != null) {
        // Read during composition because LocalContext cannot be read inside the click callback
        // where the Toast is built.
        val context = LocalContext.current
        ReportDialog(
            resourceId = reportResourceId,
            onDismissRequest = { badRatedResourceId.value = null },
            onReportClick = {
                badRatedResourceId.value = null
                Toast.makeText(
                    context,
                    context.getString(R.string.drivecast_feedback_thanks),
                    Toast.LENGTH_SHORT,
                ).show()
            },
        )
    }
}

/**
 * Stateless variant: all behaviour comes through callbacks, and onReloadClick defaults to a no-op
 * for callers without an error state.
 */
@Composable
fun HistoryScreen(
    state: UiState,
    modifier: Modifier = Modifier,
    onEntryClick: (UiState.Entry) -> Unit,
    onRatingClick: (String, Rating) -> Unit,
    onReloadClick: () -> Unit = {},
    onBackPressed: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(PrimitiveColors.grey800)
    ) {
        Header(
            title = stringResource(R.string.drivecast_history_title),
            onBackClick = onBackPressed,
            modifier = Modifier.fillMaxWidth()
        )
        // weight(1f) gives the header its natural height and this area the rest of the column.
        // contentKey uses the state class, so the transition runs only when the kind of state
        // changes. A new Presenting list updates in place without a crossfade.
        AnimatedContent(
            targetState = state,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentKey = { uiState -> uiState::class },
            contentAlignment = Alignment.Center,
        ) { uiState ->
            when (uiState) {
                is UiState.Loading -> {
                    Box(
                        modifier = Modifier.padding(PrimitiveSizes.contentSpacingXL),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = MaterialTheme.colors.primary,
                        )
                    }
                }

                is UiState.Error -> {
                    Box(
                        modifier = Modifier.padding(PrimitiveSizes.contentSpacingXL),
                        contentAlignment = Alignment.Center
                    ) {
                        ContentInfo(
                            text = stringResource(R.string.drivecast_history_connection_error),
                            iconRes = R.drawable.ic_wifi,
                            title = stringResource(R.string.drivecast_history_connection_error_title),
                            bottomContent = {
                                RichButton(
                                    text = stringResource(R.string.drivecast_history_reload),
                                    onClick = onReloadClick,
                                    modifier = Modifier.fillMaxWidth(),
                                    painter = painterResource(R.drawable.ic_reload)
                                )
                            }
                        )
                    }
                }

                is UiState.Presenting -> {
                    // A Presenting state with no entries gets its own empty-state message instead
                    // of an empty list.
                    if (uiState.history.isEmpty()) {
                        Box(
                            modifier = Modifier.padding(PrimitiveSizes.contentSpacingXL),
                            contentAlignment = Alignment.Center
                        ) {
                            ContentInfo(
                                text = stringResource(R.string.drivecast_history_empty_description),
                                iconRes = R.drawable.ic_drivecast_history_empty,
                                title = stringResource(R.string.drivecast_history_empty_title),
                                modifier = Modifier.padding(PrimitiveSizes.contentSpacingXL)
                            )
                        }
                    } else {
                        // Lets the LazyColumn take part in nested scrolling with a hosting View
                        // hierarchy.
                        val nestedScrollInterop = rememberNestedScrollInteropConnection()
                        // Regrouped only when the history list changes. groupBy keeps the order in
                        // which each day first appears, and the order inside a day. Entries from
                        // one day end up together even if they are not adjacent in the list.
                        val grouped = remember(uiState.history) {
                            uiState.history.groupBy { dayKey(it.timestamp) }
                        }
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .nestedScroll(nestedScrollInterop),
                            verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
                        ) {
                            // The day key and the entry ids share one key space in the LazyColumn,
                            // so no id may equal a day key and ids must be unique across the whole
                            // list.
                            grouped.forEach { (dayKey, dayEntries) ->
                                item(dayKey) {
                                    // Every entry in a group shares the same day, so the first
                                    // entry's timestamp gives the label for all of them.
                                    Header(
                                        title = formatHistoryDate(dayEntries.first().timestamp),
                                        modifier = Modifier
                                            .padding(horizontal = PrimitiveSizes.contentSpacingXL)
                                    )
                                }
                                items(
                                    items = dayEntries,
                                    key = { it.id },
                                ) { item ->
                                    HistoryEntry(
                                        modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingS),
                                        title = item.title,
                                        rating = item.rating,
                                        subtitle = item.subtitle,
                                        imageUrl = item.iconId,
                                        onRateClick = { rating -> onRatingClick(item.id, rating) },
                                        onClick = { onEntryClick(item) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Plain text header for a day group, with no back action.
 */
@Composable
private fun Header(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        style = Typography.extraLargeBold,
        color = PrimitiveColors.grey100,
        modifier = modifier
    )
}

/**
 * Composable only because it reads string resources. DateUtils.isToday compares against the
 * current day in the default time zone.
 */
@Composable
private fun formatHistoryDate(timestamp: Long): String {
    // A new formatter is created per call, using the default locale and time zone; the year has
    // two digits, e.g. 14.11.23.
    val dateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    return when {
        DateUtils.isToday(timestamp) -> stringResource(R.string.drivecast_history_today)
        // Adding one day tests for yesterday: an entry at 23:00 yesterday becomes 23:00 today, so
        // it is labelled yesterday.
        DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS) -> stringResource(R.string.drivecast_history_yesterday)
        else -> dateFormat.format(Date(timestamp))
    }
}

/**
 * Eight-digit local-date key, so e.g. 22:00 and 23:30 on the same local day share one group.
 * Because it follows the default time zone, the day boundaries match those used by
 * formatHistoryDate.
 */
private fun dayKey(timestamp: Long): String =
    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(timestamp))

//region Previews

@Preview
@Composable
fun HistoryScreenLoadingPreview() {
    // Preview of the spinner shown while the history loads.
    HistoryScreen(
        state = UiState.Loading,
        onEntryClick = {},
        onRatingClick = { _, _ -> },
        onBackPressed = {},
    )
}

@Preview
@Composable
fun HistoryScreenErrorPreview() {
    // Preview of the connection error view; its reload button uses the default no-op callback.
    HistoryScreen(
        state = UiState.Error,
        onEntryClick = {},
        onRatingClick = { _, _ -> },
        onBackPressed = {},
    )
}

@Preview
@Composable
fun HistoryScreenEmptyPreview() {
    // Preview of the empty-history message, reached through Presenting with an empty list.
    HistoryScreen(
        state = UiState.Presenting(emptyList()),
        onEntryClick = {},
        onRatingClick = { _, _ -> },
        onBackPressed = {},
    )
}

@Preview
@Composable
fun HistoryScreenPresentingPreview() {
    // Preview of two entries one day apart, giving two day headers with one entry each, one rated
    // GOOD and one BAD.
    HistoryScreen(
        state = UiState.Presenting(
            listOf(
                UiState.Entry(
                    id = "1",
                    title = "History Entry 1",
                    rating = Rating.GOOD,
                    timestamp = PREVIEW_TIMESTAMP,
                    subtitle = "Subtitle 1"
                ),
                UiState.Entry(
                    id = "2",
                    title = "History Entry 2",
                    rating = Rating.BAD,
                    timestamp = PREVIEW_TIMESTAMP_NEXT_DAY,
                    subtitle = "Subtitle 2"
                )
            )
        ),
        onEntryClick = {},
        onRatingClick = { _, _ -> },
        onBackPressed = {},
    )
}

//endregion
