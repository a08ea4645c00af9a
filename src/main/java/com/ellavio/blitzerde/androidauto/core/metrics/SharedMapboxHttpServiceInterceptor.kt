/*
 * Intercepts Mapbox HTTP traffic to count requests: each outgoing request URL is handed to every
 * injected RequestCountTracker before the request continues unchanged, and responses pass straight
 * through.
 */
package com.ellavio.blitzerde.androidauto.core.metrics

import com.ellavio.blitzerde.shared.metrics.RequestCountTracker
import com.mapbox.common.HttpRequest
import com.mapbox.common.HttpRequestOrResponse
import com.mapbox.common.HttpResponse
import com.mapbox.common.HttpServiceInterceptorInterface
import com.mapbox.common.HttpServiceInterceptorRequestContinuation
import com.mapbox.common.HttpServiceInterceptorResponseContinuation

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedMapboxHttpServiceInterceptor @Inject constructor(
    private val requestCountTracker: Array<RequestCountTracker>,
) : HttpServiceInterceptorInterface {

    override fun onRequest(
        request: HttpRequest,
        continuation: HttpServiceInterceptorRequestContinuation,
    ) {
        // Trackers see the URL before the request is sent on; with an empty array nothing is
        // counted.
        requestCountTracker.forEach { it.handleRequestUrl(request.url) }
        // Wrapping the original request tells the Mapbox stack to proceed with it rather than with
        // a substituted response.
        continuation.run(HttpRequestOrResponse.valueOf(request))
    }

    override fun onResponse(
        response: HttpResponse,
        continuation: HttpServiceInterceptorResponseContinuation,
    ) {
        continuation.run(response)
    }
}
