package com.ellavio.blitzerde.miniapp.windowhandler

/**
 * Owns one overlay window of the mini app. The service calls destroy when it goes away, and the
 * window must be gone afterwards.
 */
interface BaseWindowHandler {
    fun destroy()
}
