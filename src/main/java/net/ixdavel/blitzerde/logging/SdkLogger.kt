/*
 * Global logging facade that forwards to whatever Logger initLogger installed; until one is set,
 * every call is dropped and no message lambda runs.
 */
package net.ixdavel.blitzerde.logging

object SdkLogger {
    private var logger: Logger? = null

    fun initLogger(logger: Logger) {
        this.logger = logger
    }

    fun d(
        tag: String,
        lazyMessage: () -> String,
    ) {
        logger?.d(tag = tag, lazyMessage = lazyMessage)
    }

    fun i(
        tag: String,
        lazyMessage: () -> String,
    ) {
        logger?.i(tag = tag, lazyMessage = lazyMessage)
    }

    fun e(
        tag: String,
        throwable: Throwable? = null,
    ) {
        // Sends an empty message, so only the tag and any throwable carry information.
        logger?.e(tag = tag, throwable = throwable) { "" }
    }

    fun e(
        tag: String,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    ) {
        logger?.e(tag = tag, throwable = throwable, lazyMessage = lazyMessage)
    }
}
