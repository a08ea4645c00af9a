/*
 * Logging contract for debug, error and info; messages are lambdas, so implementations choose
 * whether to build them.
 */
package net.ixdavel.blitzerde.logging

interface Logger {
    fun d(
        tag: String,
        lazyMessage: () -> String,
    )

    fun e(
        tag: String,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    fun i(
        tag: String,
        lazyMessage: () -> String,
    )
}
