/*
 * Screen helpers that build action strips and actions. One pops the screen stack back to its root.
 * The others quit the app by counting the click in analytics and sending a CLOSE_APP broadcast.
 */
package com.ellavio.blitzerde.androidauto.core

import android.content.Intent
import androidx.annotation.StringRes
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.analytics.AppAnalytics

/**
 * A single close icon whose click pops every screen above the root.
 */
fun Screen.backToRootAction(): ActionStrip {
    return ActionStrip.Builder()
        .addAction(
            Action.Builder()
                .setIcon(carContext.getCarIcon(R.drawable.ic_android_auto_close))
                .setOnClickListener { screenManager.popToRoot() }
                .build()
        )
        .build()
}

fun Screen.quitAppActionStrip(): ActionStrip {
    return ActionStrip.Builder()
        .addAction(quitAppAction())
        .build()
}

fun Screen.quitAppAction(): Action {
    return Action.Builder()
        .setTitle(getString(R.string.mini_app_menu_close))
        .setOnClickListener {
            AppAnalytics.incrementCounter("car_quit_app_action_click")
            carContext.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
        }
        .build()
}

/**
 * Only forwards to carContext.getString, so screens can call getString directly.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Screen.getString(@StringRes stringRes: Int) = carContext.getString(stringRes)
