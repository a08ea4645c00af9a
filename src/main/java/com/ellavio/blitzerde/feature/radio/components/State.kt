/*
 * Names the four playback conditions a radio component can report.
 */
package com.ellavio.blitzerde.feature.radio.components

enum class State {
    IDLE,
    PLAYING,
    PAUSED,
    BUFFERING
}
