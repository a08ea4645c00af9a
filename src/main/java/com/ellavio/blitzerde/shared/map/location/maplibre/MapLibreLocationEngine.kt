/*
 * A MapLibre LocationEngine that reports only locations handed to it through updateLocation. As a
 * singleton, it gives every injected user the same stored location. Updates are delivered by
 * polling: each callback request starts a loop on a main-dispatcher scope. Each tick of the loop
 * posts the current location to the requester's looper.
 */
package com.ellavio.blitzerde.shared.map.location.maplibre

import android.app.PendingIntent
import android.os.Handler
import android.os.Looper
import com.ellavio.blitzerde.shared.location.toAndroidLocation
import com.ellavio.blitzerde.shared.utils.launchInLoop
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import net.ixdavel.blitzerde.model.Location
import org.maplibre.android.location.engine.LocationEngine
import org.maplibre.android.location.engine.LocationEngineCallback
import org.maplibre.android.location.engine.LocationEngineRequest
import org.maplibre.android.location.engine.LocationEngineResult

@Singleton
class MapLibreLocationEngine @Inject constructor() : LocationEngine {
    /**
     * SupervisorJob keeps one failing loop from cancelling the scope, so later requests can still
     * launch.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var location: Location? = null
        private set

    override fun getLastLocation(callback: LocationEngineCallback<LocationEngineResult>) {
        // If no location has been stored yet, the callback is never invoked.
        location?.also { callback.onSuccess(LocationEngineResult.create(it.toAndroidLocation())) }
    }

    override fun requestLocationUpdates(request: LocationEngineRequest, pendingIntent: PendingIntent) {
    }

    override fun requestLocationUpdates(
        request: LocationEngineRequest,
        callback: LocationEngineCallback<LocationEngineResult>,
        looper: Looper?,
    ) {
        // A null looper falls back to the main looper.
        val handler = Handler(looper ?: Looper.getMainLooper())
        // Periodically pushes the last known location to the callback on the requested looper
        scope.launchInLoop(request.interval.toDuration(DurationUnit.MILLISECONDS)) {
            // The location is read when the posted block runs, so each tick sends the newest
            // value. With a 1000 ms interval, the callback gets the same location every second
            // until it changes.
            handler.post {
                location?.also { callback.onSuccess(LocationEngineResult.create(it.toAndroidLocation())) }
            }
        }
    }

    override fun removeLocationUpdates(callback: LocationEngineCallback<LocationEngineResult>) {
        // This cancels every running loop, not just the given callback's, so removing one listener
        // stops updates for all of them.
        scope.coroutineContext.cancelChildren()
    }

    override fun removeLocationUpdates(pendingIntent: PendingIntent) {
        scope.coroutineContext.cancelChildren()
    }

    /**
     * No callback fires here; waiting loops pick up the new value on their next tick.
     */
    fun updateLocation(location: Location) {
        this.location = location
    }
}
