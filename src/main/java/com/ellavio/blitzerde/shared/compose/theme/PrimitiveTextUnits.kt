package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.unit.sp

internal object PrimitiveTextUnits {
    /**
     * sp values scale with the user's font-size setting. They are ordered from largest to
     * smallest.
     */
    val Headline = 24.sp
    val ExtraLarge = 20.sp
    val Large = 18.sp
    val Body = 16.sp
    val Small = 14.sp
    val ExtraSmall = 12.sp
    val Mini = 10.sp
}
