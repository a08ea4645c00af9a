/*
 * Decides how the app should open and routes to that path. onCreate first sets up notifications
 * and the system splash screen. It then asks StartUpTypeProvider for a StartUpType and runs the
 * matching path: show the splash layout, open MainActivity, start the mini app service or start
 * the background service. If a path throws, the exception is logged and MainActivity is opened
 * instead. The splash and mini app paths finish after a coroutine delay, and the app icon is
 * updated whenever the activity is destroyed.
 */
package com.ellavio.blitzerde.activity.splash

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.feature.appicon.AppIconChanger
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Splash Screen Activity
 *
 * Determines the App start type and redirects accordingly to another activity.
 *
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    @Inject
    lateinit var startUpTypeProvider: StartUpTypeProvider

    @Inject
    lateinit var appIconChanger: AppIconChanger

    @Inject
    lateinit var inAppNotificationRepository: InAppNotificationRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Hilt injects the fields inside super.onCreate, so they are ready only after this
            // call. If it throws, nothing below runs.
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            AppLogger.e(e)
            return
        }

        // Runs before dispatch because startInBackground shows a toast through
        // BlitzerdeNotification.
        BlitzerdeNotification.init(this, inAppNotificationRepository)

        try {
            AppLogger.d { "Init Android splash screen" }
            // A failure here is only logged, and the startup path still runs.
            installSplashScreen()
        } catch (e: Exception) {
            AppLogger.e(e)
        }

        val startUpType = startUpTypeProvider.getStartUpType(intent)
        try {
            when (startUpType) {
                StartUpType.BACKGROUND -> startInBackground()
                StartUpType.MINI_APP -> startMiniApp()
                StartUpType.MAIN_ACTIVITY -> startMainActivity()
                StartUpType.SPLASH_SCREEN -> showSplashScreen()
            }
        } catch (e: Exception) {
            AppLogger.e { e.toString() }
            startMainActivity()
        }
    }

    private fun showSplashScreen() {
        AppLogger.i { "Starting with SplashScreen" }
        setContentView(R.layout.activity_splash)
        findViewById<TextView>(R.id.version).text = "4.6.58"
        // Keep the splash screen visible for a moment before continuing
        lifecycleScope.launch {
            delay(START_UP_DELAY_MS)
            startMainActivity()
        }
    }

    private fun startMainActivity() {
        AppLogger.i { "Starting MainActivity" }
        startActivity(getMainIntent())
        // Finishing removes the splash, so Back from MainActivity does not return to it.
        finish()
    }

    private fun startMiniApp() {
        AppLogger.i { "Starting MiniApp" }
        MiniAppService.startService(this)
        finishDelayed()
    }

    private fun startInBackground() {
        AppLogger.i { "Starting in Background" }
        BlitzerdeNotification.showToast(R.string.startup_toast_text)
        BlitzerdeService.startService(applicationContext)
        finish()
    }

    private fun finishDelayed() {
        // The task goes to the back at once while the service starts, and the activity itself
        // finishes after the delay.
        moveTaskToBack(true)
        lifecycleScope.launch {
            delay(START_UP_DELAY_MS)
            finish()
        }
    }

    private fun getMainIntent(): Intent {
        val intent = Intent(this, MainActivity::class.java)
        // Forward the launch data and extras to MainActivity
        if (getIntent().data != null) {
            // The launch URI moves to MainActivity and is cleared here, and the extras are copied
            // whenever they are present.
            intent.data = getIntent().data
            getIntent().data = null
        }
        getIntent().extras?.let { intent.putExtras(it) }
        return intent
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever the activity is destroyed, which each dispatch path leads to through
        // finish.
        appIconChanger.updateAppIcon()
    }

    private companion object {
        @Deprecated("No longer supported")
        const val START_UP_DELAY_MS = 1500L
    }
}
