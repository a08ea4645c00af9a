/*
 * Starts GpsStatusFixedSatelliteCountTracker on the Robolectric application context and feeds the
 * shadow LocationManager one GNSS status with three GPS satellites. Running the main looper's
 * pending tasks delivers it, and the test expects exactly one callback counting two satellites.
 */
package net.ixdavel.multiplatform.core.location.satellite

import android.app.Application
import android.content.Context
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tracker reports how many satellites the fix uses on a current Android, which sends no GPS status changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsStatusFixedSatelliteCountTrackerTest {

    @Test
    fun reportsTheSatellitesUsedInTheFix() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val counts = mutableListOf<Int?>()
        // Every value the callback receives is recorded, so the list shows both how many callbacks
        // fired and what they carried.
        GpsStatusFixedSatelliteCountTracker(context).start { counts.add(it) }

        // In GnssStatus.Builder.addSatellite, the three booleans after azimuth are hasEphemeris,
        // hasAlmanac and usedInFix. Only satellite 3 has usedInFix false, which leaves two used
        // satellites.
        val status = GnssStatus.Builder()
            .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 40f, 30f, 90f, true, true, true, false, 0f, false, 0f)
            .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 35f, 45f, 180f, true, true, true, false, 0f, false, 0f)
            .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 20f, 10f, 270f, true, true, false, false, 0f, false, 0f)
            .build()
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateGnssStatus(status)
        // The test relies on the delivery running among the main looper's queued tasks; without
        // idle(), counts would still be empty at the assert.
        shadowOf(Looper.getMainLooper()).idle()

        // A single 2 means one callback with two satellites used in the fix.
        assertEquals(listOf<Int?>(2), counts)
    }
}
