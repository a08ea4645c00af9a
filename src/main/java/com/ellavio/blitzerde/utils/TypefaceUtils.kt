/*
 * Replaces a static Typeface field, named by defaultFontToOverride, with a font loaded from the
 * app's assets.
 */
package com.ellavio.blitzerde.utils

import android.content.Context
import android.graphics.Typeface

/**
 * Helper to extend/override default fonts on app runtime.
 */
object TypefaceUtils {
    fun overrideFont(context: Context, defaultFontToOverride: String, customFontInAssets: String) {
        val customFontTypeface = Typeface.createFromAsset(context.assets, customFontInAssets)
        val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(defaultFontToOverride)
        defaultFontTypefaceField.isAccessible = true
        // A null receiver sets the static field, so later reads of that default typeface return
        // the custom font.
        defaultFontTypefaceField[null] = customFontTypeface
    }
}
