package com.ellavio.blitzerde.shared.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Shows a DialogFragment, catching and logging any exceptions.
 *
 * @param manager The FragmentManager to show the DialogFragment.
 * @param tag The optional tag to be associated with the DialogFragment.
 */
fun DialogFragment.tryShow(manager: FragmentManager, tag: String?) {
    // show() can throw, for example after state is saved. Any Throwable is logged and the dialog
    // is not shown.
    try {
        show(manager, tag)
    } catch (e: Throwable) {
        AppLogger.e(e)
    }
}
