/*
 * Turns an audio state into a settings label and works out how long a timed mute has left,
 * measured against the current system clock.
 */
@file:JvmName("AudioStateRepositoryKt")

package com.ellavio.blitzerde.shared.audio

import android.content.Context
import com.ellavio.blitzerde.shared.R
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun AudioStateRepository.AudioState.getLabel(context: Context): String =
    when (this) {
        is AudioStateRepository.AudioState.Disabled -> {
            // A timed mute shows the temporary-mute title with a countdown, so an end time 90000
            // ms ahead passes 90 seconds to formatCountdown; with no end time the plain off title
            // is shown.
            this.getRemainingDuration()?.let {
                "${context.getString(R.string.settings_audio_sound_temporarily_mute_title)}: ${MuteDurationFormatter.formatCountdown(it)}"
            } ?: context.getString(R.string.settings_audio_sound_off_title)
        }

        is AudioStateRepository.AudioState.Enabled ->
            context.getString(R.string.settings_audio_sound_on_title)
    }

/**
 * Returns null when there is no end time. An end time already in the past gives a zero duration.
 */
fun AudioStateRepository.AudioState.Disabled.getRemainingDuration(): Duration? =
    this.until?.let { (it - System.currentTimeMillis()).coerceAtLeast(0L).toDuration(DurationUnit.MILLISECONDS) }
