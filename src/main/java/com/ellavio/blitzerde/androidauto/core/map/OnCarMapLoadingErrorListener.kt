/*
 * Reports a map loading failure as a style, tile or unknown category, plus a message.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface OnCarMapLoadingErrorListener {
    fun onMapLoadingError(errorType: ErrorType, message: String)

    enum class ErrorType {
        STYLE, TILE, UNKNOWN
    }
}
