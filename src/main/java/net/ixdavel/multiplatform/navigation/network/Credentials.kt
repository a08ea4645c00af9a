/*
 * A sealed set of credential kinds. A Bearer holds other credentials plus an auth service URL.
 */
package net.ixdavel.multiplatform.navigation.network

sealed class Credentials {
    data class Basic(
        val username: String,
        val password: String
    ) : Credentials()

    data class ApiKey(
        val apiKey: String
    ) : Credentials()

    data class Bearer(
        val refreshCredentials: Credentials,
        val authServiceUrl: String
    ) : Credentials() {
        init {
            // Throws IllegalArgumentException if a Bearer wraps a Bearer.
            require(refreshCredentials !is Bearer) {
                "Bearer credentials cannot be nested"
            }
        }
    }
}
