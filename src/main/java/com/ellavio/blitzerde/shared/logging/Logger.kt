package com.ellavio.blitzerde.shared.logging

/**
 * One output of [AppLogger]: Logcat, a file, stdout.
 */
interface Logger {
    fun v(tag: String?, msg: String)

    fun d(tag: String?, msg: String)

    fun i(tag: String?, msg: String)

    fun w(tag: String?, msg: String)

    fun e(tag: String?, msg: String)

    fun e(tag: String?, throwable: Throwable, msg: String?)
}

