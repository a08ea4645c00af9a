/*
 * Holds three composable lambdas as JvmField constants on one object, so each is created once and
 * shared by every caller: two lazy-list items that pad the top and bottom of a list, and a white
 * back-arrow icon.
 */
package com.ellavio.blitzerde.activity.developer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDeveloperInfoActivity {
  @JvmField
  val lambda2076205590: @Composable LazyItemScope.() -> Unit = {
    // Top spacer that keeps the list content below the status bar.
    Spacer(Modifier.statusBarsPadding())
  }

  @JvmField
  val lambda964489663: @Composable LazyItemScope.() -> Unit = {
    // Bottom spacer at the end of the list.
    Spacer(Modifier.height(56.dp))
  }

  /**
   * The content description gives screen readers the label Back, since the icon itself carries no
   * text.
   */
  @JvmField
  val lambda1134951945: @Composable () -> Unit = {
    Icon(
        Icons.Default.ArrowBack,
        contentDescription = "Back",
        tint = Color.White,
    )
  }
}
