/*
 * Sends analytics events, statistics and errors to the App Center SDK, and starts that SDK with
 * Analytics and Crashes when constructed. Event and error properties first pass through
 * convertProperties, which drops null values and turns the rest into strings. The matching
 * property providers then add their entries. Crash reports go through a listener that collects
 * attachments from the crash attachment providers and declines reports whose stack trace mentions
 * DeadSystemException.
 */
package net.ixdavel.blitzerde

import android.app.Application

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport

import net.ixdavel.multiplatform.core.analytics.AnalyticsHandler

class AppCenterAnalyticsHandler(
    application: Application,
    appCenterApiToken: String,
    instanceId: String,
    private val eventPropertyProviders: List<PropertyProvider> = emptyList(),
    private val errorPropertyProviders: List<PropertyProvider> = emptyList(),
    crashAttachmentProviders: List<CrashAttachmentProvider> = emptyList()
): AnalyticsHandler {

    /**
     * The properties are read on each post, so they reflect the provider's state at the time of
     * the call.
     */
    interface PropertyProvider {
        val properties: Map<String, String>
    }

    interface CrashAttachmentProvider {
        fun getErrorAttachments(
                report: ErrorReport
        ): ErrorAttachmentLog?
    }

    inner class CrashAttachmentListener(
            private val crashAttachmentProviders: List<CrashAttachmentProvider>
    ) : AbstractCrashesListener() {

        /**
         * A null report falls back to the base class result. Otherwise each provider is asked in
         * list order, and null results are dropped, so an empty provider list yields no
         * attachments.
         */
        override fun getErrorAttachments(
                report: ErrorReport?
        ): Iterable<ErrorAttachmentLog> = if (report == null) {
            super.getErrorAttachments(report)
        } else {
            crashAttachmentProviders.mapNotNull { it.getErrorAttachments(report) }
        }

        override fun shouldProcess(report: ErrorReport?): Boolean {
            // A null report or a null stack trace makes the safe-call chain compare null with
            // true, which is false, so the base class decides.
            return if (report?.stackTrace?.contains("DeadSystemException") == true) false else super.shouldProcess(report)
        }
    }

    init {
        // The crash listener is set before the SDK starts, which processes the last session's crash
        // report at once; the user id is set after the start.
        Crashes.setListener(CrashAttachmentListener(crashAttachmentProviders))
        AppCenter.start(application, appCenterApiToken, Analytics::class.java, Crashes::class.java)
        AppCenter.setUserId(instanceId)
    }

    override fun postError(throwable: Throwable, properties: Map<String, Any?>) {
        val actualProperties = convertProperties(properties)
        // Provider entries are added after the caller's, so on a duplicate key the provider's
        // value wins, and a later provider overrides an earlier one.
        errorPropertyProviders.forEach { actualProperties.putAll(it.properties) }
        Crashes.trackError(throwable, actualProperties, emptyList())
    }

    override fun postEvent(message: String, properties: Map<String, Any?>) {
        val actualProperties = convertProperties(properties)
        eventPropertyProviders.forEach { actualProperties.putAll(it.properties) }
        Analytics.trackEvent(message, actualProperties)
    }

    override fun postStatistics(message: String, statistics: Map<String, Any?>) {
        // Statistics get no provider entries, only the converted caller values.
        Analytics.trackEvent(message, convertProperties(statistics))
    }

    /**
     * For example, {"a" to 1, "b" to null} becomes a new mutable {"a" to "1"}, so the callers'
     * putAll never touches the map that was passed in.
     */
    private fun convertProperties(properties: Map<String, Any?>): MutableMap<String, String> =
        properties.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
            .mapValues { it.value.toString() }.toMutableMap()
}
