/*
 * Draws a full-width header row with a back icon button, a title and a close icon button, each
 * tinted grey100 on a transparent background. The caller must give the title and the back action.
 * The close action defaults to an empty lambda, so the close button is still drawn but does
 * nothing when no handler is passed.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

@Composable
fun Toolbar(
  title: String,
  modifier: Modifier = Modifier,
  onCloseClick: () -> Unit = {},
  onBackClick: () -> Unit,
) {
  Row(
    modifier = modifier
      .fillMaxWidth()
      .padding(
        horizontal = PrimitiveSizes.contentSpacingXS,
        vertical = PrimitiveSizes.contentSpacingS,
      ),
    horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XS),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    IconButton(
      painter = painterResource(R.drawable.ic_arrow_back),
      containerColor = Color.Transparent,
      contentColor = PrimitiveColors.grey100,
      onClick = onBackClick,
    )
    Text(
      title,
      Modifier.weight(1f),
      color = PrimitiveColors.grey100,
      style = Typography.extraLargeBold,
    )
    IconButton(
      painter = painterResource(R.drawable.ic_close),
      containerColor = Color.Transparent,
      contentColor = PrimitiveColors.grey100,
      onClick = onCloseClick,
    )
  }
}

@Preview
@Composable
private fun ToolbarPreview() {
  Toolbar("Debug", onBackClick = {})
}

@Preview
@Composable
private fun ToolbarLongTitlePreview() {
  // Shows how a title too long for one line wraps between the two buttons.
  Toolbar("Erweiterte Einstellungen und Diagnose", onBackClick = {})
}
