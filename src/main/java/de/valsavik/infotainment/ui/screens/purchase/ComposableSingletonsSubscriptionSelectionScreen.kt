/*
 * Keeps two stored composable lambdas for a subscription selection screen. One is a lazy list item
 * showing the purchase-completed artwork, and the other renders a given string as centered text
 * inside animated content. Each is created once in the object and shared by every caller.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.ui.R

internal object ComposableSingletonsSubscriptionSelectionScreen {
  
  /**
   * The height is capped at 128 dp, and FillHeight scales the drawable to that height while
   * keeping its aspect ratio. The grey100 tint recolors the whole image.
   */
  @JvmField
  val completedItemLambda: @Composable LazyItemScope.() -> Unit = {
    Image(
      modifier =
        Modifier.padding(top = PrimitiveSizes.contentSpacingS)
          .heightIn(max = 128.dp),
      painter = painterResource(R.drawable.ic_drivecast_purchase_completed),
      contentScale = ContentScale.FillHeight,
      contentDescription = "DriveCast Premium",
      colorFilter = ColorFilter.tint(PrimitiveColors.grey100),
    )
  }
  
  @JvmField
  val targetTextLambda: @Composable
  /**
   * The String is the animated target state, shown full width and centered in extraSmall grey100
   * text.
   */
  AnimatedContentScope.(String) -> Unit = { it ->
    Text(
      modifier = Modifier.fillMaxWidth(),
      text = it,
      style = Typography.extraSmall,
      color = PrimitiveColors.grey100,
      textAlign = TextAlign.Center,
    )
  }
}
