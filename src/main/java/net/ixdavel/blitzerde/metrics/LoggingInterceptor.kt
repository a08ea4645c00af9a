/*
 * An OkHttp interceptor that logs each request's URL, connection and headers under the given tag,
 * forwards it, then logs the response's URL, headers and elapsed milliseconds.
 */
package net.ixdavel.blitzerde.metrics

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration

import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor(private val tag: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val t1 = System.currentTimeMillis()
        GMLog.d(
            tag,
            "Sending request ${request.url} on ${chain.connection()}\n" +
                    "${request.headers}"
        )

        val response = chain.proceed(request)

        // The elapsed time covers everything later in the chain, including the network round trip.
        val t2 = System.currentTimeMillis()
        val timeElapsed = Duration.fromMilliseconds(t2 - t1)
        GMLog.d(
            tag,
            "Received response for ${response.request.url} in ${timeElapsed.milliseconds}ms\n" +
                    "${response.headers}"
        )

        return response
    }
}
