/*
 * Converts a file's byte length to kilobytes or megabytes using 1024-based units.
 */
package com.ellavio.blitzerde.shared.utils

import java.io.File

fun File.sizeMb(): Double {
    return length() / 1024.0 / 1024.0
}

fun File.sizeKb(): Double {
    return length() / 1024.0
}
