/*
 * Writes bitmaps as PNG files into app-private storage and packs single files into zip archives
 * that are password-protected when a password is given. The two helpers are independent, and each
 * returns the File it produced.
 */
package net.ixdavel.blitzerde.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod

object FileUtils {
    private const val DEFAULT_QUALITY = 100

    @Throws(FileNotFoundException::class)
    fun storeFileToInternalStorage(
        context: Context,
        fileName: String,
        bitmap: Bitmap,
        quality: Int = DEFAULT_QUALITY
    ): File {
        val directory = context.getDir("images", Context.MODE_PRIVATE)
        val file = File(directory, "$fileName.png")
        // Any earlier image under the same name is replaced, so the result holds only the new
        // bitmap.
        file.delete()
        file.createNewFile()
        // PNG is lossless, so Android ignores the quality argument here. The use block closes the
        // stream even if compress throws.
        FileOutputStream(file).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
            outputStream.flush()
        }
        return file
    }

    @Throws(IOException::class)
    fun zip(file: File, targetDirectory: File, password: String? = null): File {
        targetDirectory.mkdirs()
        // The archive takes the source name without its extension, so report.txt zipped into
        // dir/out becomes dir/out/report.zip.
        val zipPath = targetDirectory.absolutePath + "/" + file.nameWithoutExtension + ".zip"
        val zip = File(zipPath)

        val parameters = ZipParameters()
        parameters.compressionLevel = CompressionLevel.HIGHER
        parameters.encryptionMethod = EncryptionMethod.AES
        // AES is always configured, but encryption is only switched on when a password is given.
        // With null, the entry is stored unencrypted.
        parameters.isEncryptFiles = password != null

        val zipFile = ZipFile(zip, password?.toCharArray())
        try {
            zipFile.addFile(file, parameters)
        } finally {
            zipFile.close()
        }
        return zipFile.file
    }
}
