package de.valsavik.infotainment.core.datasource

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.io.IOException

/**
 * Reads the body as [T] on a 2xx status; any other status throws an IOException carrying the
 * status and the body text, like the other calls of the client.
 */
internal suspend inline fun <reified T> HttpResponse.requireBodyOnSuccess(): T {
    if (!status.isSuccess()) {
        throw IOException("Request to ${call.request.url} failed: $status | ${bodyAsText()}")
    }
    return body()
}
