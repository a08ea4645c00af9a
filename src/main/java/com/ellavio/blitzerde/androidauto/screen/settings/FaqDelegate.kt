/*
 * One-method contract for opening the FAQ from a given Context.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import android.content.Context

interface FaqDelegate {
    fun openFaq(context: Context)
}
