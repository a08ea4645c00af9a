/*
 * Holds three composable lambdas with a box scope that draw nothing. Each one only checks whether
 * its group can be skipped and, while a trace is running, opens and closes a trace event. Each
 * lambda is built once by composableLambdaInstance under its own fixed key, with tracking off. The
 * same key and the incoming change flags are passed to its trace event.
 */
package com.ellavio.blitzerde.miniapp.ui.atomics

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty box content lambdas used as defaults by MiniAppScaffold
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MiniAppScaffoldKt` {

    /**
     * The cast lets callers invoke the instance as a plain function of scope, composer and change
     * flags.
     */
    internal val lambda_1: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        1223105571,
        false
    ) { _: BoxScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Taken when the flag test above passes and the composer is skipping, so the whole
            // group is skipped.
            composer.skipToGroupEnd()
        } else {
            // Start and end are guarded separately, so with no trace running the body does nothing
            // at all.
            if (isTraceInProgress()) {
                traceEventStart(
                    1223105571,
                    changed,
                    -1,
                    "com.ellavio.blitzerde.miniapp.ui.atomics.ComposableSingletons\$MiniAppScaffoldKt.lambda-1.<anonymous> (MiniAppScaffold.kt:25)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Same shape as lambda_1, differing only in key and trace label.
     */
    internal val lambda_2: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        783477252,
        false
    ) { _: BoxScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    783477252,
                    changed,
                    -1,
                    "com.ellavio.blitzerde.miniapp.ui.atomics.ComposableSingletons\$MiniAppScaffoldKt.lambda-2.<anonymous> (MiniAppScaffold.kt:26)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Third instance with the same empty body; its key and label are distinct from the other two.
     */
    internal val lambda_3: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        1656553162,
        false
    ) { _: BoxScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1656553162,
                    changed,
                    -1,
                    "com.ellavio.blitzerde.miniapp.ui.atomics.ComposableSingletons\$MiniAppScaffoldKt.lambda-3.<anonymous> (MiniAppScaffold.kt:27)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function3<BoxScope, Composer, Int, Unit>
}
