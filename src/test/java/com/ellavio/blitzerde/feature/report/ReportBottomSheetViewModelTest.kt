/*
 * A real BlitzerdeSdk runs with a recording client and a GPS provider that stays on. The test
 * feeds it location fixes and then steps ReportBottomSheetViewModel through its UiState flow,
 * reading sent reports from client.reports. The Config annotation makes Robolectric instrument the
 * SDK package as well.
 */
package com.ellavio.blitzerde.feature.report

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel.UiState
import com.ellavio.blitzerde.shared.preferences.SpeedUnitSelection
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.util.concurrent.TimeUnit
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.RecordingBlitzerdeClient
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Reporting a hazard: the report sheet's steps (category, type, speed) end in a report that the
 * SDK sends to the backend client with the driver's location and the chosen speed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.ixdavel.blitzerde"])
class ReportBottomSheetViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val preferences = usePreferencesOf(context)

    private val client = RecordingBlitzerdeClient()

    /**
     * GPS stays enabled and listener registrations are dropped, so the GPS state never changes
     * during a test.
     */
    private val gps = object : GpsStateProvider {
        override var enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
    }

    /**
     * The SDK is created and given its session before any location update is sent.
     */
    private val sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps).apply { init("session-1") }

    /** Drives east at 47 km/h long enough for the SDK to allow reports; returns the last fix. */
    private fun driveUntilReportingIsAvailable(): Location {
        // At 47 km/h a car covers about 13.06 m per second, so each fix moves 13 m east. Thirteen
        // fixes span 12 intervals, about 156 m in total.
        val start = LatLng(52.3700, 9.7300)
        for (second in 0..12) {
            sdk.updateLocation(
                Location(latLng = east(start, second * 13.0), heading = 90.0, speed = Speed.fromKmh(47.0), accuracy = Length.fromMeters(5.0)),
            )
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        // The !! fails the test if the SDK kept no location.
        return sdk.location!!
    }

    @Test
    fun sendsTheChosenCameraWithTheChosenSpeed() {
        // The imperial unit is written directly under its key, and commit stores it synchronously
        // before the model is built.
        preferences.edit().putInt(context.getString(R.string.key_settings_general_speed_unit_selection), SpeedUnitSelection.IMPERIAL.value).commit()
        val location = driveUntilReportingIsAvailable()
        val model = ReportBottomSheetViewModel(sdk)
        model.setLocation(location)

        model.onCategoryClicked(UiState.Category.MOBILE_SPEED_CAMERA)
        val types = (model.state.value as UiState.TypeSelection).types
        model.onTypeClicked(types.first { it is Warning.Type.MobileSpeedCamera })
        // 47 km/h is rounded up to the next 10 km/h; below 100 km/h the imperial step is 5 km/h.
        assertEquals(50.0, (model.state.value as UiState.SpeedSelection).selectedSpeed.inKmh, 0.01)
        // One increase adds the imperial step of 5 km/h, so 50 becomes the 55 that the report
        // carries.
        model.onIncreaseSpeedClicked()
        model.onReportWarningClicked()
        // Idling lets work the SDK posted to the main looper reach the client before the report is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val report = client.reports.single()
        // The report carries the location passed to setLocation, which is the last fix of the
        // drive.
        assertEquals(location, report.location)
        val type = report.type
        assertTrue("reported $type", type is Warning.Type.MobileSpeedCamera)
        assertEquals(55.0, type.speed!!.inKmh, 0.01)
    }

    @Test
    fun dangersAreSentWithoutASpeedAndBackLeadsToTheTypes() {
        val location = driveUntilReportingIsAvailable()
        val model = ReportBottomSheetViewModel(sdk)
        model.setLocation(location)

        model.onCategoryClicked(UiState.Category.DANGER)
        // Danger types go straight to Confirmation with no SpeedSelection step.
        model.onTypeClicked(Warning.Type.Accident)
        assertEquals(UiState.Confirmation(UiState.Category.DANGER, Warning.Type.Accident), model.state.value)
        // Back from Confirmation returns to TypeSelection for the same category.
        model.onBackPressed()
        assertEquals(UiState.Category.DANGER, (model.state.value as UiState.TypeSelection).category)
        model.onTypeClicked(Warning.Type.EndOfTailback)
        // Unlike the first test, no idle follows, and the assertion still finds the report.
        model.onReportWarningClicked()

        assertEquals(Warning.Type.EndOfTailback, client.reports.single().type)
    }
}
