/*
 * Reads the stored app start count and derives app-info flags from it and from BaseActivity.
 */
@file:JvmName("BlitzerdeApplicationKt")

package net.ixdavel.blitzerde

import net.ixdavel.blitzerde.activity.BaseActivity
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

val startUpCount
    get() = PreferenceDelegate.getInt(R.string.key_settings_app_start_count, 0)

/**
 * True both before the onCreate increment and after the first launch's increment to 1.
 */
val BlitzerdeClient.AppInfo.firstAppStart get() = startUpCount <= 1

val BlitzerdeClient.AppInfo.inBackground get() = BaseActivity.inBackground
