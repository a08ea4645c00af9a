/*
 * Fetches a bearer access token for an audience and optional target through one HttpClient, passed
 * in directly or built from a service URL, engine and credentials. Each call sends a GET to the
 * authenticate path with audience and target as query parameters. A 401 reply becomes
 * UnauthorizedException carrying the response body and request URL. Any other reply is decoded
 * into the private DTO, and a missing access token raises BearerTokenNotSupportedException.
 */
package net.ixdavel.multiplatform.navigation.network.auth.bearer

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.path
import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.navigation.network.Credentials
import net.ixdavel.multiplatform.navigation.network.HttpClientFactory
import net.ixdavel.multiplatform.navigation.network.UnauthorizedException

class KtorBearerTokenProvider(private val bearerTokenClient: HttpClient) : BearerTokenProvider {

    /**
     * @param authServiceUrl the URL of the authentication service
     * @param engine         the HttpClient engine
     * @param credentials    the token to use for authentication against the token provider service
     */
    constructor(authServiceUrl: String, engine: HttpClientEngine, credentials: Credentials) :
            this(HttpClientFactory.create(authServiceUrl, engine, credentials))

    override suspend fun provideBearerToken(audience: AudienceInfo, target: String?): String {
        val bearerTokenResponse: HttpResponse = HttpStatement(
            HttpRequestBuilder().apply {
                url {
                    path(AUTHENTICATE_PATH)
                    parameter(AUDIENCE, audience.audienceName)
                    // Ktor's parameter skips null values, so a null target leaves the query
                    // parameter out.
                    parameter(TARGET, target)
                }
                method = HttpMethod.Get
            },
            bearerTokenClient
        ).execute()

        // Only 401 is turned into UnauthorizedException; every other status, including other
        // errors, goes on to body decoding.
        if (bearerTokenResponse.status == HttpStatusCode.Unauthorized) {
            throw UnauthorizedException(
                bearerTokenResponse.body(),
                bearerTokenResponse.request.url.toString(),
                null
            )
        }

        val tokenResponse = bearerTokenResponse.body<TokenResponseDto>()
        // A null tokenResp and a null accessToken both raise the exception, and the ok flag is not
        // read; the message joins audience name, target and body text.
        return tokenResponse.tokenResp?.accessToken
            ?: throw BearerTokenProvider.BearerTokenNotSupportedException(
                "${audience.audienceName}, $target, ${bearerTokenResponse.body<String>()}"
            )
    }

    private companion object {
        @Deprecated("This will be private")
        const val AUTHENTICATE_PATH = "/v1/authenticate"

        @Deprecated("This will be private")
        const val AUDIENCE = "audience"

        @Deprecated("This will be private")
        const val TARGET = "target"
    }

    /**
     * The DTO maps the JSON fields ok and tokenResp; accessToken stays null when the nested object
     * lacks it.
     */
    @Serializable
    private data class TokenResponseDto(val ok: Boolean, val tokenResp: TokenDto?) {
        @Serializable
        class TokenDto {
            var accessToken: String? = null
        }
    }
}
