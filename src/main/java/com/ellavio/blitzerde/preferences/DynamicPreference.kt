/*
 * Holds one preference entry's key, display texts and the Intent it launches; the two optional
 * texts default to null.
 */
package com.ellavio.blitzerde.preferences

import android.content.Intent

data class DynamicPreference(
    val key: String,
    val title: String,
    val summary: String,
    val intent: Intent,
    val inSettingHint: String? = null,
    val positiveButtonText: String? = null
)
