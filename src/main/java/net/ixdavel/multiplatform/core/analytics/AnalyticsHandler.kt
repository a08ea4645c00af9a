/*
 * Callback contract; each method gets the throwable or message plus a property map whose values
 * may be null.
 */
package net.ixdavel.multiplatform.core.analytics

/**
 * Receives what is posted through [GMAnalytics].
 */
interface AnalyticsHandler {
    fun postError(throwable: Throwable, properties: Map<String, Any?>)
    fun postEvent(message: String, properties: Map<String, Any?>)
    fun postStatistics(message: String, statistics: Map<String, Any?>)
}
