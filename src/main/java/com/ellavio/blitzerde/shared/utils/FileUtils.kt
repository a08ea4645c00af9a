/*
 * Writes app data to disk in three independent calls, none of which keeps state between calls. One
 * saves a bitmap as a PNG in the app's private "images" directory. One packs a list of files into
 * a single zip archive, with optional AES password protection. One writes text to a file, creating
 * any missing parent directories first.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Context
import android.graphics.Bitmap
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.io.File
import java.io.FileOutputStream
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod

object FileUtils {
    private const val DEFAULT_QUALITY = 100

    fun storeFileToInternalStorage(
        context: Context,
        fileName: String,
        bitmap: Bitmap,
        quality: Int = DEFAULT_QUALITY
    ): File {
        val dir = context.getDir("images", Context.MODE_PRIVATE)
        val file = File(dir, "$fileName.png")

        // Any earlier image with the same name is removed before the new one is written.
        file.delete()
        file.createNewFile()

        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, it)
            it.flush()
        }

        return file
    }

    fun zip(
        files: List<File>,
        targetDirectory: File,
        password: String? = null
    ): File {
        if (files.isEmpty()) throw IllegalArgumentException("No files to zip")

        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs()
        }

        // The archive is named after the first file in the list. For example, [track.log, a.txt]
        // gives track.zip in targetDirectory.
        val target = File("${targetDirectory.absolutePath}/${files.first().nameWithoutExtension}.zip")
        AppLogger.d { "Zipping ${files.size} file/s to: $target" }

        val params = ZipParameters().apply {
            compressionLevel = CompressionLevel.HIGHER
            encryptionMethod = EncryptionMethod.AES
            // Encryption is turned on only when a non-empty password is given, and AES then
            // applies to every added file.
            isEncryptFiles = !password.isNullOrEmpty()
        }

        val zipFile = ZipFile(target, password?.toCharArray())
        try {
            files.forEach { zipFile.addFile(it, params) }
        } finally {
            zipFile.close()
        }

        return zipFile.file
    }

    fun writeToFile(
        file: File,
        content: String
    ) {
        file.parentFile?.mkdirs()
        file.writeText(content)
    }

}
