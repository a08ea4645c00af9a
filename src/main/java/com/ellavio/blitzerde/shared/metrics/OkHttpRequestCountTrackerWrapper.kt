/*
 * Lets a RequestCountTracker count OkHttp traffic: the URL string is reported first, and the
 * request then proceeds unchanged.
 */
package com.ellavio.blitzerde.shared.metrics

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands every request url to the [RequestCountTracker].
 */
public class OkHttpRequestCountTrackerWrapper(
    private val requestCountTracker: RequestCountTracker,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        requestCountTracker.handleRequestUrl(chain.request().url.toString())
        return chain.proceed(chain.request())
    }
}
