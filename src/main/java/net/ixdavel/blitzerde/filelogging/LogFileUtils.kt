/*
 * Finds the app's session log files, lets the user pick one in a dialog, zips a file and shares it
 * through a content URI. Logs live in a logs folder under the app's external files directory, and
 * getLogFiles lists them newest first. That order is what the dialog shows and what its selected
 * index maps back to. Zipped copies go to a temp subfolder beside the log, which the listing skips
 * because it keeps only plain files.
 */
package net.ixdavel.blitzerde.filelogging

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.IOException
import kotlin.math.roundToLong
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.FileUtils
import net.ixdavel.blitzerde.utils.sizeKb

object LogFileUtils {
    const val DIRECTORY_LOGS = "logs"
    const val DIRECTORY_TEMP = "temp"
    const val TAG = "LogFileUtils"

    fun showLogSelectionDialog(
        context: Context,
        onLogFileSelected: (File) -> Unit
    ) {
        val files = getLogFiles(context)

        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Selection)
            .setTitle(R.string.select_log_file_dialog_title)
            .setSingleChoiceItems(files.map(::getTitle).toTypedArray(), -1) { dialog, which ->
                onLogFileSelected(files[which])
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun getTitle(file: File) =
        "${file.name}\n${sizeKb(file).roundToLong()} kb"

    fun getLogFiles(context: Context): List<File> {
        val dir = File("${context.getExternalFilesDir(null)}/$DIRECTORY_LOGS")
        if (!dir.isDirectory) return emptyList()
        // Returns an empty list when the folder is absent or listFiles yields null.
        return dir.listFiles()?.toList()?.filter(File::isFile)?.sortedByDescending(File::lastModified) ?: emptyList()
    }

    @Throws(IOException::class)
    fun zipLog(file: File): File {
        val tempDir = File("${file.parentFile}/$DIRECTORY_TEMP")
        return FileUtils.zip(file, tempDir, "lordetorXnunav")
    }

    fun shareLogFile(context: Context, file: File) {
        try {
            // getUriForFile throws if the file lies outside the provider's configured paths; that,
            // like a failed chooser launch, ends in the catch below with a log entry and a toast.
            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                file
            )

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "text/plain"
            context.startActivity(
                Intent.createChooser(intent, "Sharing log file ${file.name}")
            )
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            BlitzerdeNotification.showToast(e.message ?: "Error sharing log file")
        }
    }
}
