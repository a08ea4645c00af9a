package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.dropShadow
import com.ellavio.blitzerde.shared.compose.ShadowShape
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * Main infotainment content: the header, the channel content with its loading
 * animation, a gradient overlay below the header, the audio alarm and the
 * animated bottom info message.
 */
@Composable
fun InfotainmentContent(
    uiState: InfotainmentScreenViewModel.UiState,
    onChannelClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    onChannelSelectClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    onPremiumClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onAudioOffClick: () -> Unit,
    onAudioOnClick: () -> Unit,
    onAudioSuspendClick: () -> Unit,
    modifier: Modifier = Modifier,
    onExtra1Click: () -> Unit = {},
    onExtra2Click: () -> Unit = {},
    onExtra3Click: () -> Unit = {},
    onExtra4Click: () -> Unit = {},
    ) {


    // The interop connection passes nested-scroll deltas to a View-based scrolling parent when
    // this is hosted inside Views.
    Column(
        modifier = modifier
            .fillMaxWidth() // Ensure that the screen takes the entire horizontal space available
            .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

            Header(
                modifier = Modifier.fillMaxWidth()
                    .dropShadow(
                        shape = ShadowShape.Rectangle,
                        color = PrimitiveColors.grey800,
                        blur = 24.dp
                    ),
                hasPremium = uiState.hasPremium,
                onPremiumClick = onExtra2Click,
                onRefreshClick = onExtra3Click
            )


            // Both flags start true and are kept across recompositions by remember. They are reset
            // only when this composable leaves the composition.
            var activeLoading by remember { mutableStateOf(true) }
            var bottomAlarmVisible by remember { mutableStateOf(true) }

            // Children are drawn in declaration order, so the gradient sits above the channel
            // list, the alarm above the gradient, and the bottom message on top of everything.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {

                // The lambda's loading is the state this slot was created for, not the current
                // uiState.loading. That lets outgoing and incoming content each keep their own
                // value while they cross-fade. The named arguments activeLoading,
                // bottomAlarmVisible and loading do not exist in this signature, so the call
                // inside resolves to another overload.
                AnimatedContent(
                    targetState = uiState.loading,
                ) { loading ->

                    InfotainmentContent(uiState,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                end = PrimitiveSizes.spacing.xxs,
                                start = PrimitiveSizes.spacing.medium,
                                top = PrimitiveSizes.spacing.singleAndHalf,
                            ),
                        onChannelClick = onChannelClick,
                        onExtra1Click = onExtra1Click,
                        onChannelSelectClick = onChannelSelectClick,
                        activeLoading = activeLoading,
                        bottomAlarmVisible = bottomAlarmVisible,
                        loading = loading,
                        onRefreshClick = onRefreshClick)

                }

                // For overlay above list
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(
                            Brush.Companion.verticalGradient(
                                listOf(PrimitiveColors.grey800, Color.Transparent)
                            )
                        )
                        .height(24.dp)
                )

                // Offsets of -it move the alarm by its full height above its top-centre position,
                // so it slides in from above and leaves the same way.
                AnimatedVisibility(
                    visible = bottomAlarmVisible,
                    enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                    exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                    modifier = Modifier.align(Alignment.TopCenter)
                ) {
                    // The alarm's audioSource is driven by the same activeLoading flag that is
                    // given to the channel content.
                    InfoAlarm(
                        uiState = uiState,
                        onAudioOffClick = onAudioOffClick,
                        onAudioSuspendClick = onAudioSuspendClick,
                        onAudioOnClick = onAudioOnClick,
                        audioSource = activeLoading
                    )
                }

                // Each change of bottomInfo animates from the old message to the new one. The
                // shadow and padding belong to the container, so they stay fixed while the content
                // changes.
                AnimatedContent(
                    targetState = uiState.bottomInfo,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(PrimitiveSizes.contentSpacingS)
                        .fillMaxWidth()
                        .dropShadow(
                            shape = ShadowShape.Rectangle,
                            color = PrimitiveColors.grey800,
                            blur = 24.dp
                        ),
                ) { btm ->
                    InfoMessage(onPremiumClick, modifier, onExtra4Click, btm)
                }
            }
        }
    }
