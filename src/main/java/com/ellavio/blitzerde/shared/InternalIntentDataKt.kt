/*
 * Intent helpers that accept a null receiver. The start checks read boolean extras that default to
 * false, so a null intent or a missing extra gives false. The close check compares the intent's
 * action with CLOSE_APP.
 */
@file:JvmName("InternalIntentDataKt")

package com.ellavio.blitzerde.shared

import android.content.Context
import android.content.Intent

import kotlin.time.Duration

fun Intent?.isBackgroundStartIntent(): Boolean {
    return this?.getBooleanExtra(InternalIntentData.Lifecycle.INTENT_START_BACKGROUND, false) ?: false
}

fun Intent?.isMiniAppStartIntent(): Boolean {
    return this?.getBooleanExtra(InternalIntentData.Lifecycle.INTENT_START_MINI_APP, false) ?: false
}

fun Intent?.isMainActivityStartIntent(): Boolean {
    return this?.getBooleanExtra(InternalIntentData.Lifecycle.INTENT_START_MAIN_ACTIVITY, false) ?: false
}

fun Intent?.isCloseAppIntent(): Boolean {
    return this?.action == InternalIntentData.Lifecycle.CLOSE_APP
}

fun Context.sendCloseAppBroadcast(closeDelay: Duration? = null) {
    Intent(InternalIntentData.Lifecycle.CLOSE_APP).apply {
        // The delay extra is added only when a delay is given; for example, 2.5 seconds is put as
        // 2500.
        closeDelay?.inWholeMilliseconds?.let { millis ->
            putExtra(InternalIntentData.Lifecycle.CLOSE_DELAY_MILLIS, millis)
        }
    }.let(::sendBroadcast)
}
