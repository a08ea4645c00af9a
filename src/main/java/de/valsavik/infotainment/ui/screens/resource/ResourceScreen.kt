/*
 * Shows one resource on a screen. A stateful entry point connects the view model's state flow to a
 * stateless overload. It starts loading whenever the id changes and clears the view model when the
 * screen leaves composition. It also turns rating taps into metrics, view model calls and an
 * optional report dialog. The stateless overload picks the header title and body for each UI state
 * and hands the presenting state to ResourceContent. ResourceContent stacks the player, text,
 * rating card, optional disclaimer and optional copyable id in a single lazy list item.
 */
package de.valsavik.infotainment.ui.screens.resource

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.showToast
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ContentInfo
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.composables.PreviewConfig
import de.valsavik.infotainment.ui.composables.RatingCard
import de.valsavik.infotainment.ui.composables.ReportDialog
import de.valsavik.infotainment.ui.composables.UnderlinedLinkText
import de.valsavik.infotainment.ui.composables.player.MiniPlayer
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric

/**
 * Tag shared by the lifecycle metric and every click metric sent from this file.
 */
private const val SCREEN = "ResourceScreen"

/**
 * Stateful overload: it owns the dialog flag and the back handling, and passes only the collected
 * state and callbacks to the stateless overload below.
 */
@Composable
fun ResourceScreen(
    resourceId: String,
    modifier: Modifier = Modifier,
    viewModel: ResourceScreenViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
) {
    ScreenLifecycleMetric(SCREEN, "resourceId" to resourceId)
    val uiState by viewModel.state.collectAsState()

    // Keyed on resourceId, so a new id runs the load again, while a recomposition with the same id
    // does not.
    LaunchedEffect(resourceId) {
        viewModel.onLoadResource(resourceId)
    }

    // With a Unit key, a change of resourceId does not trigger onDispose; clear runs only when
    // this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.clear()
        }
    }

    var showReport by remember { mutableStateOf(false) }
    // Remembered per resourceId and viewModel, so the stateless overload gets the same lambda
    // across recompositions. For example, tapping BAD on id "a1" sends a "rate" click with rating
    // "BAD", forwards BAD to the view model, and then sets the flag that opens the report dialog.
    val onRateClick =
        remember(resourceId, viewModel) {
            { rating: Rating ->
                MetricDispatcher.click(
                    SCREEN,
                    "rate",
                    mapOf("resourceId" to resourceId, "rating" to rating.name),
                )
                viewModel.onRateClick(rating)
                // A bad rating opens the report dialog for this resource.
                if (rating == Rating.BAD) {
                    showReport = true
                }
            }
        }

    ResourceScreen(
        uiState = uiState,
        modifier = modifier,
        onBackPressed = onBackPressed,
        onRateClick = onRateClick,
    )

    // The dialog is composed only while the flag is true; dismissing and reporting both clear it,
    // and reporting also shows a short thank-you toast.
    if (showReport) {
        val context = LocalContext.current
        ReportDialog(
            resourceId = resourceId,
            onDismissRequest = { showReport = false },
            onReportClick = { reason ->
                showReport = false
                Toast.makeText(
                    context,
                    context.getString(R.string.drivecast_feedback_thanks),
                    Toast.LENGTH_SHORT,
                ).show()
            },
        )
    }

    // This handler is always enabled, so it catches every back press while the screen is composed:
    // it closes an open report dialog first and only otherwise calls onBackPressed.
    BackHandler {
        if (showReport) {
            showReport = false
        } else {
            onBackPressed()
        }
    }
}

/**
 * Stateless overload driven only by uiState and callbacks, which lets the preview render it
 * without a view model.
 */
@Composable
fun ResourceScreen(
    uiState: ResourceScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    onRateClick: (Rating) -> Unit,
) {
    Column(
        modifier =
            modifier.background(
                PrimitiveColors.grey800,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The when covers all three states: Presenting uses the resource title, while Loading and
        // Error use fixed strings.
        val title =
            when (uiState) {
                is ResourceScreenViewModel.UiState.Presenting -> uiState.resource.title
                ResourceScreenViewModel.UiState.Loading ->
                    stringResource(R.string.drivecast_resource_loading)
                is ResourceScreenViewModel.UiState.Error ->
                    stringResource(R.string.dialog_error_title)
            }
        Header(
            title = title,
            onBackClick = onBackPressed,
            modifier = Modifier.fillMaxWidth(),
        )
        // The body animates whenever uiState stops being equal to the previous value. The lambda
        // reads it instead of uiState, so the outgoing content keeps rendering its own state
        // during the transition.
        AnimatedContent(
            targetState = uiState,
        ) {
            when (it) {
                is ResourceScreenViewModel.UiState.Error -> {
                    // The error's message is formatted into the load-error string shown beside the
                    // not-found icon.
                    val text =
                        stringResource(R.string.drivecast_resource_load_error, it.message)
                    ContentInfo(
                        text = text,
                        iconRes = R.drawable.ic_content_not_found,
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                // Loading shows a 48 dp spinner centred in the full area.
                ResourceScreenViewModel.UiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = MaterialTheme.colors.primary,
                        )
                    }
                }

                is ResourceScreenViewModel.UiState.Presenting -> {
                    // Lets nested scrolling interoperate with the hosting view.
                    val ncsc = rememberNestedScrollInteropConnection()
                    // The nested-scroll connection goes on the list's modifier, so the LazyColumn
                    // inside takes part in the host's nested scrolling.
                    ResourceContent(
                        presenting = it,
                        modifier = Modifier.nestedScroll(ncsc),
                        onRateClick = onRateClick,
                    )
                }
            }
        }
    }
}

/**
 * The whole content sits in one LazyColumn item. The list scrolls it as a single block rather than
 * recycling its parts separately.
 */
@Composable
private fun ResourceContent(
    presenting: ResourceScreenViewModel.UiState.Presenting,
    modifier: Modifier = Modifier,
    onRateClick: (Rating) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(horizontal = PrimitiveSizes.contentSpacingXL),
    ) {
        item {
            val resource = presenting.resource
            // Keyed on presenting, so a new state rebuilds both metric callbacks and the id they
            // report matches the resource on screen.
            val onPlay = remember(presenting) {
                {
                    MetricDispatcher.click(
                        SCREEN, "player_play", mapOf("resourceId" to presenting.resource.id),
                    )
                }
            }
            val onPause = remember(presenting) {
                {
                    MetricDispatcher.click(
                        SCREEN, "player_pause", mapOf("resourceId" to presenting.resource.id),
                    )
                }
            }
            // Play and pause only send click metrics here; the player gets the resource itself.
            MiniPlayer(
                resource = resource,
                modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth(),
                onPlay = onPlay,
                onPause = onPause,
            )
            Text(
                modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth(),
                text = presenting.resource.text,
                color = PrimitiveColors.grey100,
                style =
                    MaterialTheme.typography.body1.copy(
                        lineHeight = 24.sp,
                    ),
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The rating card shows the resource's current rating, and taps go straight to the
            // onRateClick passed in from the stateful overload.
            RatingCard(
                text = stringResource(R.string.drivecast_resource_rating),
                rating = presenting.resource.rating,
                modifier = Modifier.fillMaxWidth(),
                onRatingClick = onRateClick,
            )
            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
            // When there is no disclaimer, neither the link text nor its spacer is shown.
            presenting.resource.sourceDisclaimer?.let { disclaimer ->
                UnderlinedLinkText(text = disclaimer)
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))
            }
            val context = LocalContext.current
            // This nullable resourceId on the state is separate from resource.id; when it is null,
            // the whole copy row and its top spacer are left out.
            presenting.resourceId?.let { resourceId ->
                Spacer(modifier = Modifier.height(32.dp))
                // Remembered per context and id: it copies the id to the clipboard under the label
                // "Resource Id", then shows a toast confirming the copy.
                val copyToClipboard = remember(context, resourceId) {
                    {
                        SystemUtils.copyTextToClipboard(
                            context,
                            resourceId,
                            "Resource Id",
                        )
                        context.showToast(context.getString(R.string.drivecast_resource_id_copied))
                    }
                }

                // Modifier order matters here. Background and clip come before clickable, so the
                // tap ripple stays inside the 16 dp rounded shape. Padding comes after clickable,
                // so the padded area also responds to taps.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(
                                color =
                                    PrimitiveColors.greyWhite03,
                                shape = RoundedCornerShape(16.dp),
                            ).clip(
                                RoundedCornerShape(16.dp),
                            ).let {
                                it.clickable(
                                    onClick = copyToClipboard,
                                )
                            }.padding(16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = resourceId,
                        color = PrimitiveColors.greyWhite40,
                    )
                }
            }
            // Bottom spacer so the last row does not end flush with the list's edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Preview of the stateless overload in the Loading state, with PreviewConfig provided as
 * LocalConfig and no-op callbacks.
 */
@Composable
internal fun ResourceScreenPreview() {
    CompositionLocalProvider(LocalConfig provides PreviewConfig) {
        ResourceScreen(
            uiState = ResourceScreenViewModel.UiState.Loading,
            onBackPressed = {},
            onRateClick = {},
        )
    }
}
