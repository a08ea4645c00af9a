/*
 * Fans each log call out to every Logger added through append, in the order they were added. A
 * message lambda runs once, before the loop. Plain levels pass through doLog, which maps the level
 * string to a Logger method, while the throwable variant calls Logger.e directly.
 */
package com.ellavio.blitzerde.shared.logging

object AppLogger {

    /**
     * Nothing is ever removed, so appending the same logger twice makes it receive every line
     * twice.
     */
    private val loggers = mutableListOf<Logger>()

    fun append(logger: Logger) {
        loggers.add(logger)
    }

    fun d(tag: String? = null, msg: () -> String) {
        doLog(LogLevel.D, tag, msg())
    }

    fun v(tag: String? = null, msg: () -> String) {
        doLog(LogLevel.V, tag, msg())
    }

    fun i(tag: String? = null, msg: () -> String) {
        doLog(LogLevel.I, tag, msg())
    }

    fun w(tag: String? = null, msg: () -> String) {
        doLog(LogLevel.W, tag, msg())
    }

    fun e(tag: String? = null, msg: () -> String) {
        doLog(LogLevel.E, tag, msg())
    }

    fun e(throwable: Throwable) {
        e(null, throwable) { "" }
    }

    fun e(tag: String? = null, throwable: Throwable, msg: (() -> String)? = null) {
        // Unlike doLog, this path neither replaces an empty message nor catches an exception
        // thrown by one logger, so such an exception stops the remaining loggers.
        loggers.toList().forEach { it.e(tag, throwable, msg?.invoke()) }
    }

    private fun doLog(logLevel: String, tag: String?, message: String) {
        // Iterating over a copy lets a logger call append while logging without causing a
        // ConcurrentModificationException.
        loggers.toList().forEach {
            val msg = message.ifEmpty { "LOGGER: There was no log message." }
            try {
                when (logLevel) {
                    LogLevel.V -> it.v(tag, msg)
                    LogLevel.D -> it.d(tag, msg)
                    LogLevel.O -> it.w(tag, msg)
                    LogLevel.I -> it.i(tag, msg)
                    LogLevel.E -> it.e(tag, msg)
                    LogLevel.W -> it.w(tag, msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface LogLevel {
        companion object {
            const val V = "v"
            const val D = "d"
            const val I = "i"
            const val O = "o"
            const val W = "w"
            const val E = "e"
        }
    }

}
