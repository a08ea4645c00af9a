/*
 * Holds a title and an icon together as two Int values.
 */
package com.ellavio.blitzerde.feature.appicon

data class AppIconEntry(val title: Int, val icon: Int)
