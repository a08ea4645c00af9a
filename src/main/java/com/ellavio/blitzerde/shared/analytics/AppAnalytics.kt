/*
 * Sends analytics calls on to registered handlers, and logs each call through AppLogger first.
 * Errors, events and breadcrumbs go to AnalyticsHandler instances, and counters go to
 * MetricHandler instances. Handlers must be appended before posting, because earlier posts are not
 * replayed. Breadcrumbs reach only the handlers that are SentryAnalyticsHandler instances.
 */
package com.ellavio.blitzerde.shared.analytics

import com.ellavio.blitzerde.shared.logging.AppLogger
import net.ixdavel.blitzerde.analytics.AnalyticsHandler

object AppAnalytics {

    private val analyticsHandlers = mutableListOf<AnalyticsHandler>()
    private val metricHandlers = mutableListOf<MetricHandler>()

    fun append(analyticsHandler: AnalyticsHandler) {
        analyticsHandlers.add(analyticsHandler)
    }

    fun append(metricHandler: MetricHandler) {
        metricHandlers.add(metricHandler)
    }

    /**
     * Reads the debug-settings preference on every call; when it is off, the error is dropped
     * without being logged.
     */
    fun postDebugError(throwable: Throwable, properties: Map<String, Any> = emptyMap()) {
        if (debugMode) {
            postError(throwable, properties)
        }
    }

    fun postError(throwable: Throwable, properties: Map<String, Any> = emptyMap()) {
        AppLogger.i("AnalyticsError") { throwable.toString() }

        analyticsHandlers.forEach { it.postError(throwable, properties) }
    }

    fun postEvent(
        message: String,
        tag: String? = null,
        properties: Map<String, Any> = emptyMap()
    ) {
        AppLogger.i("AnalyticsEvent") { message }

        // Iterates over a snapshot copy of the list, so a handler appended during this loop is not
        // called for this event.
        analyticsHandlers.toList()
            .forEach { it.postEvent(message, tag, properties) }
    }

    sealed interface Breadcrumb {
        val message: String

        data class Error(override val message: String) : Breadcrumb
        data class ServiceLifecycle(override val message: String) : Breadcrumb
        data class Info(override val message: String) : Breadcrumb
        /**
         * category defaults to empty and becomes the Sentry ui breadcrumb category.
         */
        data class Ui(override val message: String, val category: String = "") : Breadcrumb
    }

    fun postBreadcrumb(breadcrumb: Breadcrumb) {
        // Logs the subclass simple name, e.g. Ui("tapped") logs "Ui: tapped".
        AppLogger.i("AnalyticsBreadcrumb") { "${breadcrumb::class.java.simpleName}: ${breadcrumb.message}" }

        analyticsHandlers.toList()
            .filterIsInstance<SentryAnalyticsHandler>()
            .forEach { it.postBreadcrumb(breadcrumb) }
    }

    fun incrementCounter(key: String) {
        AppLogger.i("AnalyticsMetric") { "Increment counter [$key]" }

        metricHandlers.forEach { it.incrementCounter(key) }
    }
}
