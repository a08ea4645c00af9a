/*
 * Logging contract with debug, info and error levels, each taking a lazily built message.
 */
package de.valsavik.infotainment.core.logger

interface Logger {
    fun d(
        tag: String,
        lazyMessage: () -> String,
    )

    fun i(
        tag: String,
        lazyMessage: () -> String,
    )

    fun e(
        tag: String,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )
}
