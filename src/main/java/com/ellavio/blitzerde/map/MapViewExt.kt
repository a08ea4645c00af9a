/*
 * Adds two helpers to MapLibre's MapView: a throttled fps listener and a suspending accessor for
 * the map.
 */
package com.ellavio.blitzerde.map

import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine
import net.ixdavel.blitzerde.model.Timestamp
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

fun MapView.setOnFpsChangedListener(
    updateRate: Duration = 200.toDuration(DurationUnit.MILLISECONDS),
    onUpdate: (Int) -> Unit,
) {
    // Starts at registration time, so reports arriving before updateRate has passed are dropped;
    // with the default 200 ms, frequent callbacks yield roughly one report per 200 ms.
    var lastUpdate = Timestamp.now()
    getMapAsync { mapView ->
        mapView.setOnFpsChangedListener { fps ->
            if (Timestamp.now().delta(lastUpdate) > updateRate) {
                lastUpdate = Timestamp.now()
                onUpdate(fps.roundToInt())
            }
        }
    }
}

suspend fun MapView.getMapLibreMapBlocking(): MapLibreMap {
    return suspendCancellableCoroutine { cont ->
        getMapAsync { mapLibreMap ->
            cont.resume(mapLibreMap) { exception, _, _ ->
                AppLogger.e(exception)
            }
        }
    }
}
