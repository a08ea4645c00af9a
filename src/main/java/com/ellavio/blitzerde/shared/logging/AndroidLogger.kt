/*
 * Sends log lines to Android's Log class, but only while enableDebugLogs is true; when it is false
 * every level, errors included, is dropped before any tag is computed. A null tag is replaced by
 * generateTag(tagDepth), which names the log after the source file of the stack frame tagDepth
 * levels above that call.
 */
package com.ellavio.blitzerde.shared.logging

import android.util.Log

class AndroidLogger(
    private val enableDebugLogs: Boolean,
    private val tagDepth: Int = 5,
) : Logger {
    override fun v(tag: String?, msg: String) {
        if (!enableDebugLogs) return
        Log.v(tag ?: generateTag(tagDepth), msg)
    }

    override fun i(tag: String?, msg: String) {
        if (!enableDebugLogs) return
        Log.i(tag ?: generateTag(tagDepth), msg)
    }

    override fun d(tag: String?, msg: String) {
        if (!enableDebugLogs) return
        Log.d(tag ?: generateTag(tagDepth), msg)
    }

    override fun w(tag: String?, msg: String) {
        if (!enableDebugLogs) return
        Log.w(tag ?: generateTag(tagDepth), msg)
    }

    override fun e(tag: String?, msg: String) {
        if (!enableDebugLogs) return
        Log.e(tag ?: generateTag(tagDepth), msg)
    }

    override fun e(tag: String?, throwable: Throwable, msg: String?) {
        if (!enableDebugLogs) return
        Log.e(tag ?: generateTag(tagDepth), msg ?: throwable.toString(), throwable)
    }
}
