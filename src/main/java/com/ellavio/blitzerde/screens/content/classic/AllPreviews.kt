package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews the classic screen on a phone in portrait and in landscape.
 */
@Preview(name = "Portrait", widthDp = 360, heightDp = 640)
@Preview(name = "Landscape", widthDp = 640, heightDp = 360)
annotation class AllPreviews
