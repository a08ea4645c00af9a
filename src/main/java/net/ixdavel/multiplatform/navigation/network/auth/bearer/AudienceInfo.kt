/*
 * A plain value pairing a username with an audience name.
 */
package net.ixdavel.multiplatform.navigation.network.auth.bearer

data class AudienceInfo(
    val username: String,

    val audienceName: String,
)
