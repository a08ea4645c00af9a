package com.ellavio.blitzerde.shared

import ixdavel.bff.blitzerde.v1.BlitzerdeBffStub
import java.net.BindException
import net.ixdavel.blitzerde.config.RemoteConfigStub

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

/**
 * The app's backend for a test: the BFF stand-in and the remote config where the app looks for it
 * (it names port 443), which hands out the BFF's port. Closed after each test.
 */
class StandInBackend : AutoCloseable {
    val bff: BlitzerdeBffStub = BlitzerdeBffStub().start()
    private val config = bindWhenFree { RemoteConfigStub(bffPort = bff.port, listenPort = 443).start() }

    override fun close() {
        config.close()
        bff.close()
    }
}
