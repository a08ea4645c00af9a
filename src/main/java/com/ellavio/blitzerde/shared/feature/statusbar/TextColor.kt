/*
 * Text colors of a status bar style, mapped to resources by getTextColorResource.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

enum class TextColor { WHITE, BLACK }
