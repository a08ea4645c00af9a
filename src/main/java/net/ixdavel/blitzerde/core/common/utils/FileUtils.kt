/*
 * Writes bitmaps as PNG files into the app's private "images" directory, and packs a single file
 * into a zip archive that is encrypted with AES when a password is given.
 */
package net.ixdavel.blitzerde.core.common.utils

import android.content.Context
import android.graphics.Bitmap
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
        val directory = context.getDir("images", Context.MODE_PRIVATE)
        val localFile = File(directory, "$fileName.png")
        // Any existing image with the same name is deleted and recreated, so repeated calls
        // overwrite it.
        localFile.delete()
        localFile.createNewFile()
        // PNG is lossless, so the compressor ignores the quality value.
        FileOutputStream(localFile).use { output ->
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, output)
            output.flush()
        }
        return localFile
    }

    fun zip(file: File, targetDirectory: File, password: String? = null): File {
        targetDirectory.mkdirs()
        // The archive takes the input's name without its extension. For example, report.txt
        // becomes report.zip in the target directory.
        val targetFile = File("${targetDirectory.absolutePath}/${file.nameWithoutExtension}.zip")
        val zipParameters = ZipParameters().apply {
            compressionLevel = CompressionLevel.HIGHER
            encryptionMethod = EncryptionMethod.AES
            // Encryption is enabled only for a non-empty password. A null or empty password gives
            // a plain archive, even though AES is set as the method.
            isEncryptFiles = !password.isNullOrEmpty()
        }
        val zipFile = ZipFile(targetFile, password?.toCharArray())
        // The finally block closes the archive even if adding the file fails.
        try {
            zipFile.addFile(file, zipParameters)
        } finally {
            zipFile.close()
        }
        return zipFile.file
    }
}
