package com.ellavio.blitzerde.miniapp.ui.components

/**
 * Sind wir gerade vertikal oder horizontal.
 */
enum class Direction {
   /**
    * Only two values, so any when expression over Direction must cover both.
    */
   HORIZONTAL, VERTICAL
}
