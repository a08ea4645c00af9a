/*
 * Builds a real InfotainmentComponent that points at a local backend started for each test
 * instance. The app's AppInfotainmentFeatureHandler is then run through its availability check and
 * initialization. The test waits on the main looper until the component's state reports
 * initialized. It then checks the handler's availability, the onEnabled callback, the presence of
 * a session id and the absence of premium access. The helpers supply a player that does nothing,
 * in-memory channel and settings storage, and a fixed instance id.
 */
package com.ellavio.blitzerde.feature.drivecast

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.usePreferencesOf
import dagger.Lazy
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
import de.valsavik.infotainment.ui.billing.BillingRepository
import de.valsavik.infotainment.ui.billing.PlayStoreBillingManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * DriveCast starts with the app. The handler the app builds at start asks the backend
 * whether this version may use DriveCast and then opens the component's session; without a Play
 * Store the billing stays unset and the session starts unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class AppInfotainmentFeatureHandlerTest {

    /** Answers over HTTPS for the host name the app uses (stubs/servers/hosts), on a free port. */
    private val backend = DriveCastBackend().start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = usePreferencesOf(context)
    /**
     * The nanoTime suffix gives each test instance its own id; the same id is passed to both
     * billing and the component config.
     */
    private val instanceId = "instance-${System.nanoTime()}"

    @After
    fun tearDown() = backend.close()

    @Test
    fun driveCastStartsWhenTheBackendEnablesThisVersion() {
        val component = component()
        // Lazy defers building PlayStoreBillingManager until the repository first asks for it.
        val billing = BillingRepository(Lazy { PlayStoreBillingManager(context, FixedInstanceId(instanceId)) }, component)
        var enabled = false
        val handler = AppInfotainmentFeatureHandler(
            isDriveCastAvailableUseCase = IsDriveCastAvailableUseCase(component),
            infotainmentComponent = component,
            billingRepository = billing,
            onEnabled = { enabled = true },
        )

        // The call returns before the backend round trip finishes, so the next line waits on the
        // main looper until the state reports initialized.
        handler.validateAvailabilityAndInitialize()
        awaitOnMainLooper { component.state.value.initialized }

        assertTrue(handler.available)
        assertTrue(enabled)
        assertTrue(component.sessionId != null)
        assertFalse(component.state.value.premiumAccess)
    }

    /**
     * The config's url is the local backend's baseUrl. The locale is fixed to "de", no car ever
     * connects or holds a session, and no custom headers are sent.
     */
    private fun component() = InfotainmentComponent.create(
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
        carConnected = { false },
        carSessionActive = { false },
        customHeaders = { emptyMap() },
        manualPlaybackHandler = object : ManualPlaybackHandler {
            // The request is neither granted nor declined; neither callback is ever invoked.
            override suspend fun showManualPlaybackRequest(
                manualPlaybackRequest: ManualPlaybackHandler.ManualPlaybackRequest,
                onGranted: () -> Unit,
                onDeclined: () -> Unit,
            ) = Unit

            override fun dismissManualPlaybackRequest() = Unit
        },
        externalPlaybackValidator = { ExternalPlaybackValidator.Result.Allow },
        activeChannelStorage = object : ActiveChannelStorage {
            // Held in memory only; each update replaces the whole list.
            private var ids = emptyList<String>()
            override fun getActiveChannelIds() = ids
            override fun updateActiveChannelIds(channelIds: List<String>) {
                ids = channelIds
            }
        },
        settingsStorage = object : SettingsStorage {
            // Starts false, so the stored settings do not keep the component disabled.
            override var permanentlyDisabled = false
        },
    )

    /**
     * reset does nothing, so the id stays the same for the whole test.
     */
    private class FixedInstanceId(private val id: String) : InstanceIdProvider {
        override fun getInstanceId() = id
        override fun reset() = Unit
    }

    /** Nothing is played in this test. */
    private object SilentPlayer : ResourcePlayer {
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
}
