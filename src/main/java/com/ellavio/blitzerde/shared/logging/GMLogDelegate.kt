/*
 * Adapts the ixdavel multiplatform Logger interface onto an AndroidLogger, so output follows the
 * same enableDebugLogs switch. The throwable variant of e logs only the throwable's message, or
 * its toString when the message is null, without a stack trace. canLog accepts every level.
 */
package com.ellavio.blitzerde.shared.logging

class GMLogDelegate(
    private val enableDebugLogs: Boolean
) : net.ixdavel.multiplatform.core.logging.Logger {

    private val androidLogger = AndroidLogger(
        enableDebugLogs = enableDebugLogs,
        tagDepth = 7
    )

    override fun d(tag: String?, msg: String) {
        androidLogger.d(tag, msg)
    }

    override fun e(tag: String?, msg: String) {
        androidLogger.e(tag, msg)
    }

    override fun e(tag: String?, throwable: Throwable) {
        androidLogger.e(tag, throwable.message ?: throwable.toString())
    }

    override fun i(tag: String?, msg: String) {
        androidLogger.i(tag, msg)
    }

    override fun v(tag: String?, msg: String) {
        androidLogger.i(tag, msg)
    }

    override fun w(tag: String?, msg: String) {
        androidLogger.w(tag, msg)
    }

    override fun canLog(level: String): Boolean = true
}
