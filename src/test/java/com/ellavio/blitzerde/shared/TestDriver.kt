package com.ellavio.blitzerde.shared

import android.Manifest
import android.app.Application
import android.os.Looper
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import java.time.Duration
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A driver heading east at 50 km/h towards a warning at [warning], through the app's location path:
 * BlitzerdeService as the location provider calls it (never destroyed, as it ends the process). The
 * backend answers and the SDK takes the fixes on their own threads, so each wait runs the main
 * looper's clock on in steps of 100 ms.
 */
class TestDriver(app: Application, private val warning: LatLng) {

    val service: BlitzerdeService = run {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildService(BlitzerdeService::class.java).create().startCommand(0, 1).get()
    }

    private fun await(condition: () -> Boolean) = awaitOnMainLooper(Duration.ofMillis(100), condition)

    /** One fix [meters] west of the warning, then a second passes. */
    fun fix(meters: Int): LatLng = east(warning, -meters.toDouble()).also {
        service.onLocationUpdated(Location(latLng = it, heading = 90.0, speed = Speed.fromKmh(50.0), accuracy = Length.fromMeters(5.0)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * A fix, sent again until the SDK holds it: the service hands each fix on in a coroutine of its
     * own, so an earlier one may land after it.
     */
    fun driveTo(meters: Int) = await { service.blitzerdeSdk.location?.latLng == fix(meters) }

    /** Waits 3 km before the warning until the backend has sent the warning [id], then drives to 800 m before it. */
    fun approach(id: String) {
        await {
            fix(3000)
            service.blitzerdeSdk.warningRepository.data.any { it.id == id }
        }
        driveTo(800)
    }
}
