/*
 * The two quick-settings choices, audio and view.
 */
package com.ellavio.blitzerde.feature.quicksettings

enum class Selection {
	AUDIO,
	VIEW,
}
