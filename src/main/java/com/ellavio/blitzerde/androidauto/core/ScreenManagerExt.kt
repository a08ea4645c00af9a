package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Returns the top [Screen] on the stack. If the stack is empty, null is returned.
 */
val ScreenManager.topNullable: Screen? get() {
    // Any exception while reading top is logged and mapped to null.
    return try {
        top
    } catch (e: Exception) {
        AppLogger.e(e)
        null
    }
}
