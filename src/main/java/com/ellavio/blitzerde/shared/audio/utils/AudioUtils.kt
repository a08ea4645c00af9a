/*
 * Joins raw audio resources byte by byte into one file, in list order, and returns that file.
 */
package com.ellavio.blitzerde.shared.audio.utils

import android.content.res.Resources

import java.io.File
import java.io.FileOutputStream

object AudioUtils {

    fun mergeRawAudioFiles(resources: Resources, target: File, resIds: List<Int>): File {
        // Missing parent directories are created. If the file already exists, createNewFile
        // returns false and the file is still used.
        val targetFile = target.apply {
            parentFile?.mkdirs()
            createNewFile()
        }

        // The stream opens without append, so old contents are overwritten. An empty resIds list
        // leaves an empty file. Each resource is read fully into memory before it is copied.
        FileOutputStream(targetFile).use { outputStream ->
            resIds.forEach { resId ->
                resources
                    .openRawResourceFd(resId)
                    .use { descriptor -> descriptor.createInputStream().use { it.readBytes() } }
                    .inputStream()
                    .use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
            }
        }

        return targetFile
    }
}
