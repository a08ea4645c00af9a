/*
 * Holds one composable lambda that draws an OverlayButton with the settings icon and an empty
 * click handler. The property named after the lambda's key returns it.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ellavio.blitzerde.R

object `ComposableSingletons$OverlayButtonKt` {
  @Suppress("UNCHECKED_CAST")
  private val lambda = composableLambdaInstance(
      -2079606719,
      false,
      @Composable {
        OverlayButton(icon = R.drawable.ic_settings, onClick = { })
      }
    ) as Function2<Composer, Int, Unit>

  val `lambda-2079606719`: Function2<Composer, Int, Unit>
    /**
     * JvmName fixes the getter's name as Java callers see it.
     */
    @JvmName("getLambda\$_2079606719\$Lordetor_de_Pro_app_baseRelease")
    get() = lambda
}
