/*
 * Turns the on/off switches from a FilterProvider into warning type names for a map filter;
 * implementations build the actual filter object through getFilter and match on the companion's
 * feature property keys.
 */
package com.ellavio.blitzerde.shared.map.style.expression

import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import net.ixdavel.blitzerde.model.Warning

public interface ExpressionProvider {

    public fun getFilter(): Any
    public fun getEnabledWarnings(filterProvider: FilterProvider): MutableList<String> {
        val out = mutableListOf<String>()
        filterProvider.getFilter().filter { it.value }.forEach {
            // Any enabled key containing SectionControl expands to start, end and middle-point
            // names, so two such keys add each name twice.
            if (it.key.contains("SectionControl")) {
                out.add(Warning.Type.SectionControlStart::class.java.simpleName)
                out.add(Warning.Type.SectionControlEnd::class.java.simpleName)
                out.add("SectionControlMiddlePoint")
            } else {
                out.add(it.key)
            }
        }
        return out
    }

    public companion object {
        public const val CELL_ID: String = "cellId"
        public const val TYPE: String = "type"
    }
}
