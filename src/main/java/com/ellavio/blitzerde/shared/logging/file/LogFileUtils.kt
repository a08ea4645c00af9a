/*
 * Finds, lists, formats, zips and shares the app's session log files. getDirectory names the
 * internal logs folder that getLogFiles scans. getTempDirectory names the external-cache folder
 * that zipLog writes archives into. SessionFileLogger uses the same two paths to create and delete
 * files. A typical flow is getLogFiles for a list, getPrettyName for display, then zipLog and
 * shareLogFile to send the result.
 */
package com.ellavio.blitzerde.shared.logging.file

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.FileUtils
import com.ellavio.blitzerde.shared.utils.sizeKb
import java.io.File
import java.io.IOException
import kotlin.math.roundToLong

object LogFileUtils {

    const val TAG = "LogFileUtils"
    private const val DIRECTORY_LOGS = "logs"
    private const val DIRECTORY_TEMP = "temp"

    /**
     * The folder is under internal storage, so it is private to the app. SessionFileLogger creates
     * it with mkdirs before it writes there.
     */
    fun getDirectory(context: Context): String {
        return "${context.filesDir}/$DIRECTORY_LOGS"
    }

    fun getTempDirectory(context: Context): String {
        return "${context.externalCacheDir}/$DIRECTORY_TEMP"
    }

    /**
     * Turns a name like a-b_c-d.txt into "a.b • c:d", with the size on a second line. Only the
     * first two underscore parts are rewritten and the rest are joined unchanged. A name without
     * an underscore is kept as it is and logged.
     */
    fun getPrettyName(file: File): String {
        val stringParts = file.nameWithoutExtension.split("_").toMutableList()

        if (stringParts.size >= 2) {
            stringParts[0] = stringParts[0].replace("-", ".")
            stringParts[1] = stringParts[1].replace("-", ":")
        } else {
            AppLogger.i { "File name does not conform to expected format: ${file.nameWithoutExtension}" }
        }

        val formattedName = stringParts.joinToString(" • ")
        // Rounded to a whole number for display, so the size shows no decimals.
        val fileSize = file.sizeKb().roundToLong()
        return "$formattedName" + "\n" + "$fileSize kb"
    }

    /**
     * Returns only regular .txt files, newest modification first. A missing directory or a failed
     * listing yields an empty list, not null.
     */
    fun getLogFiles(context: Context): List<File> {
        val directory = File(getDirectory(context))
        if (!directory.isDirectory) return emptyList()

        return directory.listFiles()?.filter { it.isFile && it.extension == "txt" }
            ?.sortedByDescending {
                it.lastModified()
            } ?: emptyList()
    }

    /**
     * The archive lands in the temp folder, which SessionFileLogger wipes at construction and on
     * disable, so the returned file is short-lived. Failures reach the caller as IOException.
     */
    @Throws(IOException::class)
    fun zipLog(context: Context, file: List<File>, password: String): File {
        return FileUtils.zip(
            files = file,
            targetDirectory = File(getTempDirectory(context)),
            password = password
        )
    }

    /**
     * Any exception goes to onError instead of propagating. This includes a FileProvider that is
     * not configured for this authority or path.
     */
    fun shareLogFile(context: Context, file: File, newTask: Boolean = false, onError: (Exception) -> Unit) {
        try {
            val fileUri =
                FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)

            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // Lets the receiving app read the content URI without needing storage permissions.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(intent, "Sharing log file ${file.name}")
            // Needed when context is not an Activity, such as the application context, because
            // starting an activity from outside one requires a new task.
            if (newTask) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
