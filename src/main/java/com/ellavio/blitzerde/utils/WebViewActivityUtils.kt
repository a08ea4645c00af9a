package com.ellavio.blitzerde.utils

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * [WebViewActivityUtils] are a collection of helper methods for [WebViewActivity]
 *
 */
object WebViewActivityUtils {

    /**
     * Adds the already encoded [queryParams] to the [url].
     * Returns [url] unchanged if it cannot be parsed.
     */
    fun applyQueryParameters(url: String, queryParams: Map<String, String>): String {
        // Only http and https URLs parse; anything else, such as a relative path, is returned
        // without the parameters.
        return url.toHttpUrlOrNull()?.newBuilder()
            ?.addEncodedQueryParameters(queryParams)
            ?.build()
            ?.toString() ?: url
    }

    /**
     * Values are appended as given, so keys already in the URL stay and may repeat.
     */
    private fun HttpUrl.Builder.addEncodedQueryParameters(queryParams: Map<String, String>): HttpUrl.Builder {
        queryParams.forEach { entry ->
            this.addEncodedQueryParameter(entry.key, entry.value)
        }
        return this
    }
}
