/*
 * Repeatedly runs the block, pausing for the given delay after each run, until the scope is
 * cancelled.
 */
package com.ellavio.blitzerde.shared.concurency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration

public suspend fun CoroutineScope.loop(delay: Duration, block: () -> Unit) {
    while (isActive) {
        block()
        delay(delay)
    }
}
