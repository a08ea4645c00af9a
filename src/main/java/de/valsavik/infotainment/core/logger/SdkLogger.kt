/*
 * Forwards log calls to the Logger given to initLogger and prefixes every tag. Until initLogger
 * runs, each call is dropped.
 */
package de.valsavik.infotainment.core.logger

object SdkLogger {
    private const val TAG_PREFIX = "InfotainmentSdk-"
    private var logger: Logger? = null

    /**
     * A later call replaces the earlier logger.
     */
    fun initLogger(logger: Logger) {
        SdkLogger.logger = logger
    }

    fun d(
        tag: String,
        lazyMessage: () -> String,
    ) {
        logger?.d(TAG_PREFIX + tag, lazyMessage)
    }

    fun i(
        tag: String,
        lazyMessage: () -> String,
    ) {
        logger?.i(TAG_PREFIX + tag, lazyMessage)
    }

    fun e(
        tag: String,
        throwable: Throwable? = null,
    ) {
        // The wrapped Logger always needs a message lambda, so an empty one is passed.
        logger?.e(TAG_PREFIX + tag, throwable) { "" }
    }

    fun e(
        tag: String,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    ) {
        logger?.e(TAG_PREFIX + tag, throwable, lazyMessage)
    }
}
