/*
 * Loads image bytes by id, serving them from a disk cache under the app's cache directory when a
 * fresh copy exists and otherwise fetching them through the infotainment client and caching the
 * result. A resource without its own image id falls back to its channel's image id. Cache files
 * are named by the image id's hash code and expire by file modification time, and lookups delete
 * expired files. Fetch failures are logged and yield null.
 */
package de.valsavik.infotainment.ui

import android.content.Context
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Resource
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Diese Class übernimmt auch Channel images.
 */
@Singleton
class CachingImageLoader @Inject constructor(
    @param:ApplicationContext
    private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
) {
    suspend fun getOrFetchImage(resource: Resource): ByteArray? {
        // The resource's own image id wins; the channel is looked up only when it is null, and a
        // missing channel or channel image ends in null.
        val iconId = resource.imageId ?: infotainmentComponent
            .channelRepository
            .getChannel(resource.channelId)
            ?.imageId
        if (iconId == null) return null
        return getOrFetchImage(iconId)
    }

    suspend fun getOrFetchImage(imageId: String): ByteArray? {
        // 1. Try cache
        val cachedIcon = getImageFromCache(imageId)
        if (cachedIcon != null) {
            return cachedIcon
        }

        // 2. Fetch from server
        val result = infotainmentComponent.infotainmentClient.fetchIcon(imageId)
        result.onSuccess { bytes ->
            AppLogger.i("InfotainmentComponent") { "Fetched icon '$imageId' (${bytes.size} bytes)" }
            // Only successful fetches are written, so a failed id is fetched again on the next
            // call.
            writeToCache(imageId, bytes)
        }
        result.onFailure { e ->
            AppLogger.e("InfotainmentComponent") { "Failed to fetch icon '$imageId': $e" }
        }

        return result.getOrNull()
    }

    private suspend fun writeToCache(iconId: String, bytes: ByteArray) {
        withContext(Dispatchers.IO) {
            try {
                val cacheDir = getCacheDir()
                // The file name is the decimal hash code of the id and may be negative, for
                // example "-12345".
                val cacheFile = File(cacheDir, iconId.hashCode().toString())
                // Overwriting resets the modification time, which restarts the seven-day expiry
                // window.
                cacheFile.writeBytes(bytes)
                AppLogger.d(TAG) { "Wrote icon '$iconId' (${bytes.size} bytes) to disk cache" }
            } catch (e: IOException) {
                AppLogger.e(TAG) { "Failed to write icon to disk for '$iconId': $e" }
            }
        }
    }

    suspend fun getImageFromCache(imageId: String): ByteArray? {
        val cacheDir = getCacheDir()
        val cacheFile = File(cacheDir, imageId.hashCode().toString())

        if (!cacheFile.exists()) {
            return null
        }

        // Check if cache entry is expired
        if (isCachedImageExpired(cacheFile)) {
            // Deleting the stale file means the next fetch of this id writes a fresh copy.
            cacheFile.delete()
            AppLogger.d(TAG) { "Icon '$imageId' expired from disk cache" }
            return null
        }

        return try {
            withContext(Dispatchers.IO) {
                val bytes = cacheFile.readBytes()
                AppLogger.d(TAG) { "Using cached icon '$imageId' (${bytes.size} bytes) from disk cache" }
                bytes
            }
        } catch (e: IOException) {
            AppLogger.e(TAG) { "Failed to read icon from disk for '$imageId': $e" }
            null
        }
    }

    /**
     * Reads the whole file to answer, and removes an expired entry as a side effect.
     */
    suspend fun isInCache(imageId: String): Boolean = getImageFromCache(imageId) != null

    private fun isCachedImageExpired(file: File): Boolean {
        val age = System.currentTimeMillis() - file.lastModified()
        // Seven days is 604,800,000 ms, and an age of exactly that still counts as fresh.
        return age > CACHE_DURATION_DAYS.toDuration(DurationUnit.DAYS).inWholeMilliseconds
    }

    private fun getCacheDir(): File {
        val cacheDir = File(context.cacheDir, CACHE_DIRECTORY)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    companion object {
        private const val TAG = "CachingImageLoader"
        private const val CACHE_DIRECTORY = "drivecast/icons"

        /**
         * Time in days for that an image stored in cache is (at least) considered as cached.
         */
        private const val CACHE_DURATION_DAYS = 7

    }
}
