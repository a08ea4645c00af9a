/*
 * An OkHttp interceptor that rebuilds each request with four extra headers: the given instance id
 * plus fixed application id, version code and version name values.
 */
package net.ixdavel.blitzerde.metrics

import okhttp3.Interceptor
import okhttp3.Response

class MetaDataInterceptor(private val instanceId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithMetaData = chain.request()
            .newBuilder()
            .addHeader(INSTANCE_ID, instanceId)
            .addHeader(APP_ID, "de.lordetor.plus")
            .addHeader(VERSION_CODE, "357")
            .addHeader(VERSION_NAME, "4.2.50")
            .build()

        // Only the rebuilt copy is forwarded; the original request is left unchanged.
        return chain.proceed(requestWithMetaData)
    }

    private companion object {
        const val INSTANCE_ID = "Instance-Id"
        const val APP_ID = "Application-Id"
        const val VERSION_CODE = "Version-Code"
        const val VERSION_NAME = "Version-Name"
    }
}
