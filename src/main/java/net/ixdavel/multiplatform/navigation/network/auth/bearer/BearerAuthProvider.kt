/*
 * Implements a Ktor auth provider that caches one access token per AudienceInfo, built from the
 * refresh credentials' name and the request host, and writes it into the Authorization header.
 * Ktor first asks sendWithoutRequest, which is true only once that audience has a cached token.
 * When a response is unauthorized, refreshToken asks the BearerTokenProvider for a bearer token
 * and stores it; if bearer is not supported it falls back to Basic or ApiKey built from the
 * refresh credentials. addRequestHeaders then reads the cache filled by refreshToken. The bearer
 * extension registers the provider with a KtorBearerTokenProvider.
 */
package net.ixdavel.multiplatform.navigation.network.auth.bearer

import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.util.encodeBase64
import kotlin.coroutines.cancellation.CancellationException

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.network.Credentials
import net.ixdavel.multiplatform.navigation.network.IOException
import net.ixdavel.multiplatform.navigation.network.UnauthorizedException

internal class BearerAuthProvider(
    private val credentials: Credentials.Bearer,
    private val bearerTokenProvider: BearerTokenProvider
) : AuthProvider {

    /**
     * Entries are only written by refreshToken and never removed, so a stored token is reused for
     * that audience until a later refresh overwrites it.
     */
    private val accessTokens: MutableMap<AudienceInfo, AccessToken> = mutableMapOf()

    /**
     * Reading this property throws; Ktor is expected to call the overload that takes a request.
     */
    @Deprecated("Please use sendWithoutRequest function instead")
    override val sendWithoutRequest: Boolean
        get() = error("Deprecated")

    /**
     * Return true if the request should be sent with auth information without waiting for HttpStatusCode.Unauthorized
     */
    override fun sendWithoutRequest(request: HttpRequestBuilder): Boolean {
        val info = extractAudience(request.url.build())

        // False before the first refresh for this audience, so the first request goes out without
        // auth and Ktor waits for an Unauthorized response.
        return accessTokens.containsKey(info)
    }

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        // Throws UnauthorizedException if no refresh has stored a token for this audience yet.
        val token = loadToken(request)
            ?: throw UnauthorizedException("No access token available for [${request.url.build()}]", request.url.toString(), null)

        request.headers {
            // The scheme prefix follows how the token was obtained, e.g. a BASIC token "YTpi"
            // becomes "Basic YTpi".
            val header = when (token.type) {
                AccessToken.Type.BEARER -> "Bearer ${token.token}"
                AccessToken.Type.BASIC -> "Basic ${token.token}"
                AccessToken.Type.API_KEY -> "ApiKey ${token.token}"
            }

            // Drops any earlier Authorization value so a retried request carries exactly one.
            if (contains(HttpHeaders.Authorization)) {
                remove(HttpHeaders.Authorization)
            }

            append(HttpHeaders.Authorization, header)
        }
    }

    private fun loadToken(request: HttpRequestBuilder): AccessToken? {
        val info = extractAudience(request.url.build())

        return accessTokens[info]
    }

    private fun extractAudience(url: Url): AudienceInfo {
        // Bearer refresh credentials all map to the literal "bearer", so every such provider
        // shares one cache key per host.
        val credentialsName = when (credentials.refreshCredentials) {
            is Credentials.ApiKey -> credentials.refreshCredentials.apiKey
            is Credentials.Basic -> credentials.refreshCredentials.username
            is Credentials.Bearer -> "bearer"
        }
        return AudienceInfo(credentialsName, url.host)
    }

    /**
     * Try to refresh the token.
     * Return true if the refresh was successful and the request should be retried.
     */
    override suspend fun refreshToken(response: HttpResponse): Boolean {
        return try {
            // Uses the failed request's URL, so the refreshed token lands under the same key that
            // loadToken later looks up.
            val info = extractAudience(response.request.url)
            val target = response.request.url.encodedPath

            accessTokens[info] = acquireNewAccessToken(info, target)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure, including the IllegalArgumentException and AuthorizationException
            // from acquireNewAccessToken, is logged and reported as false so Ktor does not retry.
            GMLog.e(e)

            false
        }
    }

    @Throws(IOException::class, CancellationException::class)
    private suspend fun acquireNewAccessToken(audience: AudienceInfo, target: String): AccessToken {
        try {
            GMLog.d { "Acquiring new access token for ${audience.audienceName} with target $target" }
            val token = bearerTokenProvider.provideBearerToken(audience, target)

            return AccessToken(token, AccessToken.Type.BEARER)
        } catch (e: BearerTokenProvider.BearerTokenNotSupportedException) {
            GMLog.d { "Access token not supported for user${audience.username} -> using fallback auth" }

            // Only Basic and ApiKey refresh credentials have a fallback; Bearer ones fail with
            // IllegalArgumentException.
            return when (val refreshCredentials = credentials.refreshCredentials) {
                is Credentials.Basic -> AccessToken(
                    token = constructBasicAuthValue(refreshCredentials),
                    type = AccessToken.Type.BASIC
                )
                is Credentials.ApiKey -> AccessToken(
                    token = refreshCredentials.apiKey,
                    type = AccessToken.Type.API_KEY
                )
                else -> throw IllegalArgumentException("Unsupported credentials type", e)
            }
        } catch (e: BearerTokenProvider.AuthorizationException) {
            // Logged here and rethrown; refreshToken then turns it into false.
            GMLog.e(e)

            throw e
        }
    }

    private fun constructBasicAuthValue(credentials: Credentials.Basic): String {
        val raw = "${credentials.username}:${credentials.password}"
        // Encodes "username:password" as Base64 via toByteArray (UTF-8), e.g. "a:b" gives "YTpi".
        return raw.toByteArray().encodeBase64()
    }

    /**
     * Return true if the header is applicable. Does not have to match the realm property.
     */
    override fun isApplicable(auth: HttpAuthHeader): Boolean = true

    private data class AccessToken(
        val token: String,
        val type: Type
    ) {
        enum class Type {
            BEARER,
            BASIC,
            API_KEY
        }
    }
}

/**
 * Installs [io.ktor.client.plugins.auth.Auth] to use after [net.ixdavel.multiplatform.navigation.network.plugins.AuditTrailPlugin]
 */
public fun AuthConfig.bearer(credentials: Credentials.Bearer, engine: HttpClientEngine) {
    // The token provider reuses the same refresh credentials and authServiceUrl, plus the given
    // engine, for its own token calls.
    providers.add(
        BearerAuthProvider(
            credentials,
            KtorBearerTokenProvider(
                authServiceUrl = credentials.authServiceUrl,
                engine = engine,
                credentials = credentials.refreshCredentials
            )
        )
    )
}
