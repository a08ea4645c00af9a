/*
 * A Logger that, while enabled, appends info and error messages to one text file per session, each
 * with a timestamp and a fixed-width tag. Enabling creates the file under
 * LogFileUtils.getDirectory and writes the LogHeaderProvider header into it. Disabling deletes the
 * whole logs and temp folders on an IO coroutine. Construction prunes log files past the age limit
 * and clears the temp folder. The file name is fixed when the instance is built, so every enable
 * targets the same file, and a file removed while enabled is recreated on the next write.
 */
package com.ellavio.blitzerde.shared.logging.file

import android.content.Context
import android.util.Log
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.logging.Logger
import com.ellavio.blitzerde.shared.logging.generateTag
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The primary constructor takes the coroutine scope used for deletions. The injected constructor
 * below supplies MainScope().
 */
@Singleton
class SessionFileLogger(
    private val context: Context,
    private val logHeaderProvider: LogHeaderProvider,
    private val scope: CoroutineScope
) : Logger {

    @Inject
    constructor(
        @ApplicationContext context: Context,
        logHeaderProvider: LogHeaderProvider
    ) : this(context, logHeaderProvider, MainScope())

    private companion object {
        /**
         * The maximum number of characters for the tag in the log.
         */
        const val LOG_TAG_LENGTH = 25
        // The stack depth passed to generateTag when a caller gives no tag.
        const val TAG_DEPTH = 6

        const val TAG = "SessionFileLogger"
        const val TIMESTAMP_PATTERN = "yyyy.MM.dd HH:mm:ss.SSS"
        const val FILE_NAME_PATTERN = "yyyy-MM-dd_HH-mm-ss"

        // Maximum age of a log file, in hours
        const val MAX_AGE_IN_DAYS = 168L
    }

    /**
     * Setting true creates the session file, or reuses an existing one, synchronously on the
     * calling thread. Setting false deletes all logs asynchronously. Assigning the same value
     * again repeats the action.
     */
    var enabled: Boolean = false
        set(value) {
            field = value
            if (value) {
                Log.d(TAG, "Enabling session file logger")
                file = createSessionFile()
            } else {
                Log.d(TAG, "Disabling session file logger")
                deleteAllLogs()
            }
        }

    /**
     * Null until enabled, or after creation threw. processLog recreates it if the file has
     * vanished.
     */
    private var file: File? = null
    /**
     * Shared across threads, so getLogTimeStampNow synchronizes on it, since SimpleDateFormat is
     * not thread-safe.
     */
    private val logTimestampFormatter = SimpleDateFormat(TIMESTAMP_PATTERN, Locale.getDefault())
    /**
     * Computed once per instance in the yyyy-MM-dd_HH-mm-ss shape. getPrettyName later splits that
     * shape on "_" and "-".
     */
    private var fileName: String =
        SimpleDateFormat(FILE_NAME_PATTERN, Locale.getDefault()).format(Date(Time.currentTimeMs))

    /**
     * Runs blocking file I/O on the constructing thread, after the fields above are initialized.
     */
    init {
        deleteOldFiles(context)
        deleteTempFiles(context)
    }

    private fun getLogTimeStampNow(): String {
        return synchronized(logTimestampFormatter) {
            logTimestampFormatter.format(Date(System.currentTimeMillis()))
        }
    }

    private fun deleteAllLogs() {
        scope.launch(Dispatchers.IO) {
            deleteLogFiles(context)
            deleteTempFiles(context)
        }
    }

    private fun deleteLogFiles(context: Context) {
        try {
            val dir = File(LogFileUtils.getDirectory(context))
            if (dir.exists()) {
                if (dir.deleteRecursively()) Log.d(TAG, "Directory deleted")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    private fun deleteTempFiles(context: Context) {
        try {
            val tempDir = File(LogFileUtils.getTempDirectory(context))
            if (tempDir.exists()) {
                if (tempDir.deleteRecursively()) Log.d(TAG, "Temp directory deleted")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Age is measured from lastModified and compared in hours, so 168 means a file untouched for
     * more than seven days is deleted. Failed deletions are skipped silently.
     */
    private fun deleteOldFiles(context: Context) {
        val logFiles = LogFileUtils.getLogFiles(context)
        logFiles.forEach { file ->
            val fileAge = Timestamp.now().delta(Timestamp.fromMilliseconds(file.lastModified()))
            if (fileAge > Duration.fromHours(MAX_AGE_IN_DAYS)) {
                if (file.delete()) Log.d(TAG, "Deleted old log file at [${file.absolutePath}]")
            }
        }
    }

    /**
     * If a file with this session name already exists, createNewFile returns false. The existing
     * file is then returned without a new header. Only a thrown exception yields null.
     */
    private fun createSessionFile(): File? {
        val directory = File(LogFileUtils.getDirectory(context))
        directory.mkdirs()
        val logFile = File(directory, "$fileName.txt")
        val created = try {
            logFile.createNewFile()
        } catch (e: Exception) {
            AppLogger.e(e)
            return null
        }
        if (created) {
            Log.d(TAG, "Created log file at [${logFile.absolutePath}")
            writeLinesToFile(logFile, logHeaderProvider.getLogHeaderLines())
        } else {
            Log.d(TAG, "Failed to create log file at [${logFile.absolutePath}")
        }
        return logFile
    }

    /**
     * Only the info and error levels reach the file. Verbose, debug and warn calls are dropped.
     */
    override fun v(tag: String?, msg: String) {}

    override fun d(tag: String?, msg: String) {}

    override fun i(tag: String?, msg: String) {
        processLog(tag ?: generateTag(TAG_DEPTH), msg)
    }

    override fun w(tag: String?, msg: String) {}

    override fun e(tag: String?, msg: String) {
        processLog(tag ?: generateTag(TAG_DEPTH), msg)
    }

    override fun e(tag: String?, throwable: Throwable, msg: String?) {
        // With a message the line reads "throwable | message". With a null message it is just the
        // throwable's toString.
        processLog(tag ?: generateTag(TAG_DEPTH), "$throwable${msg?.run { " | $this" } ?: ""}")
    }

    /**
     * Returns silently when disabled or when the file cannot be created. Write failures are
     * reported only to Logcat.
     */
    private fun processLog(tag: String, message: String) {
        if (!enabled) {
            return
        }
        if (this.file == null || !this.file!!.exists()) {
            val newFile = createSessionFile()
            if (newFile == null) return
            this.file = newFile
        }

        val logString = createLogString(tag, message)
        try {
            file?.run { writeLineToFile(this, logString) }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to write log line to file", e)
        }
    }

    /**
     * All lines share one timestamp, taken before the loop.
     */
    private fun writeLinesToFile(file: File, line: List<String>) {
        val now = getLogTimeStampNow()
        line.forEach { content ->
            file.appendText("$now | $content" + "\n")
        }
    }

    private fun writeLineToFile(file: File, line: String) {
        val now = getLogTimeStampNow()
        file.appendText("$now | $line" + "\n")
    }

    /**
     * Pads short tags and cuts long ones to exactly 25 characters so the "|" columns align. For
     * example, "Net" becomes "Net" plus 22 spaces, and a 30-character tag keeps its first 25.
     */
    private fun createLogString(tag: String, msg: String): String {
        return "${tag.padEnd(LOG_TAG_LENGTH).substring(0, LOG_TAG_LENGTH)} | $msg"
    }
}
