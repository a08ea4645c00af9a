/*
 * Status dot colors, each mapped to a circle drawable by getStatusDotColorResource.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

enum class DotColor { GREEN, ORANGE, RED, BLACK_MODE }
