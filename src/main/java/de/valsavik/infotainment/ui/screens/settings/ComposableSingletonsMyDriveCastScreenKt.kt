/*
 * Holds one shared lazy-list item body that draws an extra-large empty vertical gap, so lists can
 * reuse the same lambda.
 */
package de.valsavik.infotainment.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

internal object ComposableSingletonsMyDriveCastScreenKt {
  /**
   * Typed as a LazyItemScope extension so a list can pass it straight in as item content.
   */
  internal val extraLargeSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
  }
}
