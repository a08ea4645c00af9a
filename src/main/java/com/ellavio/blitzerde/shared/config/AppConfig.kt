/*
 * Holds the gRPC URL and the app and car map style URIs.
 */
package com.ellavio.blitzerde.shared.config

import com.ellavio.blitzerde.shared.map.style.StyleUris

data class AppConfig(
    val grpcUrl: String? = null,
    val appMapStyleUris: StyleUris,
    val carMapStyleUris: StyleUris,
)
