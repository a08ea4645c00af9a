package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ContentInfo
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel.UiState

/** Animated body of the infotainment content: a spinner while loading, otherwise the channel
 *  list, or an error with a retry button when there are no channels. */
@Composable
private fun InfotainmentContentAnimatedBody(
    onRetry: () -> Unit,
    uiState: UiState,
    onChannelSelected: (UiState.Entry) -> Unit,
    onClose: () -> Unit,
    onSectionChanged: (String) -> Unit,
    expandedState: MutableState<Boolean>,
    visibleState: MutableState<Boolean>,
    animatedContentScope: AnimatedContentScope,
    isLoading: Boolean
) {
        // Loading is checked first, so the spinner replaces any list already held during a reload,
        // and an empty list reads as an error only once loading has finished.
        when {
            isLoading -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        Modifier.size(48.dp),
                        PrimitiveColors.grey100,
                        strokeWidth = 3.5.dp,
                        strokeCap = StrokeCap.Round
                    )
                }
            }

            // An empty entry list is shown as the load error; the retry button only calls onRetry
            // and leaves the state changes to the caller.
            uiState.entries.isEmpty() -> {
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(PrimitiveSizes.contentSpacingL),
                    contentAlignment = Alignment.Center
                ) {
                    ContentInfo(
                        stringResource(R.string.drivecast_channels_load_error),
                        R.drawable.ic_content_not_found,
                        action = {
                            RichButton(
                                stringResource(R.string.retry),
                                icon = { Icon(Icons.Default.Refresh, contentDescription = null) },
                                onClick = onRetry
                            )
                        }
                    )
                }
            }

            else -> {
                // The keyless remember keeps one instance of each callback across recompositions.
                // A request to hide is overridden while expandedState is true, so an expanded
                // selection always stays visible.
                ChannelSelection(
                    uiState.entries,
                    Modifier.fillMaxWidth(),
                    onChannelSelected,
                    onClose,
                    onSectionChanged,
                    remember { { expanded: Boolean -> expandedState.setExpanded(expanded) } },
                    remember {
                        { visible: Boolean ->
                            visibleState.setVisible(visible || expandedState.isExpanded())
                        }
                    }
                )
            }
        }
}

/**
 * These only read or write value; the name says which state is meant, but any
 * MutableState<Boolean> accepts them. The setters return Unit.
 */
private fun MutableState<Boolean>.isExpanded(): Boolean = value
private fun MutableState<Boolean>.setExpanded(value: Boolean) = kotlin.run { this.value = value }
private fun MutableState<Boolean>.isVisible(): Boolean = value
private fun MutableState<Boolean>.setVisible(value: Boolean) = kotlin.run { this.value = value }
