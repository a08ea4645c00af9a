/*
 * Turns autocomplete stream replies into search results and delivers them to a callback on the
 * main thread. Each reply is converted with a distance function measuring from the stored location
 * to a result point. On error the callback receives an empty list, so the caller still gets an
 * answer, and completion triggers nothing.
 */
package com.ellavio.blitzerde.shared.communication.grpc.observer

import com.ellavio.blitzerde.shared.communication.grpc.converter.BlitzerdeModelConverter
import com.ellavio.blitzerde.shared.feature.search.SearchResult
import com.ellavio.blitzerde.shared.logging.AppLogger
import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.core.concurrency.MainThread

class SearchStreamObserver(
    private val latLng: LatLng?,
    private val callback: (List<SearchResult>) -> Unit
) : StreamObserver<Blitzerde.AutocompleteResponse> {
    override fun onNext(value: Blitzerde.AutocompleteResponse?) {
        // With no stored location the distance lambda yields null for every result.
        val searchItems = BlitzerdeModelConverter.convert(value) { distanceTo: LatLng ->
            latLng?.let { currentLocation ->
                Geodesy.pointToPointDistance(distanceTo, currentLocation)
            }
        }

        MainThread.execute {
            callback(searchItems)
        }
    }

    override fun onError(t: Throwable) {
        AppLogger.e(t)

        MainThread.execute {
            callback(emptyList())
        }
    }

    override fun onCompleted() {}
}
