/*
 * Entry points for preference-based camera adjustment. One version derives the top padding from
 * screen height and orientation. The other passes a padding through or keeps the update's own.
 */
@file:JvmName("PreferenceAwareCameraUpdateAdjusterKt")

package com.ellavio.blitzerde.shared.map.camera

import android.content.Context

import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils

import kotlin.math.roundToInt

import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

fun CameraUpdate.adjustByPreference(context: Context): CameraUpdate {
    // The ratio is 0.5 in landscape and 0.7 in portrait. For example, a 2000 px portrait height
    // gives a top padding of 1400 px.
    val viewRatio =
        if (SystemUtils.isLandscape(context)) {
            PreferenceAwareCameraUpdateAdjuster.FOLLOWER_MODE_HEIGHT_RATIO_LANDSCAPE
        } else {
            PreferenceAwareCameraUpdateAdjuster.FOLLOWER_MODE_HEIGHT_RATIO_PORTRAIT
        }
    val vehicleHeightInPx = WindowUtils.getScreenHeight(context) * viewRatio
    return PreferenceAwareCameraUpdateAdjuster.adjust(this, vehicleHeightInPx.roundToInt())
}

/**
 * With null, the update's existing top padding is kept in modes other than north mode.
 */
fun CameraUpdate.adjustByPreference(topPadding: Int? = null): CameraUpdate = PreferenceAwareCameraUpdateAdjuster.adjust(this, topPadding)
