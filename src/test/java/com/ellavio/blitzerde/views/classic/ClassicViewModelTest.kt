/*
 * Builds ClassicViewModel on a real SDK instance with a recording client, a GPS provider that is
 * always on and an inert black mode handler. It then reads the centre content from the model's
 * state after each location fix. The free-drive info preference is written before the model is
 * created. fix() sends a fix at one fixed place and speed with the given accuracy, then advances
 * the main looper by one second before the asserts.
 */
package com.ellavio.blitzerde.views.classic

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase
import com.ellavio.blitzerde.preferences.ClassicImageSelection
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.classic.ClassicViewModel.UiState.CenterContent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.RecordingBlitzerdeClient
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The classic main screen's centre: without a backend connection it says so, then it waits
 * for an accurate GPS fix, and only then shows the free-drive content chosen in the settings (here
 * the speed).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.ixdavel.blitzerde"])
class ClassicViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)

    private val client = RecordingBlitzerdeClient()
    private val gps = object : GpsStateProvider {
        override val enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
    }
    /**
     * The session is initialised here, before the view model is given the SDK.
     */
    private val sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps).apply { init("session-1") }

    /**
     * Black mode stays off and ignores listeners, so it never changes the centre content.
     */
    private val blackMode = object : BlackModeHandler {
        override val state = MutableStateFlow(false)
        override var enabled = false
        override val active = false
        override fun addBlackModeListener(listener: BlackModeHandler.BlackModeListener) {}
        override fun removeBlackModeListener(listener: BlackModeHandler.BlackModeListener) {}
        override fun onTouch() {}
    }

    private fun fix(accuracyMeters: Double) {
        sdk.updateLocation(
            Location(latLng = LatLng(52.3700, 9.7300), heading = 90.0, speed = Speed.fromKmh(47.0), accuracy = Length.fromMeters(accuracyMeters)),
        )
        // One second of looper time lets the update pass through the SDK to the model's state.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    @Test
    fun centreShowsConnectionThenGpsStateThenTheChosenSpeed() {
        // Reports location services as enabled to anything that asks the location manager.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // commit writes synchronously, so the selection is stored before the view model is built
        // on the next line.
        preferences.edit().putInt(context.getString(R.string.key_settings_classic_free_drive_info_selection), ClassicImageSelection.SPEED.value).commit()
        // AudioStateRepository gets MainScope, so its coroutines run on the main looper that the
        // test idles.
        val model = ClassicViewModel(context, sdk, client, blackMode, gps, AudioStateRepository(context, MainScope()), IsRadioNewBatchVisibleUseCase())
        // Before any fix the client is not connected.
        assertEquals(CenterContent.Disconnected, model.state.value.centerContent)

        // The first fix connects the client; 500 m is too coarse to show a speed.
        fix(accuracyMeters = 500.0)
        assertEquals(CenterContent.Inaccurate, model.state.value.centerContent)

        fix(accuracyMeters = 5.0)
        // The 47 km/h of the fix shows as "47", both as the centre content and in the speed field.
        assertEquals(CenterContent.Speed("47"), model.state.value.centerContent)
        assertEquals("47", model.state.value.speed)
    }
}
