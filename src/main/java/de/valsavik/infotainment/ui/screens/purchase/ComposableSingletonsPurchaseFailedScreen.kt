/*
 * Holds one stored composable lambda that draws a 96 dp error icon tinted grey-white, using the
 * activation-pending string as its accessibility description, so a purchase-failed screen can
 * reuse a single lambda instance.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import de.valsavik.infotainment.ui.R

internal object ComposableSingletonsPurchaseFailedScreen {
  
  @JvmField
  val purchaseErrorLambda: @Composable () -> Unit = {
    Image(
      modifier = Modifier.size(96.dp),
      painter = painterResource(R.drawable.ic_drivecast_purchase_error),
      contentDescription = stringResource(R.string.drivecast_purchase_activation_pending),
      colorFilter = ColorFilter.tint(PrimitiveColors.greyWhite),
    )
  }
}
