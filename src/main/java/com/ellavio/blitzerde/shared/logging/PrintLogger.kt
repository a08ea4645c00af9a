/*
 * Writes log lines to standard output with println, as "tag: msg", or just msg when the tag is
 * null, whatever the level. The throwable variant of e instead prints the tag and message only
 * when a tag is given, then prints the throwable's stack trace.
 */
package com.ellavio.blitzerde.shared.logging

class PrintLogger: Logger {
    override fun v(tag: String?, msg: String) {
        print(
            tag = tag,
            msg = msg
        )
    }

    override fun d(tag: String?, msg: String) {
        print(
            tag = tag,
            msg = "$msg"
        )
    }

    override fun i(tag: String?, msg: String) {
        print(
            tag = tag,
            msg = "$msg"
        )
    }

    override fun w(tag: String?, msg: String) {
        print(
            tag = tag,
            msg = "$msg"
        )
    }

    override fun e(tag: String?, msg: String) {
        print(
            tag = tag,
            msg = "$msg"
        )
    }

    override fun e(tag: String?, throwable: Throwable, msg: String?) {
        if (tag != null) {
            print("$tag $msg")
        }
        throwable.printStackTrace()
    }

    private fun print(tag: String?, msg: String) {
        println(listOfNotNull(tag, msg).joinToString(": "))
    }
}
