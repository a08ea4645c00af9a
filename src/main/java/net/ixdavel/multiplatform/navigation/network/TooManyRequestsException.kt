/*
 * An IOException with status 429 preset. Only the message, URL and cause vary.
 */
package net.ixdavel.multiplatform.navigation.network

import io.ktor.http.HttpStatusCode

@Deprecated("Use IOException instead", ReplaceWith("IOException"))
class TooManyRequestsException(message: String, url: String, exception: Exception?) :
    IOException(HttpStatusCode.TooManyRequests.value, message, url, exception)
