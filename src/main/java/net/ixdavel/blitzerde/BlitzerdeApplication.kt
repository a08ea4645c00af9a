/*
 * Sets up the process on creation: persistence, preferences, locale, fonts, the map tile HTTP
 * client and opt-in App Center reporting. It then removes old notification channels on Android O
 * and above, initialises notifications, registers the broadcast receiver and finally increments
 * the stored start count. Preferences must be ready before the steps that read them, such as the
 * telemetry opt-in and the locale. The legacy conversion reads the start count before it is
 * incremented.
 */
package net.ixdavel.blitzerde

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler

import androidx.annotation.RequiresApi
import androidx.preference.PreferenceManager

import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.WellKnownTileServer
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil

import dagger.hilt.android.HiltAndroidApp

import de.lordetor.preferences.AutoStartPreferenceConverter
import de.lordetor.preferences.OutputChannelPreferenceConverter
import de.lordetor.service.LordetorBroadcastReceiver

import java.lang.ref.WeakReference

import javax.inject.Inject

import okhttp3.OkHttpClient

import net.ixdavel.blitzerde.metrics.LoggingInterceptor
import net.ixdavel.blitzerde.metrics.MetaDataInterceptor
import net.ixdavel.blitzerde.metrics.RequestCountInterceptor
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.persistence.InstanceIdProvider
import net.ixdavel.blitzerde.preferences.PreferenceHelper
import net.ixdavel.blitzerde.utils.LocaleUtils
import net.ixdavel.blitzerde.utils.TypefaceUtils
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import net.ixdavel.multiplatform.core.persistence.handler.CachingPersistanceHandler
import net.ixdavel.multiplatform.core.persistence.handler.PrivateFilePersistanceHandler
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

@HiltAndroidApp
class BlitzerdeApplication : Hilt_BlitzerdeApplication() {

    companion object {
        /**
         * Both are set in onCreate. Reading them earlier throws
         * UninitializedPropertyAccessException because they are lateinit.
         */
        internal lateinit var instance: WeakReference<BlitzerdeApplication>
        internal lateinit var CONTEXT: WeakReference<Context>

        /**
         * In this class the three channel IDs are used only to delete channels in
         * cleanupNotificationChannels.
         */
        private const val BLITZERDE_VIBRATING_NOTIFICATION_CHANNEL_ID =
                "blitzerde-service-notification-channel"

        private const val BLITZERDE_LEGACY_DEFAULT_NOTIFICATION_CHANNEL_ID =
                "LordetorChannelDefault"
        private const val BLITZERDE_LEGACY_MIN_NOTIFICATION_CHANNEL_ID = "LordetorChannelMin"
    }

    @Inject
    lateinit var handler: Handler

    @Inject
    lateinit var instanceIdProvider: InstanceIdProvider

    @Inject
    lateinit var localeProvider: LocaleProvider

    @Inject
    lateinit var measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider

    @Inject
    lateinit var requestCountInterceptors: List<@JvmSuppressWildcards RequestCountInterceptor>

    @Suppress("MemberVisibilityCanBePrivate")
    internal val appStartTime = Time.currentTimeMs

    override fun onCreate() {
        // Hilt fills the @Inject fields inside this call, so it must come before any step that
        // uses instanceIdProvider, localeProvider or the interceptors.
        super.onCreate()

        instance = WeakReference(this)
        CONTEXT = WeakReference<Context>(applicationContext)

        GMLog.d("Creating application")

        initPersistence()
        initPreferences()
        initAppLocale()
        initFonts()
        initMapbox()
        initAnalytics()

        // The check also satisfies the @RequiresApi guard on cleanupNotificationChannels.
        if (shouldCleanupOldNotificationChannels) cleanupNotificationChannels()

        BlitzerdeNotification.init(this)
        LordetorBroadcastReceiver().register(this)

        // Counting last means convertLegacyPreferences saw this launch's previous count, for
        // example 0 on the first start, which becomes 1 here.
        increaseAppStartCount()
    }

    private fun initFonts() {
        TypefaceUtils.overrideFont(this, "SERIF", "fonts/roboto/Roboto-Regular.ttf")
        TypefaceUtils.overrideFont(this, "DEFAULT_BOLD", "fonts/roboto/Roboto-Bold.ttf")
    }

    private fun initAnalytics() {
        // The opt-in is checked only here, once per process start, so a change takes effect on the
        // next launch.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_general_telemetry_opt_in)) {
            GMAnalytics.append(
                    AppCenterAnalyticsHandler(
                            this, "YOUR_APP_CENTER_API_TOKEN", instanceIdProvider.instanceId,
                            errorPropertyProviders = listOf(CarConnectionProvider()),
                            crashAttachmentProviders = listOf(
                                    TTSInfoAttachmentProvider(localeProvider)
                            )
                    )
            )
        }
    }

    private fun initMapbox() {
        // Initialised with a null access token and the MapLibre tile server.
        Mapbox.getInstance(this, null, WellKnownTileServer.MapLibre)

        // OkHttp runs application interceptors in the order they are added. Here that is the
        // metadata interceptor, then each request counter in list order, then logging last, so
        // logging sees the request after the earlier interceptors have handled it.
        val httpClientBuilder = OkHttpClient.Builder()
                .addInterceptor(MetaDataInterceptor(instanceIdProvider.instanceId))
        requestCountInterceptors.forEach { httpClientBuilder.addInterceptor(it) }

        HttpRequestUtil.setOkHttpClient(
                httpClientBuilder
                        .addInterceptor(LoggingInterceptor("TileRequests"))
                        .build()
        )
    }

    private fun increaseAppStartCount() {
        // Read, add one and write back. A missing key reads as 0, so the first launch stores 1.
        PreferenceDelegate.putNumber(
                R.string.key_settings_app_start_count,
                PreferenceDelegate.getInt(R.string.key_settings_app_start_count, 0) + 1
        )
    }

    private fun initAppLocale() {
        LocaleUtils.setLocaleProvider(localeProvider)
        LocaleUtils.applyUserLocale(this)
    }

    private fun initPreferences() {
        PreferenceDelegate.init(this, PreferenceManager.getDefaultSharedPreferences(this))
        // Default values are written before the legacy converters run.
        PreferenceHelper.initializeDefaultValues(applicationContext, localeProvider)
        convertLegacyPreferences()
    }

    /**
     * Converts preferences from a previous app version when the app has not been started before.
     */
    private fun convertLegacyPreferences() {
        if (startUpCount < 1) {
            GMLog.d("Converting preferences from previous version")

            // This runs before initAnalytics has appended the App Center handler to GMAnalytics.
            GMAnalytics.postEvent("Converting preferences from previous version")

            AutoStartPreferenceConverter.convert(this)
            OutputChannelPreferenceConverter.convert(this)
        } else GMLog.w("App has already been started before -> no need to convert preferences")
    }

    private fun initPersistence() {
        // File-backed persistence is wrapped in a caching handler, and both use the application
        // context.
        PersistenceDelegate.init(
                applicationContext,
                CachingPersistanceHandler(PrivateFilePersistanceHandler(applicationContext))
        )
    }

    /**
     * Notification channels exist only from API 26, so the cleanup is limited to that level and
     * above.
     */
    private val shouldCleanupOldNotificationChannels: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @RequiresApi(Build.VERSION_CODES.O)
    private fun cleanupNotificationChannels() {
        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel(BLITZERDE_LEGACY_DEFAULT_NOTIFICATION_CHANNEL_ID)
        notificationManager.deleteNotificationChannel(BLITZERDE_LEGACY_MIN_NOTIFICATION_CHANNEL_ID)
        notificationManager.deleteNotificationChannel(BLITZERDE_VIBRATING_NOTIFICATION_CHANNEL_ID)
    }
}
