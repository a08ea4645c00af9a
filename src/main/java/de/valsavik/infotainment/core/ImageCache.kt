/*
 * Suspending contract for storing and looking up image bytes by id.
 */
package de.valsavik.infotainment.core

interface ImageCache {
    suspend fun writeToCache(
        iconId: String,
        bytes: ByteArray,
    )

    suspend fun getImageFromCache(imageId: String): ByteArray?
}
