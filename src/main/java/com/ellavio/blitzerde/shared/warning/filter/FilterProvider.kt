/*
 * Contract for checking whether a warning is enabled and for reading string-keyed filter flags.
 */
package com.ellavio.blitzerde.shared.warning.filter

import net.ixdavel.blitzerde.model.Warning

interface FilterProvider {
    fun isEnabled(warning: Warning): Boolean
    fun getFilter(): Map<String, Boolean>
}
