/*
 * An IOException with status 401 preset. Only the message, URL and cause vary.
 */
package net.ixdavel.multiplatform.navigation.network

import io.ktor.http.HttpStatusCode

@Deprecated("Use IOException instead", ReplaceWith("IOException"))
class UnauthorizedException(message: String, url: String, exception: Exception?) :
    IOException(HttpStatusCode.Unauthorized.value, message, url, exception)
