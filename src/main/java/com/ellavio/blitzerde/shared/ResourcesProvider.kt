/*
 * Gives implementers a single property through which they supply Android Resources.
 */
package com.ellavio.blitzerde.shared

import android.content.res.Resources

interface ResourcesProvider {
    val resources: Resources
}
