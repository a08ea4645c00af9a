/*
 * Sets font sizes in sp from 10 to 24, in steps of 2 except the jump from 20 to 24.
 */
package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.unit.sp

internal object PrimitiveTextUnits {
    val headline = 24.sp
    val extraLarge = 20.sp
    val large = 18.sp
    val body = 16.sp
    val small = 14.sp
    val extraSmall = 12.sp
    val mini = 10.sp
}
