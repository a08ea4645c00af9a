package net.ixdavel.multiplatform.core.analytics

import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * Hands events and errors to every appended [AnalyticsHandler]; with none appended they are only
 * logged.
 */
object GMAnalytics {

    private val analyticsHandlers = mutableListOf<AnalyticsHandler>()

    fun append(analyticsHandler: AnalyticsHandler) {
        analyticsHandlers.add(analyticsHandler)
    }

    fun postError(throwable: Throwable, properties: Map<String, Any?> = emptyMap()) {
        GMLog.e(TAG, throwable)
        analyticsHandlers.toList().forEach { it.postError(throwable, properties) }
    }

    fun postEvent(message: String) = postEvent(null, message)

    /**
     * The tag, if given, is sent as the property "tag" along with the others.
     */
    fun postEvent(tag: String?, message: String, properties: Map<String, Any?> = emptyMap()) {
        GMLog.i(tag ?: TAG) { message }
        val actualProperties = if (tag != null) properties + (TAG_PROPERTY to tag) else properties
        analyticsHandlers.toList().forEach { it.postEvent(message, actualProperties) }
    }

    private const val TAG = "GMAnalytics"
    private const val TAG_PROPERTY = "tag"
}
