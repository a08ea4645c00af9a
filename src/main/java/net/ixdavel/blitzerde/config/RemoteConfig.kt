/*
 * Bundles a gRPC endpoint URL with separate map styles for the app and car displays.
 */
package net.ixdavel.blitzerde.config

data class RemoteConfig(
    val grpcUrl: String,
    val appMapStyles: MapStyles,
    val carMapStyles: MapStyles
)
