/*
 * Holds a warnings supplier that returns an empty list until same-module code replaces it.
 */
package com.ellavio.blitzerde.di

import net.ixdavel.blitzerde.model.Warning

class WarningProviderDelegate {

    var warnings: () -> List<Warning> = { emptyList() }
        internal set
}
