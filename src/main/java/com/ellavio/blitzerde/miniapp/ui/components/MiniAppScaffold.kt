/*
 * Arranges three caller-supplied slots inside a fixed-size mini app frame, as a top-aligned column
 * or a start-aligned row depending on the direction. The frame and the last two slots take their
 * sizes from dimension resources. Gaps, padding and the first slot's width are fixed dp values
 * multiplied by the current mini app theme's scale factor.
 */
package com.ellavio.blitzerde.miniapp.ui.components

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
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource

/**
 * Every slot defaults to an empty lambda, so an unset slot still gets its Box and modifiers.
 */
@Composable
fun MiniAppScaffold(
  direction: Direction,
  modifier: Modifier = Modifier,
  firstContent: @Composable BoxScope.() -> Unit = {},
  secondContent: @Composable BoxScope.() -> Unit = {},
  thirdContent: @Composable BoxScope.() -> Unit = {},
) {
  when (direction) {
    Direction.VERTICAL -> {
      Column(
        modifier =
          modifier
            .width(width = miniAppDimensionResource(R.dimen.mini_app_vertical_width))
            .height(height = miniAppDimensionResource(R.dimen.mini_app_vertical_height)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // Only the vertical layout has spacers. With a scale factor of 2, each spacer is 16 dp.
        Spacer(Modifier.size(8.dp * LocalMiniAppTheme.current.scale.factor))
        Box(
          Modifier.align(Alignment.CenterHorizontally)
            .width(80.dp * LocalMiniAppTheme.current.scale.factor),
          content = firstContent,
        )
        Spacer(Modifier.size(8.dp * LocalMiniAppTheme.current.scale.factor))
        // Padding comes before size, so the slot's content gets the full content size, and 4 dp
        // scaled is added on each side across the column.
        Box(
          Modifier.padding(horizontal = 4.dp * LocalMiniAppTheme.current.scale.factor)
            .size(miniAppDimensionResource(R.dimen.mini_app_content_size)),
          content = secondContent,
        )
        // The third slot gets the same content size as the second, with no padding.
        Box(
          Modifier.size(miniAppDimensionResource(R.dimen.mini_app_content_size)),
          content = thirdContent,
        )
      }
    }

    // The horizontal layout has no spacers, so the three boxes sit directly next to each other
    // from the start edge.
    Direction.HORIZONTAL -> {
      Row(
        modifier =
          modifier
            .width(width = miniAppDimensionResource(R.dimen.mini_app_horizontal_width))
            .height(height = miniAppDimensionResource(R.dimen.mini_app_horizontal_height)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Box(
          Modifier.align(Alignment.CenterVertically)
            .width(80.dp * LocalMiniAppTheme.current.scale.factor),
          content = firstContent,
        )
        // Here the padding runs across the row, adding 4 dp scaled above and below the content
        // size.
        Box(
          Modifier.padding(vertical = 4.dp * LocalMiniAppTheme.current.scale.factor)
            .size(miniAppDimensionResource(R.dimen.mini_app_content_size)),
          content = secondContent,
        )
        Box(
          Modifier.size(miniAppDimensionResource(R.dimen.mini_app_content_size)),
          content = thirdContent,
        )
      }
    }
  }
}
