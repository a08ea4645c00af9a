/*
 * Adapts the infotainment library's Logger interface to AppLogger, forwarding debug, info and
 * error calls with their tag and lazy message.
 */
package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.shared.logging.AppLogger

import de.valsavik.infotainment.core.logger.Logger

class InfotainmentLogger : Logger {
    override fun d(
        tag: String,
        lazyMessage: () -> String
    ) {
        AppLogger.d(tag) { lazyMessage() }
    }

    override fun i(
        tag: String,
        lazyMessage: () -> String
    ) {
        AppLogger.i(tag) { lazyMessage() }
    }

    override fun e(
        tag: String,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) {
        // Uses the AppLogger.e overload with a throwable only when one is given; a null throwable
        // goes to the message-only overload.
        if (throwable != null) {
            AppLogger.e(tag, throwable, lazyMessage)
        } else {
            AppLogger.e(tag) { lazyMessage() }
        }
    }
}
