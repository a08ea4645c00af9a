/*
 * Adapts AppAnalytics to AnalyticsHandler, so callers holding that interface route errors and
 * events through AppAnalytics logging and its registered handlers.
 */
package com.ellavio.blitzerde.shared.analytics

import net.ixdavel.blitzerde.analytics.AnalyticsHandler

class SdkAnalyticsDelegate : AnalyticsHandler {
        override fun postError(
            throwable: Throwable,
            properties: Map<String, Any>
        ) = AppAnalytics.postError(throwable, properties)

        override fun postEvent(
            message: String,
            tag: String?,
            properties: Map<String, Any>
        ) = AppAnalytics.postEvent(message, tag, properties)
}
