/*
 * Stores icon bytes as files under the app cache directory and serves them back for up to seven
 * days. Each file is named after the decimal string of the id's hashCode. A read first checks the
 * file's age from its last-modified time, and an expired file is deleted and reported as null.
 * Write and read IOExceptions are logged and swallowed, so callers see either nothing stored or a
 * missing entry.
 */
package de.valsavik.infotainment.ui

import android.content.Context
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.core.ImageCache
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Caches Drivecast icons on disk; entries expire after [CACHE_DURATION_DAYS] days.
 */
@Singleton
class TemporaryImageCache @Inject constructor(@ApplicationContext private val context: Context) : ImageCache {

    override suspend fun writeToCache(iconId: String, bytes: ByteArray) {
        withContext(Dispatchers.IO) {
            try {
                // Rewriting an icon replaces the file and refreshes its last-modified time, which
                // restarts its expiry.
                File(getCacheDir(), iconId.hashCode().toString()).writeBytes(bytes)
                AppLogger.d(TAG) { "Wrote icon '$iconId' (${bytes.size} bytes) to disk cache" }
            } catch (exception: IOException) {
                AppLogger.e(TAG) { "Failed to write icon to disk for '$iconId': $exception" }
            }
        }
    }

    override suspend fun getImageFromCache(imageId: String): ByteArray? {
        val hashId = imageId.hashCode().toString()
        val cacheFile = File(getCacheDir(), hashId)

        if (!cacheFile.exists()) return null

        return if (isCachedImageExpired(cacheFile)) {
            cacheFile.delete()
            AppLogger.d(TAG) { "Icon '$imageId' expired from disk cache" }
            null
        } else {
            try {
                withContext(Dispatchers.IO) {
                    cacheFile.readBytes().also {
                        AppLogger.d(TAG) { "Using cached icon '$imageId' (${it.size} bytes) from disk cache" }
                    }
                }
            } catch (exception: IOException) {
                AppLogger.e(TAG) { "Failed to read icon from disk for '$imageId': $exception" }
                null
            }
        }
    }

    private fun isCachedImageExpired(file: File): Boolean {
        val fileAge = System.currentTimeMillis() - file.lastModified()
        // The comparison is strictly greater: seven days is 604,800,000 ms, so a file exactly that
        // old is still served.
        return fileAge > CACHE_DURATION_DAYS.toDuration(DurationUnit.DAYS).inWholeMilliseconds
    }

    /**
     * Creates drivecast/icons on demand before every read or write, so file access still works
     * after the cache directory was cleared.
     */
    private fun getCacheDir(): File = File(context.cacheDir, CACHE_DIRECTORY).apply { if (!exists()) mkdirs() }

    private companion object {

        const val CACHE_DIRECTORY = "drivecast/icons"
        const val CACHE_DURATION_DAYS = 7
        const val TAG = "TemporaryImageCache"
    }
}
