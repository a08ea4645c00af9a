/*
 * Holds three shared composable lambdas with a BoxScope receiver that draw nothing, so a box
 * content slot can get one stable instance rather than a new lambda each composition. Each runs
 * the same steps: record source information, then either run a body that only opens and closes a
 * trace span, or skip the group.
 */
package com.ellavio.blitzerde.miniapp.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty box content slots used by MiniAppScaffold.
object `ComposableSingletons$MiniAppScaffoldKt` {
  /**
   * Built once by composableLambdaInstance from its numeric key, with tracking off; the cast only
   * restates the declared Function3 type.
   */
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$1152667238`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(1152667238, false) { scope: BoxScope, composer: Composer, changed: Int ->
    sourceInformation(composer, "C:MiniAppScaffold.kt#izh132")
    // The first argument is false only when bit 4 of changed is set and bit 0 is clear: 16 gives
    // false, while 0 or 17 give true.
    if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
      // Start and end are each guarded, so nothing is recorded unless a trace is in progress.
      if (isTraceInProgress()) {
        traceEventStart(1152667238, changed, -1, "com.ellavio.blitzerde.miniapp.ui.components.ComposableSingletons\$MiniAppScaffoldKt.lambda\$1152667238.<anonymous> (MiniAppScaffold.kt:22)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Reached when shouldExecute returns false; the composer keeps this group's earlier output.
      composer.skipToGroupEnd()
    }
  } as Function3<BoxScope, Composer, Int, Unit>

  /**
   * Same steps as the first lambda; only the key and trace label differ.
   */
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$1683725471`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(1683725471, false) { scope: BoxScope, composer: Composer, changed: Int ->
    sourceInformation(composer, "C:MiniAppScaffold.kt#izh132")
    if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(1683725471, changed, -1, "com.ellavio.blitzerde.miniapp.ui.components.ComposableSingletons\$MiniAppScaffoldKt.lambda\$1683725471.<anonymous> (MiniAppScaffold.kt:24)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function3<BoxScope, Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  internal val `lambda$-1388216155`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(-1388216155, false) { scope: BoxScope, composer: Composer, changed: Int ->
    sourceInformation(composer, "C:MiniAppScaffold.kt#izh132")
    if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1388216155, changed, -1, "com.ellavio.blitzerde.miniapp.ui.components.ComposableSingletons\$MiniAppScaffoldKt.lambda\$-1388216155.<anonymous> (MiniAppScaffold.kt:23)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function3<BoxScope, Composer, Int, Unit>
}
