package com.ellavio.blitzerde.miniapp.ui.atomics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerState
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource

/**
 * Composable function that sets up the basic structure of a mini app.
 *
 * This function arranges its content (start, center, and end composables)
 * either vertically or horizontally based on the provided 'direction' parameter.
 *
 * @param modifier The modifier to be applied to the Layout.
 * @param direction The direction in which to arrange the content.
 * @param startContent The composable content to be placed at the start.
 * @param centerContent The composable content to be placed in the center.
 * @param endContent The composable content to be placed at the end.
 */
@Composable
fun MiniAppScaffold(
	direction: MiniAppContainerState.ThemeState.Direction,
	modifier: Modifier = Modifier,
	startContent: @Composable BoxScope.() -> Unit = { },
	centerContent: @Composable BoxScope.() -> Unit = { },
	endContent: @Composable BoxScope.() -> Unit = { }
) {
	// The when has no else branch, so adding a Direction value will not compile until it has a
	// layout here.
	when (direction) {
		MiniAppContainerState.ThemeState.Direction.VERTICAL -> {
			Column(
				modifier = modifier.width(miniAppDimensionResource(id = R.dimen.mini_app_vertical_width))
					.height(miniAppDimensionResource(id = R.dimen.mini_app_vertical_height)),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// All fixed gaps and widths scale with the theme factor. For a factor of 1.5, this
				// spacer is 12dp and the start box is 120dp wide.
				Spacer(
					modifier = Modifier.size(
						8.dp * LocalMiniAppTheme.current.scale.factor
					)
				)
				Box(
					modifier = Modifier.align(Alignment.CenterHorizontally)
						.width(
							80.dp * LocalMiniAppTheme.current.scale.factor,
						),
					contentAlignment = Alignment.TopStart,
					content = startContent
				)
				Spacer(
					modifier = Modifier.size(
						8.dp * LocalMiniAppTheme.current.scale.factor
					)
				)
				// Padding is applied before size, so the 4dp × factor gap sits outside the content
				// box. The column therefore needs content size plus 8dp × factor of width for this
				// slot.
				Box(
					modifier = Modifier.padding(
						horizontal = 4.dp * LocalMiniAppTheme.current.scale.factor,
						vertical = 0.dp
					)
						.size(miniAppDimensionResource(id = R.dimen.mini_app_content_size)),
					contentAlignment = Alignment.TopStart,
					content = centerContent
				)
				// No spacer separates the center and end slots, so the end box follows the center
				// slot's padding directly.
				Box(
					modifier = Modifier.size(miniAppDimensionResource(id = R.dimen.mini_app_content_size)),
					contentAlignment = Alignment.TopStart,
					content = endContent
				)
			}
		}

		MiniAppContainerState.ThemeState.Direction.HORIZONTAL -> {
			Row(
				modifier = modifier.width(miniAppDimensionResource(id = R.dimen.mini_app_horizontal_width))
					.height(miniAppDimensionResource(id = R.dimen.mini_app_horizontal_height)),
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start
			) {
				// Only the width is fixed here, so the height follows startContent.
				Box(
					modifier = Modifier.align(Alignment.CenterVertically)
						.width(
							80.dp * LocalMiniAppTheme.current.scale.factor,
						),
					contentAlignment = Alignment.TopStart,
					content = startContent
				)
				// Padding precedes size, so the content box keeps its full size, and the slot gets
				// 4dp × factor of extra height above and below it.
				Box(
					modifier = Modifier.padding(
						horizontal = 0.dp,
						vertical = 4.dp * LocalMiniAppTheme.current.scale.factor
					)
						.size(miniAppDimensionResource(id = R.dimen.mini_app_content_size)),
					contentAlignment = Alignment.TopStart,
					content = centerContent
				)
				Box(
					modifier = Modifier.size(miniAppDimensionResource(id = R.dimen.mini_app_content_size)),
					contentAlignment = Alignment.TopStart,
					content = endContent
				)
			}
		}
	}
}
