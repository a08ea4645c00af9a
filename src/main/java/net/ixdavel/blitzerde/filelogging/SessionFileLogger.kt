/*
 * Writes the info and error log lines of one app session to a timestamped text file, and ignores
 * debug, verbose and warning calls. Construction first prunes stale logs and the temp folder of
 * zipped copies. It then creates the session file and writes a header with the instance, session
 * and app version. Each line is prefixed with a wall-clock timestamp and a tag padded or cut to a
 * fixed width. If the file is gone or was never made, the next log call tries to create it again,
 * and it drops the line if that fails.
 */
package net.ixdavel.blitzerde.filelogging

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.logging.Logger
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp

class SessionFileLogger(
    private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk
) : Logger {

    /**
     * SimpleDateFormat is not thread-safe, so every use goes through the lock in
     * getLogTimeStampNow.
     */
    private val logTimestampFormatter = SimpleDateFormat(TIMESTAMP_PATTERN, Locale.getDefault())
    /**
     * Fixed at construction, so a file recreated later in the session reuses the same
     * minute-resolution name and path.
     */
    private var fileName = SimpleDateFormat(FILE_NAME_PATTERN, Locale.getDefault()).format(Date(Time.currentTimeMs))
    private var file: File? = null

    init {
        deleteOldFiles(context)
        deleteTempFiles(context)
        file = createSessionFile()
    }

    private fun getLogTimeStampNow(): String {
        return synchronized(logTimestampFormatter) {
            logTimestampFormatter.format(Date(System.currentTimeMillis()))
        }
    }

    private fun deleteTempFiles(context: Context) {
        try {
            val dir = File("${context.getExternalFilesDir(null)}/${LogFileUtils.DIRECTORY_LOGS}/${LogFileUtils.DIRECTORY_TEMP}")
            if (dir.deleteRecursively()) {
                Log.d(TAG, "Temp directory deleted")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    private fun deleteOldFiles(context: Context) {
        LogFileUtils.getLogFiles(context).forEach { file ->
            val duration = Timestamp.now()
                .delta(Timestamp.fromMilliseconds(file.lastModified()))
            // With 168 read as hours, files untouched for more than seven days are deleted.
            if (duration > Duration.fromHours(MAX_AGE_IN_DAYS)) {
                if (file.delete()) {
                    Log.d(TAG, "Deleted old log file at [${file.absolutePath}]")
                }
            }
        }
    }

    private fun createSessionFile(): File? {
        val dir = File("${context.getExternalFilesDir(null)}/${LogFileUtils.DIRECTORY_LOGS}")
        dir.mkdirs()
        val file = File(dir, "$fileName.txt")
        val success = try {
            file.createNewFile()
        } catch (e: Exception) {
            GMLog.e(e)
            // Null tells processLog to drop the current line; the next log call retries the
            // creation.
            return null
        }
        // createNewFile returns false when the file already exists; the header is then skipped,
        // but the existing file is still returned and appended to.
        if (success) {
            GMLog.d("Created log file for [${blitzerdeSdk.appInfo?.sessionId}] at [${file.absolutePath}]")

            writeLinesToFile(file, listOf(
                createLogString(TAG, "InstanceId: ${blitzerdeSdk.appInfo?.instanceId}"),
                createLogString(TAG, "SessionId: ${blitzerdeSdk.appInfo?.sessionId}"),
                createLogString(TAG, "AppVersion: ${blitzerdeSdk.appInfo?.appVersion}"),
                createLogString(TAG, "******************** LOG START ********************")
            ))
        } else {
            GMLog.d("Failed to create log file at [${file.absolutePath}")
        }
        return file
    }

    override fun d(tag: String?, msg: String) = Unit

    override fun v(tag: String?, msg: String) = Unit

    override fun w(tag: String?, msg: String) = Unit

    override fun i(tag: String?, msg: String) {
        processLog(tag, msg)
    }

    override fun e(tag: String?, msg: String) {
        processLog(tag, msg)
    }

    override fun e(tag: String?, throwable: Throwable) {
        processLog(tag, throwable.toString())
    }

    private fun processLog(tag: String?, message: String) {
        if (file == null || !file!!.exists()) {
            file = createSessionFile() ?: return
        }
        val line = createLogString(tag, message)
        try {
            writeLineToFile(file!!, line)
        } catch (exception: Exception) {
            Log.e(TAG, "Failed to write log line to file", exception)
        }
    }

    private fun writeLinesToFile(file: File, lines: List<String>) {
        // One timestamp covers the whole batch, so all header lines carry the same time.
        val now = getLogTimeStampNow()
        lines.forEach { line ->
            file.appendText("$now | $line\n")
        }
    }

    private fun writeLineToFile(file: File, line: String) {
        val now = getLogTimeStampNow()
        file.appendText("$now | $line\n")
    }

    private fun createLogString(tag: String?, msg: String): String {
        // Example: tag "Net" becomes "Net" plus 22 spaces, a 30-character tag keeps its first 25
        // characters, and a null tag becomes NO_TAG padded to 25.
        return (tag ?: "NO_TAG").padEnd(LOG_TAG_LENGTH).take(LOG_TAG_LENGTH) + " | $msg"
    }

    private companion object {
        const val TAG = "SessionFileLogger"
        const val TIMESTAMP_PATTERN = "yyyy.MM.dd HH:mm:ss.SSS"
        const val LOG_TAG_LENGTH = 25
        const val FILE_NAME_PATTERN = "yyyyMMdd_HHmm"
        // Maximum log file age, given in hours
        const val MAX_AGE_IN_DAYS = 168L
    }
}
