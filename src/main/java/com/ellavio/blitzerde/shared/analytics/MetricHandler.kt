/*
 * Receives the named counter increments that AppAnalytics.incrementCounter sends out.
 */
package com.ellavio.blitzerde.shared.analytics

interface MetricHandler {
    fun incrementCounter(key: String)
}
