/*
 * OkHttp interceptor that logs each request's URL, connection and headers under the given tag. It
 * then logs the response URL, the headers and the time measured around chain.proceed.
 */
package com.ellavio.blitzerde.shared.metrics

import com.ellavio.blitzerde.shared.logging.AppLogger
import net.ixdavel.blitzerde.model.Timestamp
import okhttp3.Interceptor
import okhttp3.Response

public class LoggingInterceptor(
    private val tag: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = Timestamp.now()
        // chain.connection() is null when this is installed as an application interceptor.
        AppLogger.d(tag) {
            "Sending request ${request.url} on ${chain.connection()}\n" +
                    request.headers
        }
        val response = chain.proceed(request)
        val duration = Timestamp.now().delta(start)
        AppLogger.d(tag) {
            "Received response for ${response.request.url} in ${duration.inWholeMilliseconds}ms\n" +
                    response.headers
        }
        return response
    }
}
