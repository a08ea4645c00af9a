package com.ellavio.blitzerde.shared

import java.net.BindException

/** Creates a stand-in server, retrying while another build on this machine holds its address for a moment. */
fun <T> bindWhenFree(create: () -> T): T {
    val end = System.currentTimeMillis() + 120_000
    while (true) {
        try {
            return create()
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
}
