/*
 * Holds the news notification id and the intent extra key, and detects news intents; a null intent
 * is never one.
 */
@file:JvmName("NewsNotificationDispatcherKt")

package com.ellavio.blitzerde.shared.feature.news

import android.content.Intent

const val NEWS_NOTIFICATION_ID = 357159

const val SHOW_NEWS_KEY = "show-news"

fun Intent?.isNewsIntent() = this?.getBooleanExtra(SHOW_NEWS_KEY, false) ?: false
