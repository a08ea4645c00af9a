/*
 * Creates an OkHttp-engine Ktor client and hands its config to the given block.
 */
package de.valsavik.infotainment.core

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

internal fun buildHttpClient(block: (HttpClientConfig<*>) -> Unit) =
    HttpClient(
        OkHttp,
    ) {
        block(this)
    }
