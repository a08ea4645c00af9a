/*
 * Holds four compile-time string constants, each the address of one live radio stream.
 */
package com.ellavio.blitzerde.shared.feature.radio

object StreamUrls {
  /**
   * Its final path segment differs from the one the other three addresses share.
   */
  const val AUTO = "https://streams.detektor.fm/blitzerde/aac-128/aa/"
  const val WORT = "https://streams.detektor.fm/wort/aac-128/auto/"
  const val MUSIK = "https://streams.detektor.fm/musik/aac-128/auto/"
  const val GEWANDHAUSRADIO = "https://streams.gewandhausradio.de/live/aac-128/auto/"
}
