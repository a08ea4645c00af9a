/*
 * Turns autocomplete responses into search results and hands them to a callback on the main
 * thread. Distances are computed from the given position when one exists. Errors deliver an empty
 * list, so a failed search still gets an answer.
 */
package net.ixdavel.blitzerde.communication.grpc.observer

import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver
import net.ixdavel.blitzerde.communication.grpc.converter.BlitzerdeModelConverter
import net.ixdavel.blitzerde.communication.search.SearchResult
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng

class SearchStreamObserver(
    private val latLng: LatLng?,
    private val callback: (List<SearchResult>) -> Unit
) : StreamObserver<Blitzerde.AutocompleteResponse> {
    
    override fun onNext(value: Blitzerde.AutocompleteResponse?) {
        // When latLng is null, the distance lambda returns null for every point instead of
        // measuring.
        BlitzerdeModelConverter
            .convertSearchResults(value) { point ->
                latLng?.let { Geodesy.pointToPointDistance(point, it) }
            }
            .also { results ->
                MainThread.execute {
                    callback.invoke(results)
                }
            }
    }
    
    override fun onError(t: Throwable) {
        GMLog.e(t)
        // This is posted to the main thread like successful results, so callers receive both on
        // the same thread.
        MainThread.execute {
            callback.invoke(emptyList())
        }
    }
    
    /**
     * There is nothing to do here, because results are delivered from each onNext.
     */
    override fun onCompleted() {}
}
