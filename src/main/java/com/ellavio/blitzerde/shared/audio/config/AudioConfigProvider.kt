/*
 * Supplies the AudioConfig; each implementation decides how to build it.
 */
package com.ellavio.blitzerde.shared.audio.config

interface AudioConfigProvider {

    fun getAudioConfig(): AudioConfig
}
