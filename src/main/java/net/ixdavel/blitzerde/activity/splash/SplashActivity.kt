/*
 * Decides how the app starts when this entry point opens, using intent extras, stored preferences,
 * overlay permission and whether the services are already running. onCreate picks a StartType
 * before calling super.onCreate so the system splash screen can be installed first. It then runs
 * the chosen path. The background and mini app paths start services and finish with no UI. The
 * splash path shows a layout and posts a delayed MainActivity start on the main-thread handler,
 * which finish cancels. Any exception while routing is logged, reported and falls back to
 * MainActivity.
 */
package net.ixdavel.blitzerde.activity.splash

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.doOnEnd
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.MainActivity
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.LocaleUtils
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.blitzerde.waking.WakeupHandler
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.utils.ServiceUtils

/**
 * This activity is used to show the splash screen. Also, it is used to wake up the services and
 * decide what to start.
 */
@AndroidEntryPoint
class SplashActivity : AppCompatActivity() {

    /** The type for the entry into the app */
    enum class StartType {
        /** The BlitzerdeService is started in the background */
        BACKGROUND,

        /** The MiniApp is started */
        MINI_APP,

        /** The MainActivity is in the foreground without a delay */
        MAIN_ACTIVITY,

        /** The SplashScreen is showed first */
        SPLASH_SCREEN
    }

    /**
     * One Runnable instance is kept so that finish can remove exactly the callback that
     * showSplashScreen posted.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val scheduledMainActivityStart = Runnable { startMainActivity() }

    // The system splash screen is skipped on API 31 and 32
    private val shouldAvoidSplashScreen =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2

    /**
     * Hilt fills this in during super.onCreate, so it is only used in the onSuccess branch after
     * that call.
     */
    @Inject lateinit var wakeupHandler: WakeupHandler

    /**
     * This runs at construction, before onCreate and before any layout is inflated.
     */
    init {
        LocaleUtils.applyUserLocale(this)
    }

    /**
     * The data URI and extras are copied into the MainActivity intent. The URI is then cleared
     * from this activity's own intent, so a later call no longer carries it.
     */
    private fun getMapIntent() = Intent(this, MainActivity::class.java).also {
        if (intent.data != null) {
            it.data = intent.data
            intent.data = null
        }

        intent.extras?.let { extras ->
            it.putExtras(extras)
        }
    }

    private fun isNavigationIntent() = intent.data?.host == "service:navigation"

    /**
     * True only when the mini app is requested by the stored fragment name, the intent extra or
     * the startup preference, and all the blockers are clear. For example, with the preference on
     * and overlays allowed, an INTENT_START_MAIN_ACTIVITY extra of true still returns false.
     */
    private fun shouldStartMiniApp(): Boolean {
        val canDrawOverlays = SystemUtils.canDrawOverlays(this)
        val isPersistedFragmentMiniApp =
            PreferenceDelegate.getString("persisted-fragment-name-key", null)
                ?.let { it == MiniAppService::class.java.name } ?: false
        val isIntentMiniApp =
            intent.getBooleanExtra(SplashActivity.INTENT_START_MINI_APP, false)
        val openInMiniApp = PreferenceDelegate.getBoolean(
            R.string.key_settings_mini_app_open_on_startup
        )
        val explicitOverwriteStart =
            intent.getBooleanExtra(SplashActivity.INTENT_START_MAIN_ACTIVITY, false)
        val fromNavigation = isNavigationIntent()
        val miniAppInstanceAvailable =
            ServiceUtils.isServiceRunning(this, MiniAppService::class.java)

        return (isPersistedFragmentMiniApp || isIntentMiniApp || openInMiniApp) &&
                canDrawOverlays && !explicitOverwriteStart &&
                !fromNavigation && !miniAppInstanceAvailable
    }

    /**
     * This is reached only after both background and mini app are rejected. A running
     * BlitzerdeService alone is enough to skip the splash layout.
     */
    private fun shouldStartMainActivity(): Boolean {
        val serviceAlreadyRunning = ServiceUtils.isServiceRunning(this, BlitzerdeService::class.java)
        val startFromApp =
            intent.getBooleanExtra(SplashActivity.INTENT_START_MAIN_ACTIVITY, false)

        return startFromApp || serviceAlreadyRunning
    }

    /**
     * The background extra is ignored when the mini app startup preference is on or when
     * BlitzerdeService is already running.
     */
    private fun shouldStartInBackground(): Boolean {
        val startInBackground =
            intent.getBooleanExtra(SplashActivity.INTENT_START_BACKGROUND, false)
        val openInMiniApp = PreferenceDelegate.getBoolean(
            R.string.key_settings_mini_app_open_on_startup
        )
        val serviceAlreadyRunning = ServiceUtils.isServiceRunning(this, BlitzerdeService::class.java)

        return startInBackground && !openInMiniApp && !serviceAlreadyRunning
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BlitzerdeNotification.init(this)

        // The branch order sets priority. With the background extra set, the preference off and
        // the service stopped, the result is BACKGROUND even if the mini app extra is also set.
        val startType: StartType =
            when {
                shouldStartInBackground() -> StartType.BACKGROUND
                shouldStartMiniApp() -> StartType.MINI_APP
                shouldStartMainActivity() -> StartType.MAIN_ACTIVITY
                else -> StartType.SPLASH_SCREEN
            }

        try {
            // On API 31 and 32 the splash screen is never installed, so neither the plain nor the
            // animated variant runs.
            if (!shouldAvoidSplashScreen) {
                initSplashScreen(startType == StartType.SPLASH_SCREEN)
            }
            // runCatching is inline, so the return in onFailure leaves onCreate entirely. A failed
            // super.onCreate therefore skips routing without logging, and it never reaches the
            // catch block below.
            kotlin.runCatching { super.onCreate(savedInstanceState) }
                .onSuccess { wakeupHandler.initialize(this) }
                .onFailure { return }

            when (startType) {
                StartType.BACKGROUND -> startInBackground()
                StartType.MINI_APP -> startMiniApp()
                StartType.MAIN_ACTIVITY -> startMainActivity()
                StartType.SPLASH_SCREEN -> showSplashScreen()
            }
        } catch (e: Exception) {
            // Any failure in the splash setup or in a start path still ends in MainActivity.
            GMLog.e(e)
            GMAnalytics.postError(e, mapOf("startType" to startType))
            startMainActivity()
        }
    }

    /**
     * The splash screen is installed in both cases. The animated flag only decides whether the
     * fade-out exit listener is registered, because takeIf yields null when it is false.
     */
    private fun initSplashScreen(animated: Boolean) {
        GMLog.d("Init Android splash screen")
        val splash: SplashScreen? = installSplashScreen()
            .takeIf { animated }

        splash?.setOnExitAnimationListener { splashScreenViewProvider ->
            // Create your custom animation
            val splashScreenView = splashScreenViewProvider.view
            // The alpha goes from 1 to 0 over 200 ms. The splash view is removed only when the
            // animator ends.
            val fadeOut = ObjectAnimator.ofFloat(
                /* target = */ splashScreenView,
                /* property = */ View.ALPHA,
                /* values = */ 1f,
                /* values = */ 0f
            )
            fadeOut.interpolator = AccelerateDecelerateInterpolator()
            fadeOut.duration = 200L

            // Call SplashScreenView.remove at the end of your custom animation
            fadeOut.doOnEnd { splashScreenViewProvider.remove() }

            // Run your animation.
            fadeOut.start()
        }
    }

    /**
     * BlitzerdeService is started before MiniAppService, then the activity closes without showing
     * UI.
     */
    private fun startMiniApp() {
        GMLog.i("Starting MiniApp")
        BlitzerdeNotification.showToast(R.string.startup_toast_text)
        BlitzerdeService.startService(this)
        MiniAppService.startService(this)
        finish()
    }

    private fun showSplashScreen() {
        GMLog.i("Starting with SplashScreen")
        setContentView(R.layout.activity_splash)
        findViewById<TextView>(R.id.version).apply {
            text = "4.2.50"
        }
        // The 2 second delay becomes 2000 ms. If the activity is finished first, the callback is
        // removed and MainActivity is not started from here.
        handler.postDelayed(
            scheduledMainActivityStart,
            MAIN_ACTIVITY_DELAY_SECONDS.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        )
    }

    private fun startMainActivity() {
        GMLog.i("Starting MainActivity")
        startActivity(getMapIntent())
        finish()
    }

    private fun startInBackground() {
        GMLog.i("Starting in Background")
        BlitzerdeNotification.showToast(R.string.startup_toast_text)
        BlitzerdeService.startService(this)
        finish()
    }

    /**
     * Leaving the screen, for example by pressing home during the splash, closes the activity.
     * Through finish, this also cancels the pending MainActivity start.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }

    /**
     * Every exit path goes through here, so a posted start can never fire after the activity has
     * finished.
     */
    override fun finish() {
        handler.removeCallbacks(scheduledMainActivityStart)
        super.finish()
    }

    companion object {
        /**
         * These are the intent extra keys that the should* checks read as booleans, each
         * defaulting to false.
         */
        const val INTENT_START_MAIN_ACTIVITY = "net.ixdavel.blitzerde.START_MAIN_ACTIVITY"
        const val INTENT_START_MINI_APP = "net.ixdavel.blitzerde.START_MINI_APP"
        const val INTENT_START_BACKGROUND = "net.ixdavel.blitzerde.START_BACKGROUND"

        private const val MAIN_ACTIVITY_DELAY_SECONDS = 2L
    }
}
