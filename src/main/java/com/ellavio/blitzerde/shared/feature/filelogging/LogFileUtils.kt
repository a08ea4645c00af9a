/*
 * Finds, packages and shares the log files kept in the "logs" folder of the app's external files
 * directory. getLogFiles lists the plain files there, newest first, and its result feeds both the
 * share flow and SessionFileLogger's cleanup. zipLog passes a single file to FileUtils.zip, with a
 * "temp" folder next to that file as the output location. shareLogFile turns a file into a content
 * URI and opens a send chooser, reporting any failure through the callback.
 */
package com.ellavio.blitzerde.shared.feature.filelogging

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.ellavio.blitzerde.shared.utils.FileUtils
import com.ellavio.blitzerde.shared.utils.sizeKb
import net.ixdavel.multiplatform.core.logging.GMLog
import java.io.File
import java.io.IOException
import kotlin.math.roundToLong

object LogFileUtils {
    const val DIRECTORY_LOGS = "logs"
    const val DIRECTORY_TEMP = "temp"
    const val TAG = "LogFileUtils"

    /**
     * Builds a two-line label: the file name, then the sizeKb value rounded to the nearest whole
     * number, so 12.6 becomes "13 kb".
     */
    fun getLogFileName(file: File): String =
        "${file.name}\n${file.sizeKb().roundToLong()} kb"

    fun getLogFiles(context: Context): List<File> {
        val dir = File("${context.getExternalFilesDir(null)}/$DIRECTORY_LOGS")
        if (!dir.isDirectory) return emptyList()
        // Newest first. listFiles() is null on I/O error, which yields an empty list.
        // Subdirectories such as "temp" are left out.
        return dir.listFiles()?.toList()?.filter { it.isFile }?.sortedByDescending { it.lastModified() } ?: emptyList()
    }

    @Throws(IOException::class)
    fun zipLog(file: File, password: String): File {
        // For a file inside "logs" this resolves to logs/temp, the folder that SessionFileLogger
        // deletes on construction and when it is disabled.
        val outputFile = File("${file.parentFile}/${DIRECTORY_TEMP}")
        return FileUtils.zip(file, outputFile, password)
    }

    fun shareLogFile(context: Context, file: File, onError: (Exception) -> Unit) {
        try {
            // getUriForFile throws IllegalArgumentException if no FileProvider with the
            // "<package>.provider" authority covers this path, and the catch below handles that.
            val uri = FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", file)
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                // Without this grant the receiving app could not read the content URI in
                // EXTRA_STREAM.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "text/plain"
                context.startActivity(Intent.createChooser(this, "Sharing log file ${file.name}"))
            }
        } catch (e: Exception) {
            // Any failure to build the URI or start the chooser is written to GMLog and then
            // passed to onError.
            GMLog.e(TAG, e.toString())
            onError(e)
        }
    }
}
