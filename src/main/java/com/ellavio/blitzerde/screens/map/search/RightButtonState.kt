/*
 * Enumerates three states for the map search's right button.
 */
package com.ellavio.blitzerde.screens.map.search

internal enum class RightButtonState {
  NONE,
  CLEAR,
  LOADING,
}
