/*
 * Fans log calls out to every Logger added with append, in the order they were added. The lambda
 * overloads first check whether at least one logger accepts the level. Only then is the message
 * lambda evaluated, once, and doLog sends the text to every registered logger. The deprecated
 * string overloads wrap their message in such a lambda and so follow the same path. The throwable
 * overloads skip the level check and go straight to each logger, iterating over a copy of the
 * list.
 */
package net.ixdavel.multiplatform.core.logging

import kotlin.jvm.JvmStatic

object GMLog {

    /**
     * append does not drop duplicates, so a logger added twice receives each message twice.
     */
    private val loggers = mutableListOf<Logger>()

    /**
     * Level keys shared by doLog and Logger.canLog; O has no lambda overload here and is written
     * as a warning.
     */
    interface LogLevel {
        companion object {
            const val V = "v"
            const val I = "i"
            const val D = "d"
            const val W = "w"
            const val E = "e"
            const val O = "o"
        }
    }

    fun append(logger: Logger) {
        loggers.add(logger)
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.v { message }")
    )
    @JvmStatic
    fun v(message: String) {
        v(null, message)
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.v(tag) { message }")
    )
    @JvmStatic
    fun v(tag: String?, message: String) {
        v(tag) { message }
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.i { message }")
    )
    @JvmStatic
    fun i(message: String) {
        i(null, message)
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.i(tag) { message }")
    )
    @JvmStatic
    fun i(tag: String? = null, message: String) {
        i(tag) { message }
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.d { message }")
    )
    @JvmStatic
    fun d(message: String) {
        d(null, message)
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.d(tag) { message }")
    )
    @JvmStatic
    fun d(tag: String? = null, message: String) {
        d(tag) { message }
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.w { message }")
    )
    @JvmStatic
    fun w(message: String) {
        w(null, message)
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.w(tag) { message }")
    )
    @JvmStatic
    fun w(tag: String? = null, message: String) {
        w(tag) { message }
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.e { message }")
    )
    @JvmStatic
    fun e(message: String) {
        e(null, message)
    }

    @Deprecated(
        message = "",
        replaceWith = ReplaceWith("GMLog.e(tag) { message }")
    )
    @JvmStatic
    fun e(tag: String? = null, message: String) {
        e(tag) { message }
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        e(null, throwable)
    }

    @JvmStatic
    fun e(tag: String? = null, throwable: Throwable) {
        // Iterates a copy so appends made while logging do not disturb this loop; no canLog check
        // is made for throwables.
        loggers.toList().forEach { it.e(tag, throwable) }
    }

    @JvmStatic
    fun v(tag: String? = null, msg: () -> String) {
        // Without loggers the lambda is never evaluated, so an expensive message costs nothing.
        if (loggers.isEmpty()) return
        // The first logger that accepts V triggers one doLog for all loggers and ends the search;
        // if none accepts, msg is never called.
        loggers.forEach {
            if (it.canLog(GMLog.LogLevel.V)) {
                doLog(GMLog.LogLevel.V, tag, msg())
                return
            }
        }
    }

    @JvmStatic
    fun i(tag: String? = null, msg: () -> String) {
        if (loggers.isEmpty()) return
        loggers.forEach {
            if (it.canLog(GMLog.LogLevel.I)) {
                doLog(GMLog.LogLevel.I, tag, msg())
                return
            }
        }
    }

    @JvmStatic
    fun d(tag: String? = null, msg: () -> String) {
        if (loggers.isEmpty()) return
        loggers.forEach {
            if (it.canLog(GMLog.LogLevel.D)) {
                doLog(GMLog.LogLevel.D, tag, msg())
                return
            }
        }
    }

    @JvmStatic
    fun w(tag: String? = null, msg: () -> String) {
        if (loggers.isEmpty()) return
        loggers.forEach {
            if (it.canLog(GMLog.LogLevel.W)) {
                doLog(GMLog.LogLevel.W, tag, msg())
                return
            }
        }
    }

    @JvmStatic
    fun e(tag: String? = null, msg: () -> String) {
        if (loggers.isEmpty()) return
        loggers.forEach {
            if (it.canLog(GMLog.LogLevel.E)) {
                doLog(GMLog.LogLevel.E, tag, msg())
                return
            }
        }
    }

    private fun doLog(logLevel: String, tag: String?, message: String) {
        loggers.toList().forEach { logger ->
            val safeMessage = message.ifEmpty { "LOGGER: There was no log message." }

            try {
                when (logLevel) {
                    LogLevel.V -> logger.v(tag, safeMessage)
                    LogLevel.I -> logger.i(tag, safeMessage)
                    LogLevel.D -> logger.d(tag, safeMessage)
                    LogLevel.W -> logger.w(tag, safeMessage)
                    LogLevel.E -> logger.e(tag, safeMessage)
                    // The "o" level has no own logger method and is written as a warning
                    LogLevel.O -> logger.w(tag, safeMessage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
