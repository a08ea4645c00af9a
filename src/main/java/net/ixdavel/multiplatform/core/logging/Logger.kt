package net.ixdavel.multiplatform.core.logging

/**
 * Output of [GMLog]. [canLog] tells whether a level (one of [GMLog.LogLevel]) is written at all.
 */
interface Logger {
    fun v(tag: String?, msg: String)
    fun i(tag: String?, msg: String)
    fun d(tag: String?, msg: String)
    fun w(tag: String?, msg: String)
    fun e(tag: String?, msg: String)
    fun e(tag: String?, throwable: Throwable)
    fun canLog(level: String): Boolean
}
