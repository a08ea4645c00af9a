package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveTextUnits

// Search input row: the search icon, the text field, and the trailing
// clear or loading button that depends on the current UI state.
@Composable
fun SearchInput(
    state: SearchBottomSheetViewModel.UiState,
    onQueryChange: (String?) -> Unit,
    modifier: Modifier = Modifier
) {
    val query = state.query
    var isFocused by remember { mutableStateOf(false) }
    Column(
        modifier = modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .fillMaxWidth()
                .applyIf(
                    condition = isFocused
                ) {
                    // The border comes before the background, so it wraps the grey fill and is
                    // drawn over its edge. It only shows while the field has focus.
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
            TextField(
                value = query.orEmpty(),
                onValueChange = { onQueryChange(it) },
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(weight = 1f)
                    .offset(x = (-PrimitiveSizes.contentSpacingM))
                    .onFocusChanged {
                        // Focus is held locally, not in the UiState. It is lost when SearchInput
                        // leaves composition, and it drives the green border.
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
            val rightButtonState = state.rightButtonState
            // This crossfades whenever rightButtonState changes to a different enum value.
            // Recomposing with the same value starts no transition.
            AnimatedContent(
                targetState = rightButtonState,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                }
            ) {
                // The box stays 48dp in every state, so the text field's width doesn't jump when
                // the button appears or disappears.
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
                                indication = rememberRipple(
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
                        // NONE still leaves the empty 48dp box in place, as reserved space.
                        RightButtonState.NONE -> {}
                    }
                }
            }
        }
    }
}
