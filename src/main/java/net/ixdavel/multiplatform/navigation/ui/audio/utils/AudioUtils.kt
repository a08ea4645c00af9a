/*
 * Concatenates raw audio resources into one file, appending each resource's bytes in list order
 * with no format handling.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.utils

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AudioUtils {
    @Throws(IOException::class)
    fun mergeRawAudioFiles(context: Context, target: File, resIds: List<Int>): File {
        target.parentFile?.mkdirs()
        // createNewFile leaves an existing file alone, but FileOutputStream truncates it, so old
        // content is replaced; an empty list yields an empty file.
        target.createNewFile()
        FileOutputStream(target).use { os ->
            for (resId in resIds) {
                val contentBytes = context.resources.openRawResourceFd(resId)
                    .use { descriptor -> descriptor.createInputStream().use { it.readBytes() } }
                ByteArrayInputStream(contentBytes).use { it.copyTo(os) }
            }
        }
        return target
    }
}
