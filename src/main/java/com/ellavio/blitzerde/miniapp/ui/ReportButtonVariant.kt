/*
 * Lists the three looks a report button can take.
 */
package com.ellavio.blitzerde.miniapp.ui

enum class ReportButtonVariant {
	DISABLED, BLACK, RED
}
