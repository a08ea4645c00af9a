/*
 * File size extensions using 1024-based units. For example, 1048576 bytes gives 1.0 from sizeMb.
 */
@file:JvmName("FileUtilsKt")

package net.ixdavel.blitzerde.core.common.utils

import java.io.File

fun File.sizeMb(): Double = length() / 1024.0 / 1024.0

fun File.sizeKb(): Double = length() / 1024.0 // kB = kiloBytes
