/*
 * Extends AnalyticsHandler with a counter increment taking a key and an optional amount.
 */
package com.ellavio.blitzerde.shared.analytics

import net.ixdavel.blitzerde.analytics.AnalyticsHandler

interface AppAnalyticsHandler : AnalyticsHandler {
    fun incrementCounter(key: String, value: Double?)
}
