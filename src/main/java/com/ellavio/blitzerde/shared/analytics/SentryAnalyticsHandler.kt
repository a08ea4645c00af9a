/*
 * Reports errors, events and breadcrumbs to Sentry. The constructor initializes the SDK with the
 * dsn and sets the instance id as the user. Every outgoing event passes through beforeSend, which
 * samples abort crashes and strips threads and breadcrumbs from non-crash events. It also adds the
 * provider attachment and extras at send time.
 */
package com.ellavio.blitzerde.shared.analytics

import android.content.Context
import com.ellavio.blitzerde.shared.logging.AppLogger
import io.sentry.Attachment
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import io.sentry.protocol.User
import kotlin.random.Random
import net.ixdavel.blitzerde.analytics.AnalyticsHandler

class SentryAnalyticsHandler(
    context: Context,
    dsn: String,
    instanceId: String,
    private val extraProvider: () -> Map<String, Any> = { emptyMap() },
    private val sampleRate: Double? = null,
    private val attachmentProvider: () -> Attachment?
) : AnalyticsHandler {

    init {
        try {
            // A failure here is logged, not rethrown, so construction still succeeds and Sentry
            // may stay uninitialized.
            initSentry(context, dsn, instanceId)
        } catch (exception: Exception) {
            AppLogger.e(TAG) { "Sentry not initialized: $exception" }
        }
    }

    private fun initSentry(
        context: Context,
        dsn: String,
        instanceId: String
    ) {
        SentryAndroid.init(context) { options ->
            options.dsn = dsn

            options.environment = "release"

            options.beforeSend = SentryOptions.BeforeSendCallback { event, hint ->
                // Filter abort signals of crashed events
                if (isAbortEvent(event)) {
                    // With ABORT_SAMPLE_RATE 0.01, about one abort crash in 100 is kept and tagged
                    // with the Abort extra. The rest are dropped.
                    if (shouldFilterAbortEvent()) {
                        AppLogger.i(TAG) { "Sentry event filtered: ${event.throwable?.message}" }
                        // Return null to drop the event entirely
                        return@BeforeSendCallback null
                    }
                    // Mark the event as an abort event
                    event.extras?.set(ABORT, true)
                }

                // Non-crash events lose threads and breadcrumbs, so breadcrumbs from
                // postBreadcrumb only travel with crash events.
                if (!event.isCrashed) {
                    event.threads = null
                    event.breadcrumbs = null
                }

                // Both providers are called once per event, so they reflect state at send time;
                // provider extras are set last and replace properties with the same key.
                attachmentProvider()?.let { hint.addAttachment(it) }
                attachExtras(event)

                event
            }

            // Crashes always get a screenshot, even if one was already taken; other events get one
            // only when they are fatal and none has been taken yet.
            options.setBeforeScreenshotCaptureCallback { 
                    event, _, alreadyTakenScreenshot -> 
                        if(event.isCrashed) true
                        else if(alreadyTakenScreenshot) false
                        else event.level === SentryLevel.FATAL
                }

            // A null sampleRate leaves the SDK default in place.
            sampleRate?.let { sampleRate ->
                options.sampleRate = sampleRate
            }
        }

        // Skipped when init throws, because it sits in the same try.
        Sentry.setUser(User().apply {
            id = instanceId
        })
    }

    private fun attachExtras(event: SentryEvent) {
        extraProvider().forEach { (key, value) ->
            event.setExtra(key, value)
        }
    }

    // True only for crashes whose first exception has type SIGABRT, mechanism type signal, or a
    // value containing abort, all matched case-insensitively; e.g. a crash valued "Abort message"
    // qualifies. No exceptions gives false.
    private fun isAbortEvent(event: SentryEvent): Boolean {
        val exception = event.exceptions?.firstOrNull() ?: return false
        val mechanismType = exception.mechanism?.type
        return event.isCrashed &&
                ("SIGABRT".equals(exception.type, ignoreCase = true) ||
                        "signal".equals(mechanismType, ignoreCase = true) ||
                        exception.value?.contains("abort", ignoreCase = true) == true)
    }

    // Keeps a random share of ABORT_SAMPLE_RATE of the abort events
    private fun shouldFilterAbortEvent() = Random.nextDouble() > ABORT_SAMPLE_RATE

    override fun postError(
        throwable: Throwable,
        properties: Map<String, Any>
    ) {
        // Properties become the event extras, and the event then passes through beforeSend like
        // any other.
        Sentry.captureEvent(SentryEvent(throwable).apply { extras = properties })
    }

    override fun postEvent(
        message: String,
        tag: String?,
        properties: Map<String, Any>
    ) {
        // The event carries only the message text and properties as extras, before beforeSend adds
        // provider extras.
        val event = SentryEvent().apply {
            this.message = Message().apply { this.message = message }
            extras = properties
        }
        Sentry.captureEvent(event)
    }

    // The when covers every Breadcrumb subtype, so a new subtype must be mapped here;
    // ServiceLifecycle becomes a ui breadcrumb with category Service.
    fun postBreadcrumb(breadcrumbType: AppAnalytics.Breadcrumb) {
        Sentry.addBreadcrumb(
            when(breadcrumbType) {
                is AppAnalytics.Breadcrumb.Error -> Breadcrumb.error(breadcrumbType.message)
                is AppAnalytics.Breadcrumb.Ui -> Breadcrumb.ui(breadcrumbType.category, breadcrumbType.message)
                is AppAnalytics.Breadcrumb.ServiceLifecycle -> Breadcrumb.ui("Service", breadcrumbType.message)
                is AppAnalytics.Breadcrumb.Info -> Breadcrumb.info(breadcrumbType.message)
            }
        )
    }

    private companion object {
        const val TAG = "SentryAnalyticsHandler"
        /**
         * Extra key set to true on abort crashes that survive sampling.
         */
        const val ABORT = "Abort"
        /**
         * Random.nextDouble() exceeds 0.01 about 99% of the time, so about 1% of abort events are
         * sent.
         */
        const val ABORT_SAMPLE_RATE = 0.01f
    }
}
