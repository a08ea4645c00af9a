package com.ellavio.blitzerde.shared

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Waits up to a minute until [condition] holds, running the main looper between checks. Code that
 * runs on the main looper's clock (view models, players, sessions) needs a [clockStep] so that its
 * delays pass with the wait.
 */
fun awaitOnMainLooper(clockStep: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        if (clockStep.isZero) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(clockStep)
        Thread.sleep(20)
    }
}
