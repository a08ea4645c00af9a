package net.ixdavel.blitzerde.activity.main.drawer

/**
 * Declared as a fun interface so callers can pass a lambda.
 */
fun interface OnCloseClickedListener {
    fun onCloseClicked()
}
