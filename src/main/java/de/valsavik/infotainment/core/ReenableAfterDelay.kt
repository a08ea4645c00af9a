/*
 * Waits the given duration, then re-enables the component, skipping that if the passed scope was
 * cancelled meanwhile.
 */
package de.valsavik.infotainment.core

import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ReenableAfterDelay(
    private val duration: Duration,
    private val component: InfotainmentComponent,
) {
    suspend fun run(scope: CoroutineScope) {
        delay(duration)

        if (scope.isActive) {
            component.enable()
        }
    }
}
