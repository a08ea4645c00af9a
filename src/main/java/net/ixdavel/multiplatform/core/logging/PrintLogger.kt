/*
 * Prints every level the same way to standard output, as "tag: message" or the bare message when
 * the tag is null, and accepts all levels in canLog.
 */
package net.ixdavel.multiplatform.core.logging

class PrintLogger : Logger {
    override fun v(tag: String?, msg: String) {
        print(tag, msg)
    }

    override fun i(tag: String?, msg: String) {
        print(tag, msg)
    }

    override fun d(tag: String?, msg: String) {
        print(tag, msg)
    }

    override fun w(tag: String?, msg: String) {
        print(tag, msg)
    }

    override fun e(tag: String?, msg: String) {
        print(tag, msg)
    }

    private fun print(tag: String?, msg: String) {
        val message = listOfNotNull(tag, msg).joinToString(": ")
        println(message)
    }

    /**
     * The one-argument print is the standard library one, so the tag goes to standard output
     * without a newline and the stack trace to standard error.
     */
    override fun e(tag: String?, throwable: Throwable) {
        if (tag != null)
            print("$tag ")
        throwable.printStackTrace()
    }

    override fun canLog(level: String) = true
}
