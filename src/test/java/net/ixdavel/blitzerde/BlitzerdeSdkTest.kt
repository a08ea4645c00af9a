package net.ixdavel.blitzerde

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.TestWarnings.pointWarning
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.logging.Logger
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.warnings.alerting.AlertSignalHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SDK as the app builds it (BlitzerdeSdk.Factory), fed by a backend client the test plays:
 * which warnings it keeps, when it alerts, when it asks for a confirmation and when it lets the
 * driver report. The SDK's clock is the main looper's (instrumentedPackages), so time passes as the
 * test drives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["net.ixdavel.blitzerde"])
class BlitzerdeSdkTest {

    private val client = RecordingBlitzerdeClient()

    private val gps = object : GpsStateProvider {
        private val listeners = mutableSetOf<GpsStateProvider.OnGpsStateChangeListener>()
        override var enabled = true
            set(value) {
                field = value
                listeners.forEach { it.onStateChanged(value) }
            }

        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {
            listeners.add(onStateChangeListener)
        }

        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {
            listeners.remove(onStateChangeListener)
        }
    }

    private val sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps).apply { init("session-1") }

    private val camera = LatLng(52.3700, 9.7300)

    /** One GPS fix, then a second passes. */
    private fun drive(latLng: LatLng, kmh: Double = 50.0, heading: Double = 90.0) {
        sdk.updateLocation(fix(latLng, kmh, heading))
        idle(1)
    }

    private fun fix(latLng: LatLng, kmh: Double = 50.0, heading: Double = 90.0) =
        Location(latLng = latLng, heading = heading, speed = Speed.fromKmh(kmh), accuracy = Length.fromMeters(5.0))

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** Warning updates reach the repository after the SDK's half-second buffering. */
    private fun awaitWarnings(ids: Set<String>) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (sdk.warningRepository.data.map { it.id }.toSet() != ids) {
            check(System.nanoTime() < deadline) { "Warnings ${sdk.warningRepository.data.map { it.id }}, expected $ids" }
            Thread.sleep(50)
            idle(0)
        }
    }

    @Test
    fun keepsOnlyWarningsOfTheKnownPartitions() {
        val nearby = pointWarning("nearby", camera, partition = 1L)
        val elsewhere = pointWarning("elsewhere", LatLng(52.5200, 13.4050), partition = 9L)

        client.sendPartitions(1L)
        client.sendWarnings(listOf(nearby, elsewhere))
        awaitWarnings(setOf("nearby"))

        client.sendPartitions(1L, 9L)
        client.sendWarnings(listOf(elsewhere))
        awaitWarnings(setOf("nearby", "elsewhere"))

        // A new partition list replaces the old one: warnings outside it go with the next update.
        client.sendPartitions(9L)
        client.sendWarnings(emptyList(), removed = listOf("gone"))
        awaitWarnings(setOf("elsewhere"))

        client.sendWarnings(emptyList(), removed = listOf("elsewhere"))
        awaitWarnings(emptySet())
    }

    @Test
    fun alertsOnceForEachLevelWhileApproaching() {
        val alerts = mutableListOf<Pair<Int, Double>>()
        sdk.alertSignalHandler.addAlertSignalListener(object : AlertSignalHandler.AlertSignalListener {
            override fun onAlert(warning: Warning, distance: Length, signalLevel: Int) {
                alerts.add(signalLevel to distance.inMeters)
            }
        })
        client.sendPartitions(1L)
        client.sendWarnings(listOf(pointWarning("camera", camera)))
        awaitWarnings(setOf("camera"))

        // 100 m a second towards the camera; the second alert waits for the first to be 5 s old.
        for (meters in 900 downTo 0 step 100) drive(east(camera, -meters.toDouble()), kmh = 360.0)

        assertEquals(listOf(2, 1), alerts.map { it.first })
        assertEquals(900.0, alerts[0].second, 5.0)
        assertEquals(300.0, alerts[1].second, 5.0)
    }

    /** An accident at the camera, to be confirmed once passed: asked 3 s after 300 m and then 60 m. */
    private fun sendAccidentToConfirm() {
        val condition = Warning.AlertInfo.ConfirmationCondition(Length.fromMeters(300.0), Length.fromMeters(60.0), 3000)
        client.sendPartitions(1L)
        client.sendWarnings(listOf(pointWarning("accident", camera, Warning.Type.Accident, confirmation = condition)))
        awaitWarnings(setOf("accident"))
    }

    @Test
    fun unansweredConfirmationIsSentAsIgnoredWhenItExpires() {
        sendAccidentToConfirm()

        // Active beyond 300 m, then closer than 60 m: the request follows 3 s later.
        for (meters in listOf(800, 700, 400, 200, 50)) drive(east(camera, -meters.toDouble()))
        assertNull(sdk.confirmationRepository.confirmationRequest.value)
        idle(3)
        assertEquals("accident", sdk.confirmationRepository.confirmationRequest.value?.warning?.id)

        // The request was made 1 s before the check above; it lasts 20 s.
        idle(18)
        assertTrue(client.confirmations.isEmpty())
        idle(1)
        assertEquals(listOf(BlitzerdeClient.ConfirmationData("accident", BlitzerdeClient.ConfirmationStatus.IGNORED)), client.confirmations)
        assertNull(sdk.confirmationRepository.confirmationRequest.value)
    }

    @Test
    fun twoFixesTakenAtOnceAskForTheConfirmationOnce() {
        sendAccidentToConfirm()
        val asked = mutableListOf<String>()
        sdk.confirmationRepository.addConfirmationListener(object : ConfirmationRepository.ConfirmationListener {
            override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
                asked.add(confirmationRequest.warning.id)
            }
        })
        for (meters in listOf(800, 700, 400, 200)) drive(east(camera, -meters.toDouble()))

        // The app hands each fix on in a coroutine of its own: two fixes at 50 m, each taken up to
        // the tracked warning's update before either goes on, where they can.
        val bothAtTheUpdate = CountDownLatch(2)
        sdk.setLogger(object : Logger {
            override fun d(tag: String, lazyMessage: () -> String) {}
            override fun e(tag: String, throwable: Throwable?, lazyMessage: () -> String) {}
            override fun i(tag: String, lazyMessage: () -> String) {
                if (lazyMessage().contains("updated - distance")) {
                    bothAtTheUpdate.countDown()
                    bothAtTheUpdate.await(1, TimeUnit.SECONDS)
                }
            }
        })
        List(2) { thread { sdk.updateLocation(fix(east(camera, -50.0))) } }.forEach { it.join() }
        idle(4)

        assertEquals(listOf("accident"), asked)
    }

    @Test
    fun twoFixesTakenAtOnceKeepTheSpeed() {
        // 50 km/h, then 40 km/h in a fix with the same timestamp: the speed weighs them to 45.
        sdk.updateLocation(fix(camera, kmh = 50.0))
        sdk.updateLocation(fix(east(camera, 10.0), kmh = 40.0))

        assertEquals(45.0, sdk.speed.inKmh, 0.1)
    }

    @Test
    fun reportingNeedsGpsAccuracyConnectionAndMovement() {
        gps.enabled = false
        assertEquals(AvailabilityState.UNAVAILABLE_GPS_DISABLED, sdk.reportAvailabilityState)
        try {
            sdk.reportWarning(Location(latLng = camera), Warning.Type.MobileSpeedCamera())
            fail("Reported while GPS is off")
        } catch (e: BlitzerdeSdk.ReportException) {
            assertEquals(AvailabilityState.UNAVAILABLE_GPS_DISABLED, e.availabilityState)
        }
        gps.enabled = true
        assertEquals(AvailabilityState.UNAVAILABLE_GPS_INACCURATE, sdk.reportAvailabilityState)

        // Standing still: accurate and connected, but not yet moved.
        drive(camera, kmh = 0.0)
        assertEquals(AvailabilityState.UNAVAILABLE_NO_YET_MOVED, sdk.reportAvailabilityState)

        // Faster than 15 km/h for more than 10 s.
        for (second in 1..11) drive(east(camera, second * 14.0))
        assertEquals(AvailabilityState.UNAVAILABLE_NO_YET_MOVED, sdk.reportAvailabilityState)
        drive(east(camera, 12 * 14.0))
        assertEquals(AvailabilityState.AVAILABLE, sdk.reportAvailabilityState)

        var reported = false
        val location = sdk.location!!
        sdk.reportWarning(location, Warning.Type.MobileSpeedCamera(Speed.fromKmh(50.0)), object : BlitzerdeClient.Callback {
            override fun onSuccess() { reported = true }
            override fun onError(e: Exception) = throw e
        })
        idle(0)
        assertTrue(reported)
        assertEquals(location, client.reports.single().location)

        client.disconnect()
        assertEquals(AvailabilityState.UNAVAILABLE_NO_INTERNET, sdk.reportAvailabilityState)
    }
}
