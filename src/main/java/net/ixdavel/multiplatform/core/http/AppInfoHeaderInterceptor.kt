/*
 * OkHttp interceptor that gives each outgoing request the headers from appInfoProvider, overriding
 * any same-named header already set.
 */
package net.ixdavel.multiplatform.core.http

import net.ixdavel.multiplatform.core.AppInfoProvider
import okhttp3.Interceptor
import okhttp3.Response

class AppInfoHeaderInterceptor(private val appInfoProvider: AppInfoProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()

        appInfoProvider.getAppInfo().forEach { entry ->
            request.removeHeader(entry.key)
            request.addHeader(entry.key, entry.value)
        }

        return chain.proceed(
            request.build()
        )
    }

}
