/*
 * The top-level declarations here compile into a JVM class named TypographyKt instead of the name
 * derived from this file.
 */
@file:JvmName("TypographyKt")

package com.ellavio.blitzerde.shared.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.ellavio.blitzerde.shared.R

/**
 * Maps four Roboto resources to weights 400, 500, 600 and 700 for Compose's font weight matching.
 */
val RobotoFontFamily = FontFamily(
    fonts = listOf(
        Font(resId = R.font.roboto_regular, weight = FontWeight.Normal),
        Font(resId = R.font.roboto_medium, weight = FontWeight.Medium),
        Font(resId = R.font.roboto_semibold, weight = FontWeight.SemiBold),
        Font(resId = R.font.roboto_bold, weight = FontWeight.Bold),
    )
)
