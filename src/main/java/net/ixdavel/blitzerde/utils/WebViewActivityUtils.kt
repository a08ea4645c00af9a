/*
 * Appends query parameters to a URL string with OkHttp's HttpUrl: it parses the URL, adds each map
 * entry as an already-encoded parameter, and rebuilds the string.
 */
package net.ixdavel.blitzerde.utils

import com.squareup.okhttp.HttpUrl

object WebViewActivityUtils {

    fun applyQueryParameters(url: String, queryParams: Map<String, String>): String {
        // HttpUrl.parse returns null for a malformed or non-http(s) URL, and newBuilder then
        // throws a NullPointerException.
        return HttpUrl.parse(url)
                .newBuilder()
                .addEncodedQueryParameters(queryParams)
                .build()
                .toString()
    }

    private fun HttpUrl.Builder.addEncodedQueryParameters(queryParams: Map<String, String>): HttpUrl.Builder {
        queryParams.entries.forEach {
            addEncodedQueryParameter(it.key, it.value)
        }
        return this
    }
}
