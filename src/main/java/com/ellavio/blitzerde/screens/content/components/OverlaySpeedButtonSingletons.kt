/*
 * Holds two composable lambdas with identical bodies. Each stacks four OverlaySpeedButtons in a
 * Column: one with no speed and three made with Speed.fromKmh at 50, 100 and 999. Each lambda is
 * built once, when the object is first used. A read-only property whose name repeats that lambda's
 * key returns it.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import net.ixdavel.blitzerde.model.Speed

object `ComposableSingletons$OverlaySpeedButtonKt` {
  @Suppress("UNCHECKED_CAST")
  private val lambda1 = composableLambdaInstance(
      -1749978094,
      false,
      @Composable {
        // Column lays the buttons out top to bottom, so the button with no speed sits above the
        // three with rising speeds.
        Column {
          OverlaySpeedButton(onClick = { })
          OverlaySpeedButton(speed = Speed.fromKmh(50.0), onClick = { })
          OverlaySpeedButton(speed = Speed.fromKmh(100.0), onClick = { })
          OverlaySpeedButton(speed = Speed.fromKmh(999.0), onClick = { })
        }
      }
    ) as Function2<Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  private val lambda2 = composableLambdaInstance(
      1858214264,
      false,
      @Composable {
        Column {
          OverlaySpeedButton(onClick = { })
          OverlaySpeedButton(speed = Speed.fromKmh(50.0), onClick = { })
          OverlaySpeedButton(speed = Speed.fromKmh(100.0), onClick = { })
          OverlaySpeedButton(speed = Speed.fromKmh(999.0), onClick = { })
        }
      }
    ) as Function2<Composer, Int, Unit>

  /**
   * The getter returns the same stored instance on every read rather than building a new lambda.
   */
  val `lambda-1749978094`: Function2<Composer, Int, Unit>
    @JvmName("getLambda\$_1749978094\$Lordetor_de_Pro_app_baseRelease")
    get() = lambda1

  val `lambda-1858214264`: Function2<Composer, Int, Unit>
    @JvmName("getLambda\$1858214264\$Lordetor_de_Pro_app_baseRelease")
    get() = lambda2
}
