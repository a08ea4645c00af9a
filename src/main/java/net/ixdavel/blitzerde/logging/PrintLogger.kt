/*
 * Logger that prints each message to standard output as level letter, slash, tag, colon and
 * message, for example "D/Net: hi".
 */
package net.ixdavel.blitzerde.logging

class PrintLogger : Logger {
    override fun e(
        tag: String,
        throwable: Throwable?,
        lazyMessage: () -> String,
    ) {
        val message =
            buildString {
                append("E/")
                append(tag)
                append(": ")
                // The lambda is evaluated on every call, so the message is always built.
                append(lazyMessage())
            }
        println(message)
        // The stack trace goes to standard error, apart from the printed line.
        throwable?.printStackTrace()
    }

    override fun d(
        tag: String,
        lazyMessage: () -> String,
    ) {
        val message =
            buildString {
                append("D/")
                append(tag)
                append(": ")
                append(lazyMessage())
            }
        println(message)
    }

    override fun i(
        tag: String,
        lazyMessage: () -> String,
    ) {
        val message =
            buildString {
                append("I/")
                append(tag)
                append(": ")
                append(lazyMessage())
            }
        println(message)
    }
}
