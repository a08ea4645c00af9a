/*
 * Replaces a static Typeface field, chosen by name, with a font loaded from assets, so later reads
 * of that field return the custom font.
 */
package net.ixdavel.blitzerde.utils

import android.content.Context
import android.graphics.Typeface

object TypefaceUtils {

    fun overrideFont(context: Context, defaultFontToOverride: String, customFontInAssets: String) {
        val customFontTypeface = Typeface.createFromAsset(context.assets, customFontInAssets);
        val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(defaultFontToOverride);
        defaultFontTypefaceField.isAccessible = true
        // The null receiver works because the target field is static.
        defaultFontTypefaceField.set(null, customFontTypeface)
    }
}
