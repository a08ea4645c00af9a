/*
 * Forwards the SDK's logger calls to AppLogger under the same tag and keeps the messages lazy. An
 * error that has a throwable goes to AppLogger's throwable variant; an error without one is logged
 * as a plain error message.
 */
package com.ellavio.blitzerde.shared.logging

class SdkLoggerDelegate : net.ixdavel.blitzerde.logging.Logger {

    override fun d(tag: String, lazyMessage: () -> String) {
        AppLogger.d(tag) {
            lazyMessage()
        }
    }

    override fun e(tag: String, throwable: Throwable?, lazyMessage: () -> String) {
        throwable?.let {
            AppLogger.e(tag, it, lazyMessage)
        } ?: AppLogger.e(tag) {
            lazyMessage()
        }
    }

    override fun i(tag: String, lazyMessage: () -> String) {
        AppLogger.i(tag) {
            lazyMessage()
        }
    }
}
