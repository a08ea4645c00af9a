/*
 * OkHttp interceptor that stamps each outgoing request with four fixed identity headers from its
 * constructor values and then passes the rebuilt request on.
 */
package com.ellavio.blitzerde.shared.metrics

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

public class MetaDataInterceptor(
    private val instanceId: String,
    private val applicationId: String,
    private val versionCode: Int,
    private val versionName: String,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so an existing header with the same name is kept alongside the new
        // one. The Int versionCode is sent as its decimal text.
        val request = chain.request().newBuilder()
            .addHeader(INSTANCE_ID, instanceId)
            .addHeader(APP_ID, applicationId)
            .addHeader(VERSION_CODE, "$versionCode")
            .addHeader(VERSION_NAME, versionName)
            .build()
        return chain.proceed(request)
    }

    private companion object {

        const val INSTANCE_ID = "Instance-Id"
        const val APP_ID = "Application-Id"
        const val VERSION_CODE = "Version-Code"
        const val VERSION_NAME = "Version-Name"
    }
}
