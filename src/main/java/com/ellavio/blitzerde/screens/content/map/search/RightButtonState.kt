/*
 * Lists the right-hand button's three states: none, clear or loading.
 */
package com.ellavio.blitzerde.screens.content.map.search

enum class RightButtonState { NONE, CLEAR, LOADING }
