/*
 * Reports night mode from the uiMode night bits. Undefined counts as not dark.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.res.Configuration

fun Configuration.isDarkMode(): Boolean =
    (this.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
