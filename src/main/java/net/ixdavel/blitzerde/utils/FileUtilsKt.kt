/*
 * File size helpers in binary units, so 1,048,576 bytes gives 1.0 MB and 1024.0 KB.
 */
@file:JvmName("FileUtilsKt")

package net.ixdavel.blitzerde.utils

import java.io.File

fun File.sizeMb(): Double = length() / 1024.0 / 1024.0

fun File.sizeKb(): Double = length() / 1024.0
