/*
 * Clears the shared duration state, waits, then sets it to the given duration.
 */
package com.ellavio.blitzerde.views

import androidx.compose.runtime.MutableState
import kotlin.time.Duration
import kotlinx.coroutines.delay

suspend fun resetAutoDismiss(autoDismiss: Duration?, resettableAutoDismiss: MutableState<Duration?>) {
    resettableAutoDismiss.value = null

    // Suspends for 50 milliseconds, so observers see null before the new value arrives.
    delay(50)

    resettableAutoDismiss.value = autoDismiss
}
