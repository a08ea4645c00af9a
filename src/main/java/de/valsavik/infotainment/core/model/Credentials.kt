package de.valsavik.infotainment.core.model

/**
 * Basic-auth credentials for the backend and the audio requests.
 */
data class Credentials(
    val username: String,
    val password: String
)
