/*
 * Process-wide forwarder that passes events and errors to a single registered handler. Until
 * initAnalytics runs, every post is dropped without any error.
 */
package net.ixdavel.blitzerde.analytics

object SdkAnalytics {
    /**
     * Each initAnalytics call replaces this, so only the latest handler receives posts.
     */
    private var analyticsHandler: AnalyticsHandler? = null

    fun initAnalytics(analyticsHandler: AnalyticsHandler) {
        this.analyticsHandler = analyticsHandler
    }

    @JvmOverloads
    fun postError(throwable: Throwable, properties: Map<String, Any> = emptyMap()) {
        analyticsHandler?.postError(throwable, properties)
    }

    fun postEvent(message: String, tag: String? = null, properties: Map<String, Any> = emptyMap()) {
        analyticsHandler?.postEvent(message, tag, properties)
    }
}
