/*
 * Top-level helpers read the stored start count, which defaults to 0, and the shared background
 * flag of BaseActivity.
 */
@file:JvmName("BlitzerdeApplicationKt")

package com.ellavio.blitzerde

import com.ellavio.blitzerde.activity.BaseActivity
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

fun getStartUpCount() =
  PreferenceDelegate.getInt(R.string.key_settings_app_start_count, 0)

/**
 * A stored count of 0 or 1 both count as a first start.
 */
fun isFirstAppStart() = getStartUpCount() <= 1

fun isInBackground() = BaseActivity.inBackground
