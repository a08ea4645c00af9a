/*
 * Contract for receiving analytics events and errors, each with a map of extra properties.
 */
package net.ixdavel.blitzerde.analytics

interface AnalyticsHandler {
    fun postEvent(message: String, tag: String?, properties: Map<String, Any>)
    fun postError(throwable: Throwable, properties: Map<String, Any>)
}
