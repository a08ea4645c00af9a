package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.math.roundToInt

@Composable
private fun getCenterInfoContent(content: SearchBottomSheetViewModel.UiState.Content): @Composable (ColumnScope.() -> Unit) {
    // Content states not listed here render nothing.
    return when (content) {
        SearchBottomSheetViewModel.UiState.Content.QueryTooShort -> {
            searchQueryTooShort
        }

        SearchBottomSheetViewModel.UiState.Content.NoResult -> {
            noSearchResult
        }

        SearchBottomSheetViewModel.UiState.Content.Offline -> {
            offlineExplanation
        }

        SearchBottomSheetViewModel.UiState.Content.NavigationExplanation -> {
            navigationExplanation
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
    // Both animations share the same 300 ms tween, so the shift and the padding change finish
    // together.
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
       content()
    }
}

/**
 * A bias of 0 puts the block at the top and 1 at the bottom; values outside 0..1 are not clamped.
 */
private fun verticalBiasArrangement(bias: Float): Arrangement.Vertical =
    object : Arrangement.Vertical {
        override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) {
            val usedSize = sizes.sum()
            // Free space times bias gives the offset of the first child. With totalSize 1000,
            // sizes summing to 600 and bias 0.5, it starts at 200. Free space is clamped at zero
            // so content that overflows starts at the top rather than above it.
            var y = ((totalSize - usedSize).coerceAtLeast(0) * bias).roundToInt()
            // Children are stacked in the given order with no gap between them.
            sizes.forEachIndexed { index, size ->
                outPositions[index] = y
                y += size
            }
        }
    }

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
                // The item scope is not a ColumnScope, so the outer columnScope is handed to
                // content. The remember keys rebuild the list only when columnScope or content
                // changes.
                item { content(columnScope) }
            }
        }
    )
}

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
        // With no content description, screen readers skip the icon and read the title and
        // description.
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
