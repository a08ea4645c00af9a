/*
 * Checks under Robolectric which car screen ends up on top of the test screen manager after the
 * "action-drivecast-try" broadcast. Each test starts a local DriveCastBackend and builds an
 * InfotainmentComponent that points at it, using an instance id of its own. It waits until the
 * component reports itself initialized. It then wires ShowDriveCastScreenUseCase into an
 * AnnouncementNotificationExtender and sends the broadcast to the app's own package. The two tests
 * differ only in whether the backend flags the instance as premium before the component is
 * created.
 */
package de.valsavik.infotainment.ui.car

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.car.app.Screen
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.shared.usePreferencesOf
import de.valsavik.infotainment.backend.DriveCastBackend
import de.valsavik.infotainment.core.ActiveChannelStorage
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.SettingsStorage
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import de.valsavik.infotainment.ui.billing.IsPremiumOnlyModelUseCase
import de.valsavik.infotainment.ui.car.screens.OnboardingScreen
import de.valsavik.infotainment.ui.car.screens.PaywallScreen
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * DriveCast in the car: a tap on the DriveCast notification in the car opens the paywall while the
 * DriveCast subscription is unpaid, and the DriveCast screens (onboarding first) once it is paid.
 */
@RunWith(RobolectricTestRunner::class)
class DriveCastCarScreensTest {
    /**
     * JUnit builds a fresh instance of the class for each test, so every test gets its own started
     * backend, which tearDown closes.
     */
    private val backend = DriveCastBackend().start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The test car context's lifecycle is moved to RESUMED before any use case runs, so screens
     * are pushed into a resumed car session.
     */
    private val carContext = TestCarContext.createCarContext(app).apply {
        lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
    }
    /**
     * TestScreenManager records the screens that are pushed; openFromCarNotification returns its
     * top screen.
     */
    private val screenManager = carContext.getCarService(TestScreenManager::class.java)
    /**
     * The provider is initialized with this car context, so the use case and the extender built
     * later reach the same screen manager.
     */
    private val carContextProvider = CarContextProvider().also { it.init(carContext) }

    @After
    fun tearDown() = backend.close()

    @Test
    fun unpaidDriveCastOpensThePaywall() {
        // The nanoTime suffix gives each run an instance id with no premium flag set on the
        // backend.
        assertTrue(openFromCarNotification("unpaid-${System.nanoTime()}") is PaywallScreen)
    }

    @Test
    fun paidDriveCastOpensTheOnboarding() {
        val paid = "paid-${System.nanoTime()}"
        // The flag is set before openFromCarNotification creates and initializes the component for
        // this id.
        backend.instance(paid).premium = true
        assertTrue(openFromCarNotification(paid) is OnboardingScreen)
    }

    /**
     * Order matters here: preferences, an initialized component, the use case, the extender, the
     * broadcast, and an idle looper. Only after these steps is the top screen read. The extender
     * is never stored, so only what its constructor sets up can take part.
     */
    private fun openFromCarNotification(instanceId: String): Screen {
        usePreferencesOf(app)
        val component = initializedComponent(instanceId)
        val showDriveCast = ShowDriveCastScreenUseCase(carContextProvider, component, ShouldShowOnboardingUseCase(), IsPremiumOnlyModelUseCase(component))
        AnnouncementNotificationExtender(app, carContextProvider, showDriveCast, AndroidAutoBackgroundTracker())
        // setPackage restricts delivery of the broadcast to this app's package.
        app.sendBroadcast(Intent("action-drivecast-try").setPackage(app.packageName))
        // Idling the main looper delivers the broadcast and runs the work it posts before the
        // screen stack is read.
        shadowOf(Looper.getMainLooper()).idle()
        return screenManager.top
    }

    private fun initializedComponent(instanceId: String): InfotainmentComponent {
        // The car connection and the car session are both reported as active. Only the
        // credentials, URL and instance id tie the component to the backend.
        val component = InfotainmentComponent.create(
            resourcePlayer = SilentPlayer,
            config = InfotainmentComponent.Config(
                applicationId = "de.lordetor.plus",
                instanceId = instanceId,
                versionName = "4.6.58",
                versionCode = 681,
                osVersion = "15",
                url = backend.baseUrl,
                credentials = Credentials("YOUR_DRIVECAST_USERNAME", "YOUR_DRIVECAST_PASSWORD"),
            ),
            locale = { "de" },
            carConnected = { true },
            carSessionActive = { true },
            customHeaders = { emptyMap() },
            manualPlaybackHandler = NoManualPlayback,
            externalPlaybackValidator = { ExternalPlaybackValidator.Result.Allow },
            activeChannelStorage = object : ActiveChannelStorage {
                // In-memory channel storage that starts empty and keeps the last list it was
                // given.
                private var ids = emptyList<String>()
                override fun getActiveChannelIds() = ids
                override fun updateActiveChannelIds(channelIds: List<String>) {
                    ids = channelIds
                }
            },
            settingsStorage = object : SettingsStorage {
                // Playback is never permanently disabled.
                override var permanentlyDisabled = false
            },
        )
        component.initialize()
        // Polls for up to 60 s of wall time; check throws IllegalStateException once the deadline
        // passes.
        val end = System.currentTimeMillis() + 60_000
        while (!component.state.value.initialized) {
            check(System.currentTimeMillis() < end) { "DriveCast not initialized in time" }
            // Each round advances the Robolectric main-looper clock by 20 ms and also sleeps 20 ms
            // of real time, so the backend's network threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return component
    }

    /** Nothing is played in this test. */
    private object SilentPlayer : ResourcePlayer {
        /**
         * No duration is ever reported, and every other member does nothing.
         */
        override fun getCurrentDurationInfo(): DurationInfo? = null
        override fun playResource(trackInfo: TrackInfo) = Unit
        override fun pausePlayback() = Unit
        override fun resumePlayback() = Unit
        override fun stopPlayback() = Unit
        override fun seekTo(positionMs: Long) = Unit
        override fun addEventListener(listener: ResourcePlayer.EventListener) = Unit
        override fun removeEventListener(listener: ResourcePlayer.EventListener) = Unit
        override fun setHeader(header: Map<String, String>) = Unit
    }

    /**
     * The request callbacks are never invoked, so a manual playback request is neither granted nor
     * declined.
     */
    private object NoManualPlayback : ManualPlaybackHandler {
        override suspend fun showManualPlaybackRequest(
            manualPlaybackRequest: ManualPlaybackHandler.ManualPlaybackRequest,
            onGranted: () -> Unit,
            onDeclined: () -> Unit,
        ) = Unit

        override fun dismissManualPlaybackRequest() = Unit
    }
}
