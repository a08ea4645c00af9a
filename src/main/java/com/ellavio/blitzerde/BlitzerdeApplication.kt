/*
 * Sets up the app process: before the base context attaches it applies the stored locale, and on
 * create it runs the injected initializer, fonts, notification-channel cleanup, a Play Services
 * check, notification setup and receiver registration. It logs that the app is ready last. Hilt
 * generates the base class and fills the @Inject fields during super.onCreate, so they are usable
 * only after that call.
 */
package com.ellavio.blitzerde

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.AppLifecycleLogger
import com.ellavio.blitzerde.shared.ApplicationInitializer
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.localization.AppLocaleHelper
import com.ellavio.blitzerde.shared.localization.PreferencesLocaleProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter
import com.ellavio.blitzerde.shared.utils.PlayServicesUtils
import com.ellavio.blitzerde.utils.TypefaceUtils
import dagger.hilt.android.HiltAndroidApp
import de.lordetor.service.LordetorBroadcastReceiver
import java.util.Locale
import javax.inject.Inject

@HiltAndroidApp
class BlitzerdeApplication : Hilt_BlitzerdeApplication() {

  @Inject lateinit var applicationInitializer: ApplicationInitializer

  @Inject lateinit var lifecycleAwareServiceStarter: LifecycleAwareServiceStarter

  @Inject lateinit var appLifecycleLogger: AppLifecycleLogger

  override fun attachBaseContext(base: Context) {
    // Apply the stored locale before the base context is attached
    val storedLocale = PreferencesLocaleProvider.getStoredLocale(base)
    // Sets the JVM default too, so locale-dependent formatting matches the wrapped context.
    Locale.setDefault(storedLocale)
    // Wrapping the base means resources resolve against the stored locale from the start.
    super.attachBaseContext(AppLocaleHelper.createContextWithLocale(base, storedLocale))
  }

  override fun onCreate() {
    // Must run first: Hilt injects the lateinit fields here, and touching them earlier throws
    // UninitializedPropertyAccessException.
    super.onCreate()

    // Passes the Sentry DSN string to the initializer.
    applicationInitializer.initialize(
      "https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID"
    )

    initFonts()

    cleanupNotificationChannels()

    checkGooglePlayServices()

    BlitzerdeNotification.init(this)

    LordetorBroadcastReceiver().register(this)

    AppLogger.i { "Application ready" }
  }

  private fun cleanupNotificationChannels() {
    // Notification channels exist only from API 26, so older devices skip the deletion.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

    // Deletes the four channel ids kept in the companion on every start.
    with(getSystemService(NOTIFICATION_SERVICE) as NotificationManager) {
      deleteNotificationChannel(BLITZERDE_LEGACY_DEFAULT_NOTIFICATION_CHANNEL_ID)
      deleteNotificationChannel(BLITZERDE_LEGACY_MIN_NOTIFICATION_CHANNEL_ID)
      deleteNotificationChannel(BLITZERDE_VIBRATING_NOTIFICATION_CHANNEL_ID)
      deleteNotificationChannel(SMART_WATCH_CHANNEL_ID)
    }
  }

  private fun initFonts() {
    // Passes the typeface names SERIF and DEFAULT_BOLD with the Roboto regular and bold asset
    // paths.
    TypefaceUtils.overrideFont(this, "SERIF", "fonts/roboto/Roboto-Regular.ttf")
    TypefaceUtils.overrideFont(this, "DEFAULT_BOLD", "fonts/roboto/Roboto-Bold.ttf")
  }

  private fun checkGooglePlayServices() {
    val isPlayServicesAvailable = PlayServicesUtils.isAvailable(this)
    // Failure is only reported to analytics, with the original cause attached; startup continues
    // either way.
    if (isPlayServicesAvailable.isFailure) {
      AppAnalytics.postError(
        Exception("Google Play Services not available", isPlayServicesAvailable.exceptionOrNull())
      )
    }
  }

  /**
   * These ids are referenced only so the cleanup can delete their channels.
   */
  private companion object {
    // region Deprecated
    @Deprecated("")
    const val BLITZERDE_LEGACY_DEFAULT_NOTIFICATION_CHANNEL_ID = "LordetorChannelDefault"

    @Deprecated("")
    const val BLITZERDE_LEGACY_MIN_NOTIFICATION_CHANNEL_ID = "LordetorChannelMin"

    @Deprecated("")
    const val BLITZERDE_VIBRATING_NOTIFICATION_CHANNEL_ID =
      "blitzerde-service-notification-channel"

    @Deprecated("") const val SMART_WATCH_CHANNEL_ID = "wearable-notification-channel"
    // endregion
  }
}
