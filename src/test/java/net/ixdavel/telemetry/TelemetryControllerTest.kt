/*
 * Runs the telemetry controller under Robolectric against a probe input stub in the same process,
 * and checks what arrives there. GPS fixes are fed through the shadow LocationManager, and the
 * main looper is advanced by hand. The test polls the stub's sessions until the data is there. The
 * order matters: start, feed the fixes, wait until the last fix has arrived, then stop. It then
 * feeds one more fix and runs on, to show that nothing more is sent.
 */
package net.ixdavel.telemetry

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ixdavel.traffic.probe.input.v1.ProbeInputStub
import java.util.concurrent.TimeUnit
import net.ixdavel.telemetry.infrastructure.TelemetryConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * While telemetry runs, the GPS location is sampled and sent as probes over TLS to the
 * probe input at telemetry.example; after stop nothing more is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelemetryControllerTest {

    /**
     * The stub is created for each test instance and closed in tearDown. Its target becomes the
     * controller's serviceUrl, and its sessions are read by session id.
     */
    private val server = ProbeInputStub().start()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @After
    fun tearDown() = server.close()

    @Test
    fun sendsTaggedProbesOfTheGpsLocationsUntilStopped() {
        val config = TelemetryConfig(
            serviceUrl = server.target,
            originatorId = "blitzerde",
            deviceId = "instance-1",
            softwareId = "de.lordetor.plus",
            softwareVersion = "4.6.58",
        )
        // Its tag shows up in the checked probe's additionalDataMap as a string value.
        val fcdTags = object : TaggingTelemetryController.TagProvider {
            override val tags: Map<String, Any> = mapOf("fcdSendingActive" to "true")
        }
        val controller = TelemetryControllerFactory.create(context, config, listOf(fcdTags))

        controller.start("session-1")
        // A car driving east along 52.37 N at about 14 m/s, one GPS fix a second.
        val longitudes = (0 until 4).map { 9.7000 + it * 0.0002 }
        longitudes.forEachIndexed { second, lng ->
            gpsFix(52.3700, lng, speed = 14f, time = 1_700_000_000_000L + second * 1000L)
        }
        // The last fix is sampled again each second until it has gone out.
        waitUntil { server.sessions["session-1"].orEmpty().any { it.longitudeInDegrees == longitudes.last() } }
        controller.stop()
        // Counted just after stop; any probe sent for the fix below would make the two sizes
        // differ.
        val sentBeforeStop = server.sessions.getValue("session-1").size
        gpsFix(52.3700, 9.7010, speed = 14f, time = 1_700_000_005_000L)
        // Three seconds of looper time and wall time, long enough for another sampling round to
        // send the fix at 9.7010 had the controller not stopped.
        runFor(seconds = 3)

        val probes = server.sessions.getValue("session-1")
        assertEquals(sentBeforeStop, probes.size)
        // distinct() is needed because the last fix can be sent more than once. Equality also
        // shows that all four fixes arrived and that 9.7010 did not.
        assertEquals(longitudes, probes.map { it.longitudeInDegrees }.distinct())
        val probe = probes.first { it.longitudeInDegrees == longitudes.last() }
        assertEquals(52.3700, probe.latitudeInDegrees, 1e-9)
        // The probe carries the time of the fourth fix: 1_700_000_000_000 + 3 × 1000.
        assertEquals(1_700_000_003_000L, probe.creationTimestampUnixUtcMs)
        assertEquals(14.0, probe.speedInMps.value, 1e-6)
        assertEquals("instance-1", probe.deviceId)
        assertEquals("de.lordetor.plus", probe.softwareId)
        assertEquals("1.1.10", probe.telemetryVersion)
        assertEquals("true", probe.additionalDataMap.getValue("fcdSendingActive").stringValue)
        assertTrue(server.rejected.isEmpty())
    }

    private fun gpsFix(lat: Double, lng: Double, speed: Float, time: Long) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            this.speed = speed
            this.time = time
            accuracy = 5f
        })
        // Each fix advances the main looper by one second, which keeps the one-fix-a-second pace.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    /** Lets the main looper's scheduled work and the network run for a while. */
    private fun runFor(seconds: Int) {
        // Four quarter-second steps per second. Each advances the looper and also sleeps in real
        // time, so that work not run on the looper, such as the network, can move on.
        repeat(seconds * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(250)
        }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (!condition()) {
            // check throws IllegalStateException with "Timed out" once the 30 s deadline has
            // passed.
            check(System.nanoTime() < deadline) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }
}
