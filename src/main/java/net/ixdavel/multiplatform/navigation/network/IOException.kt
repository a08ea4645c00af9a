package net.ixdavel.multiplatform.navigation.network

/**
 * IO exception thrown if failure status occurs during request
 */
open class IOException(
    val statusCode: Int,
    val description: String,
    val url: String,
    exception: Exception? = null
) : Exception("[$statusCode] $description | $url", exception)
