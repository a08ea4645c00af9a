/*
 * Coroutine helpers either collect a StateFlow into a plain callback as a launched Job, or run a
 * block repeatedly with a fixed pause until the scope is cancelled. launchInLoop just launches
 * loop in the given context.
 */
package com.ellavio.blitzerde.shared.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration

fun <T> CoroutineScope.launchAndCollect(
    flow: StateFlow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: (T) -> Unit,
): Job = launch(context, start) {
    // A StateFlow never completes, so the job runs until it is cancelled. block receives the
    // current value first and then each change.
    flow.collect { block(it) }
}

fun CoroutineScope.launchInLoop(
    delay: Duration,
    context: CoroutineContext = EmptyCoroutineContext,
    block: () -> Unit,
) {
    launch(context) { loop(delay, block) }
}

suspend fun CoroutineScope.loop(delay: Duration, block: () -> Unit) {
    // block runs before the first pause. With a 5 s delay and a 1 s block, runs therefore start
    // about 6 s apart, and cancellation is observed at the check or inside delay.
    while (isActive) {
        block()
        delay(delay)
    }
}
