package com.ellavio.blitzerde.shared.compose

import android.content.res.Configuration

/**
 * False for portrait and undefined orientation alike; only landscape counts.
 */
val Configuration.inLandscape: Boolean
    get() = orientation == Configuration.ORIENTATION_LANDSCAPE
