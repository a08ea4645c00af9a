/*
 * Two quick settings tabs, stored and matched by entry name.
 */
package com.ellavio.blitzerde.screens.quicksettings

enum class Selection {
  AUDIO, VIEW
}
