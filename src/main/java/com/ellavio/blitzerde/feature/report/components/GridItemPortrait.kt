/*
 * Draws two clickable report tiles, one square and one full-width, each showing an icon above a
 * centered title on a rounded background. Both build the same modifier chain and content and
 * differ only in how the tile is sized and how tall the icon may grow. Two preview functions
 * render each tile with sample input.
 */
package com.ellavio.blitzerde.feature.report.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Square tile whose height follows the width that the caller's modifier or parent layout gives it,
 * so the caller decides the final size.
 */
@Composable
public fun GridItemPortrait(
  title: String,
  @DrawableRes imageRes: Int,
  modifier: Modifier = Modifier,
  textColor: Color = PrimitiveColors.grey100,
  backgroundColor: Color = PrimitiveColors.greyWhite10,
  onClick: () -> Unit,
) {
  // The caller's modifier comes first, so its size limits apply before aspectRatio. Clip comes
  // before clickable so the ripple stays inside the rounded corners. Padding comes after clickable
  // so taps on the padded border still count.
  Column(
    modifier = modifier
      .aspectRatio(1f)
      .background(
        color = backgroundColor,
        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingS),
      )
      .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingS))
      .clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(color = PrimitiveColors.greyWhite),
        onClick = onClick,
      )
      .padding(PrimitiveSizes.contentSpacingS),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // A fixed 64dp height with FillHeight scales the drawable to that height, and its width
    // follows the drawable's proportions. The title doubles as the accessibility description.
    Image(
      painter = painterResource(id = imageRes),
      contentDescription = title,
      modifier = Modifier.height(64.dp),
      contentScale = ContentScale.FillHeight,
    )
    Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XS))
    // Long titles wrap to at most two lines and then end in an ellipsis.
    Text(
      text = title,
      color = textColor,
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2,
      style = Typography.large,
    )
  }
}

@Composable
public fun GridItemLandscape(
  title: String,
  @DrawableRes imageRes: Int,
  modifier: Modifier = Modifier,
  textColor: Color = PrimitiveColors.grey100,
  backgroundColor: Color = PrimitiveColors.greyWhite10,
  onClick: () -> Unit,
) {
  // Fills the available width but is never narrower than 128dp. The height wraps the icon and
  // title instead of following the width as in the square tile.
  Column(
    modifier = modifier
      .widthIn(min = 128.dp)
      .fillMaxWidth()
      .background(
        color = backgroundColor,
        shape = RoundedCornerShape(PrimitiveSizes.contentSpacingS),
      )
      .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingS))
      .clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(color = PrimitiveColors.greyWhite),
        onClick = onClick,
      )
      .padding(PrimitiveSizes.contentSpacingS),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // heightIn only caps the icon at 48dp, rather than fixing its height as the square tile does.
    Image(
      painter = painterResource(id = imageRes),
      contentDescription = title,
      modifier = Modifier.heightIn(max = 48.dp),
      contentScale = ContentScale.FillHeight,
    )
    Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XS))
    Text(
      text = title,
      color = textColor,
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2,
      style = Typography.large,
    )
  }
}

/**
 * Renders the square tile with sample text and the search entry drawable, and its click does
 * nothing.
 */
@Composable
fun GridItemPortraitPreview() {
  GridItemPortrait(
    "Kachel",
    R.drawable.ic_search_entry,
    onClick = {},
  )
}

/**
 * Renders the full-width tile with the same sample text, drawable and empty click handler.
 */
@Composable
fun GridItemLandscapePreview() {
  GridItemLandscape(
    "Kachel",
    R.drawable.ic_search_entry,
    onClick = {},
  )
}
