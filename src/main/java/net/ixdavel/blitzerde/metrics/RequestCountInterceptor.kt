/*
 * An OkHttp interceptor that counts passing requests, optionally only those whose URL contains the
 * filter text.
 */
package net.ixdavel.blitzerde.metrics

import net.ixdavel.multiplatform.core.logging.GMLog

import okhttp3.Interceptor
import okhttp3.Response

class RequestCountInterceptor(val id: String, private val filter: String? = null) :
    Interceptor {

    /**
     * Volatile lets readers see the latest count without locking, while increments are
     * synchronized because ++ is not atomic.
     */
    @Volatile
    var count: Long = 0
        private set

    /**
     * For example, id "api" with count 3 gives "api3".
     */
    val label: String
        get() = id + count

    override fun intercept(chain: Interceptor.Chain): Response {
        if (filter == null || chain.request().url.toString().contains(filter)) {
            GMLog.d("Inc")
            synchronized(this) { count++ }
        }
        // Every request proceeds, whether or not it was counted.
        return chain.proceed(chain.request())
    }
}
