/*
 * Background color choices for a status bar style, mapped to resources by
 * getBackgroundColorResource.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

enum class BackgroundColor { BLACK, WHITE, RED }
