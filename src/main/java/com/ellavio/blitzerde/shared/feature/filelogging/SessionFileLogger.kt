/*
 * Writes some of the app's log calls to a single text file per process, under the "logs" folder of
 * the external files directory. It implements Logger, but only i and both e overloads reach
 * processLog; d, v and w are dropped. Setting enabled to true creates the session file and writes
 * a header with app and device details. Setting it to false deletes every log file and the temp
 * folder on a background coroutine. Construction removes files older than the age limit and leaves
 * no zip output behind.
 */
package com.ellavio.blitzerde.shared.feature.filelogging

import android.content.Context
import android.os.Build
import android.util.Log
import com.ellavio.blitzerde.shared.ContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.logging.Logger
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionFileLogger @Inject constructor(
    private val contextProvider: ContextProvider,
    private val blitzerdeSdk: BlitzerdeSdk,
) : Logger {

    private companion object {
        /**
         * The pattern used for the file name of the log files.
         */
        const val FILE_NAME_PATTERN = "yyyyMMdd_HHmm"

        /**
         * The pattern used for the timestamp in the log lines.
         */
        const val TIMESTAMP_PATTERN = "yyyy.MM.dd HH:mm:ss.SSS"

        /**
         * The maximum log tag length, logs with a longer tag will be shortened to this length
         * by cutting their end.
         */
        const val LOG_TAG_LENGTH = 25

        /**
         * Passed to Duration.fromHours, so 7 × 24 = 168 hours, which is seven days.
         */
        const val MAX_AGE_IN_DAYS = 7L * 24L

        const val TAG = "SessionFileLogger"
    }

    private fun getContext(): Context {
        return contextProvider.context
    }

    /**
     * The time formatter used for the log.
     */
    private val logTimestampFormatter: SimpleDateFormat = SimpleDateFormat(
        TIMESTAMP_PATTERN,
        Locale.getDefault(),
    )

    /**
     * Returns the current time formatted according to [TIMESTAMP_PATTERN]
     */
    private val logTimeStampNow: String
        get() = synchronized(logTimestampFormatter) {
            // SimpleDateFormat keeps mutable state, so calls are serialized on the formatter to
            // stop concurrent callers from corrupting each other's output.
            logTimestampFormatter.format(Date(System.currentTimeMillis())).toString()
        }

    /**
     * Model field for a string containing the current time formatted according to
     * [FILE_NAME_PATTERN]. This variable is assigned once.
     */
    private val fileName: String =
        SimpleDateFormat(FILE_NAME_PATTERN, Locale.getDefault()).format(Date(Time.currentTimeMs))

    var enabled: Boolean = false
        set(value) {
            // The flag is stored before the side effects run, so processLog sees the new value
            // even if file creation below fails.
            field = value

            if (value) {
                GMLog.d("Enabling session file logger")
                // fileName is fixed at construction, so enabling again in the same process targets
                // the same path. If that file still exists, no new header is written and lines are
                // appended to it.
                file = createSessionFile()
            } else {
                GMLog.d("Disabling session file logger")
                // Deletion happens asynchronously after the flag is already false, and processLog
                // ignores calls from this point on.
                deleteAllLogs()
            }
        }

    /**
     * The file the logger is writing to.
     */
    private var file: File? = null

    /**
     * Runs on the constructing thread before logging can be enabled.
     */
    init {
        deleteOldFiles(getContext())
        deleteTempFiles(getContext())
    }

    // LOGGING

    override fun d(tag: String?, msg: String) = Unit
    override fun v(tag: String?, msg: String) = Unit
    /**
     * Only info and error calls are written to the file; a null tag is replaced by the caller's
     * class name.
     */
    override fun i(tag: String?, msg: String) = processLog(tag ?: getFallbackTag(), msg)
    override fun w(tag: String?, msg: String) = Unit
    override fun e(tag: String?, msg: String) = processLog(tag ?: getFallbackTag(), msg)
    override fun e(tag: String?, throwable: Throwable) =
        processLog(tag ?: getFallbackTag(), throwable.toString())

    // FILE UTILS

    private fun deleteAllLogs() {
        // A new scope is made on each disable, and the file work runs on Dispatchers.IO.
        val scope = MainScope()
        scope.launch(Dispatchers.IO) {
            LogFileUtils.getLogFiles(getContext()).forEach {
                if (it.delete()) {
                    Log.d(TAG, "Deleted log file at [${it.absolutePath}]")
                }
            }
            // getLogFiles skips subdirectories, so the temp folder needs its own deletion.
            deleteTempFiles(getContext())
        }
    }

    private fun deleteTempFiles(context: Context) {
        try {
            val tempDir = File("${context.getExternalFilesDir(null)}/logs/temp")
            // deleteRecursively also returns true when the folder does not exist, so this message
            // can appear even when nothing was removed.
            if (tempDir.deleteRecursively()) Log.d(TAG, "Temp directory deleted")
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    private fun deleteOldFiles(context: Context) {
        LogFileUtils.getLogFiles(context).forEach {
            val fileAge = Timestamp.now().delta(Timestamp.fromMilliseconds(it.lastModified()))
            // The last-modified time is compared against now. For example, a file last changed 200
            // hours ago is past the 168-hour limit and gets deleted.
            if (fileAge > Duration.fromHours(MAX_AGE_IN_DAYS)) {
                if (it.delete()) {
                    Log.d(TAG, "Deleted old log file at [${it.absolutePath}]")
                }
            }
        }
    }

    private fun createSessionFile(): File? {
        val folder = File("${getContext().getExternalFilesDir(null)}/logs")
        // The result of mkdirs is ignored. If the folder cannot be made, createNewFile throws,
        // which the catch below turns into a null result.
        folder.mkdirs()
        val file = File(folder, "$fileName.txt")

        val fileCreated = try {
            file.createNewFile()
        } catch (exception: Exception) {
            GMLog.e(exception)
            return null
        }

        // The header is written only when this call created the file, so an existing file is not
        // given a second header.
        if (fileCreated) {
            GMLog.d("Created log file for [${blitzerdeSdk.appInfo?.sessionId}] at [${file.absolutePath}]")
            listOf(
                createLogString("SessionFileLogger", "InstanceId: ${blitzerdeSdk.appInfo?.instanceId}"),
                createLogString("SessionFileLogger", "SessionId: ${blitzerdeSdk.appInfo?.sessionId}"),
                createLogString("SessionFileLogger", "AppVersion: ${blitzerdeSdk.appInfo?.appVersion}"),
                createLogString("SessionFileLogger", "OS: ${Build.VERSION.RELEASE}"),
                createLogString("SessionFileLogger", "Device: ${Build.MODEL}"),
                createLogString("SessionFileLogger", "Manufacturer: ${Build.MANUFACTURER}"),
                createLogString("SessionFileLogger", "Brand: ${Build.BRAND}"),
                createLogString("SessionFileLogger", "******************** LOG START ********************")
            ).let {
                writeLinesToFile(file, it)
            }
        } else {
            GMLog.d("Failed to create log file at [${file.absolutePath}")
        }

        // The file is returned even when createNewFile reported false, for example because the
        // file already existed, so callers keep writing to that path.
        return file
    }

    // UTILS

    /**
     * Writes a log line for the given [tag] and [message] to the current session log file.
     */
    private fun processLog(tag: String, message: String) {
        if (!enabled) return

        // This also covers a file deleted while logging is enabled, such as by deleteAllLogs after
        // a quick disable and re-enable: the file is recreated on the next line.
        if (file?.exists() != true) {
            // If creation throws, this line is dropped, and the next call tries again.
            file = createSessionFile() ?: return
        }

        // The tag is padded with spaces or cut to 25 characters: "Main" becomes "Main" plus 21
        // spaces, then " | " and the message. The timestamp and " | " are added in front when the
        // line is written.
        val logText = createLogString(tag, message)
        file?.let {
            try {
                writeLineToFile(it, logText)
            } catch (e: Exception) {
                // Write errors go to logcat and are not passed on to the caller.
                Log.e(TAG, "Failed to write log line to file", e)
            }
        }
    }

    private fun writeLinesToFile(file: File, lines: List<String>) {
        // A single timestamp is taken for the whole header, so all its lines share the same time.
        val currentTimeStamp = logTimeStampNow

        lines.forEach {
            file.appendText("$currentTimeStamp | $it\n")
        }
    }

    private fun writeLineToFile(file: File, line: String) {
        file.appendText("$logTimeStampNow | $line\n")
    }

    /**
     * Creates a string for the given [tag] and [msg] used for writing to a file.
     */
    private fun createLogString(tag: String, msg: String): String =
        "${tag}${String(CharArray(LOG_TAG_LENGTH) { ' ' })}".take(LOG_TAG_LENGTH) + " | $msg"

    /**
     * Uses the simple class name of the sixth stack frame, so "com.a.b.Foo" gives "Foo". If the
     * stack is shorter than that, the result is "NO_TAG".
     */
    private fun getFallbackTag(): String =
        Throwable().stackTrace.getOrNull(5)?.className?.split(".")?.last() ?: "NO_TAG"
}
