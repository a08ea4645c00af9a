/*
 * Runs the app's process-wide setup at startup in a fixed order: loggers first, then storage and
 * preferences, then the features that read preference flags (file logging, analytics), and finally
 * a start counter. The injected singleton holds no state of its own; each step configures a shared
 * global object (AppLogger, GMLog, PersistenceDelegate, PreferenceDelegate, AppAnalytics). The
 * order of the steps matters, because later steps read values that earlier steps set up.
 */
package com.ellavio.blitzerde.shared

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.analytics.MetricHandler
import com.ellavio.blitzerde.shared.analytics.SentryAnalyticsHandler
import com.ellavio.blitzerde.shared.analytics.debugMode
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.localization.AppLocaleHelper
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.logging.AndroidLogger
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.logging.GMLogDelegate
import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer
import com.ellavio.blitzerde.shared.utils.FileUtils
import com.ellavio.blitzerde.shared.utils.isDebuggable
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.Attachment
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import net.ixdavel.multiplatform.core.persistence.handler.CachingPersistanceHandler
import net.ixdavel.multiplatform.core.persistence.handler.PrivateFilePersistanceHandler

/**
 * Initializer for the application.
 */
@Singleton
class ApplicationInitializer @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val localeProvider: LocaleProvider,
    private val instanceIdProvider: InstanceIdProvider,
    private val preferenceInitializer: PreferenceInitializer,
    private val metricHandler: MetricHandler,
    private val sessionFileLogger: SessionFileLogger,
    private val carSessionState: CarSessionState,
    private val carConnectionState: CarConnectionState
) {
    private companion object {
        @Deprecated("temporary solution")
        const val TAG_PREFERENCES = "Preferences"
    }

    /**
     * Loggers go first so every later step can log; preference reads in the session logger,
     * analytics and start-count steps need initPreferences to have run before them.
     */
    fun initialize(sentryDsn: String) {
        initLogger()

        AppLogger.i { "Creating application" }

        initPersistence()
        initPreferences()
        initSessionLogger()
        initAppLocale()
        initAnalytics(sentryDsn)
        increaseAppStartCount()
    }

    private fun initLogger() {
        // The Android logger is always attached, while the GMLog delegate is attached only in
        // debuggable builds.
        AppLogger.append(AndroidLogger(context.isDebuggable))
        if (context.isDebuggable) {
            GMLog.append(GMLogDelegate(context.isDebuggable))
        }
    }

    private fun initSessionLogger() {
        // File logging is on if either the support log-file setting or the debug settings flag is
        // true. It is read once here, so changing these preferences later does not update the flag
        // through this code.
        sessionFileLogger.enabled =
            PreferenceDelegate.getBoolean(R.string.key_settings_support_enable_log_file) || PreferenceDelegate.getBoolean(
                R.string.key_settings_debug_settings_enabled
            )
        // The logger is appended even when it is disabled.
        AppLogger.append(sessionFileLogger)

    }

    private fun initPersistence() {
        // Init persistence
        PersistenceDelegate.init(
            context,
            CachingPersistanceHandler(
                PrivateFilePersistanceHandler(
                    context
                )
            )
        )
    }

    private fun initPreferences() {
        PreferenceDelegate.init(
            context,
            PreferenceManager.getDefaultSharedPreferences(context)
        )
        // This runs after PreferenceDelegate.init so the shared preferences are already bound. The
        // change listener is registered afterwards, so writes made here are not logged.
        preferenceInitializer.initialize()
        // Each change is logged with the current value from the full map, so a removed key logs as
        // null.
        PreferenceDelegate.addOnSharedPreferenceChangeListener { sharedPreferences: SharedPreferences, key: String ->
            AppLogger.i(
                TAG_PREFERENCES
            ) { "Preference changed: $key=${sharedPreferences.all[key]}" }
        }
    }

    private fun initAppLocale() {
        AppLocaleHelper.setLocale(localeProvider.getLocale())
    }

    private fun initAnalytics(
        sentryDsn: String
    ) {
        // If the user has not opted in to telemetry, the function returns here and neither Sentry
        // nor the metric handler is added to AppAnalytics.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_general_telemetry_opt_in)) return
        AppAnalytics.append(
            SentryAnalyticsHandler(
                context = context,
                dsn = sentryDsn,
                instanceId = instanceIdProvider.getInstanceId(),
                extraProvider = {
                    mapOf(
                        "car-connected" to carConnectionState.connected,
                        "car-session-active" to carSessionState.sessionActive
                    )
                },
                sampleRate = 1.0.takeIf { debugMode },
                attachmentProvider = {
                    runBlocking(Dispatchers.IO) {
                        // The attachment provider blocks its calling thread on the IO dispatcher
                        // for at most one second. On timeout it returns null, so the event is sent
                        // without the preferences snapshot.
                        withTimeoutOrNull(1.seconds) {
                            // All preferences are written as JSON to a fixed file name, so each
                            // call overwrites the previous snapshot.
                            val preferences = File("${context.externalCacheDir}/preferences.json")
                            FileUtils.writeToFile(
                                preferences,
                                Gson().toJson(PreferenceDelegate.getAllPreferences())
                            )
                            Attachment(preferences.absolutePath)
                        }
                    }
                },
            )
        )
        AppAnalytics.append(metricHandler)
    }

    private fun increaseAppStartCount() {
        // This counts every call to initialize, not only distinct installs.
        PreferenceDelegate.increaseInt(R.string.key_settings_app_start_count)
    }
}
