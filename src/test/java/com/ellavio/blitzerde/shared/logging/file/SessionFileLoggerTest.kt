package com.ellavio.blitzerde.shared.logging.file

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.usePreferencesOf
import kotlinx.coroutines.MainScope
import net.lingala.zip4j.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Logs: with file logging on, info and error lines of the app logger go into the session
 * file under its header, debug lines do not; the export is a password-protected zip; switching
 * file logging off deletes the logs. A plain application: the app's own logger, started off,
 * deletes the log folder on the IO dispatcher at its start, which could remove this test's file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionFileLoggerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)

    @Test
    fun writesTheSessionFileAndExportsItAsProtectedZip() {
        val logger = SessionFileLogger(
            context,
            LogHeaderProvider(context, PreferenceProvider(context), object : InstanceIdProvider {
                override fun getInstanceId() = "a2-instance"
                override fun reset() = Unit
            }),
            MainScope(),
        )
        AppLogger.append(logger)
        logger.enabled = true

        AppLogger.i("Service") { "location updates started" }
        AppLogger.d("Service") { "a debug detail" }
        AppLogger.e("Grpc") { "stream closed" }

        val file = LogFileUtils.getLogFiles(context).single()
        val lines = file.readLines()
        assertTrue(lines.first().endsWith("| InstanceId: a2-instance"))
        assertTrue(lines.any { it.endsWith("Service                   | location updates started") })
        assertTrue(lines.any { it.endsWith("Grpc                      | stream closed") })
        assertFalse(lines.any { it.contains("a debug detail") })

        val zip = LogFileUtils.zipLog(context, listOf(file), "secret")
        val zipFile = ZipFile(zip, "secret".toCharArray())
        assertTrue(zipFile.isEncrypted)
        assertEquals(file.readText(), zipFile.getInputStream(zipFile.fileHeaders.single()).use { it.readBytes().decodeToString() })

        logger.enabled = false
        val deadline = System.currentTimeMillis() + 5_000
        while (LogFileUtils.getLogFiles(context).isNotEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(emptyList<Any>(), LogFileUtils.getLogFiles(context))
    }
}
