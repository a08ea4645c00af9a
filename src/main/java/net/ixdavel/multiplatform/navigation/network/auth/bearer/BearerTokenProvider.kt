package net.ixdavel.multiplatform.navigation.network.auth.bearer

import net.ixdavel.multiplatform.navigation.network.IOException
import net.ixdavel.multiplatform.navigation.network.UnauthorizedException

interface BearerTokenProvider {

    /**
     * Provides a new bearer token.
     * @param audience the audience to get the token for (e.g. backend, routing, etc.)
     * @param target optional: the target endpoint to get the token for (e.g. /api/v1/waypoints)
     * @return return the raw bearer token string
     *
     * @throws [BearerTokenNotSupportedException] if the service does not support bearer tokens for the given user
     */
    @Throws(UnauthorizedException::class, BearerTokenNotSupportedException::class)
    suspend fun provideBearerToken(audience: AudienceInfo, target: String? = null): String

    /**
     * BearerAuthProvider logs this and rethrows it, so refreshToken returns false.
     */
    open class AuthorizationException(statusCode: Int, description: String, url: String) : IOException(statusCode, description, url)

    /**
     * Thrown to make BearerAuthProvider fall back to the Basic or ApiKey refresh credentials
     * instead of a bearer token.
     */
    class BearerTokenNotSupportedException(
        message: String
    ) : Exception(message)
}
