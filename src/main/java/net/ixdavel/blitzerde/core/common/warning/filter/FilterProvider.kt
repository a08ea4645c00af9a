/*
 * Declares a per-warning enabled check and access to a nullable, mutable filter map.
 */
package net.ixdavel.blitzerde.core.common.warning.filter

import net.ixdavel.blitzerde.model.Warning

interface FilterProvider {
    fun isEnabled(warning: Warning): Boolean

    fun getFilter(): MutableMap<String, Boolean?>?
}
