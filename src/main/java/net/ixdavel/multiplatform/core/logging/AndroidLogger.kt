/*
 * Writes log calls to the Android system log, emitting debug messages only when enableDebugLogs is
 * set. A null tag becomes the file name found at a fixed stack-trace depth, or NO_TAG when that
 * frame or its file name is missing.
 */
package net.ixdavel.multiplatform.core.logging

import android.util.Log

class AndroidLogger(private val enableDebugLogs: Boolean) : Logger {

    override fun d(tag: String?, msg: String) {
        if (enableDebugLogs) {
            Log.d(tag ?: getFallbackTag(), msg)
        }
    }

    override fun e(tag: String?, msg: String) {
        Log.e(tag ?: getFallbackTag(), msg)
    }

    override fun e(tag: String?, throwable: Throwable) {
        Log.e(tag ?: getFallbackTag(), throwable.toString(), throwable)
    }

    override fun i(tag: String?, msg: String) {
        Log.i(tag ?: getFallbackTag(), msg)
    }

    override fun v(tag: String?, msg: String) {
        Log.v(tag ?: getFallbackTag(), msg)
    }

    override fun w(tag: String?, msg: String) {
        Log.w(tag ?: getFallbackTag(), msg)
    }

    // Uses the file name of the calling code as tag
    private fun getFallbackTag() = Throwable().stackTrace.getOrNull(5)?.fileName ?: "NO_TAG"

    /**
     * Only the debug level depends on the flag; any other level string, known or not, returns
     * true.
     */
    override fun canLog(level: String) = if (level == GMLog.LogLevel.D) enableDebugLogs else true
}
