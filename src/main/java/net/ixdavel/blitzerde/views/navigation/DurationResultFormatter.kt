/*
 * Formats a converted duration as its value, one space, then the string form of its unit; for
 * example, a value of 5 with a unit printing as min gives "5 min".
 */
package net.ixdavel.blitzerde.views.navigation

import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter

object DurationResultFormatter : (DurationConverter.Result) -> CharSequence {

    override fun invoke(result: DurationConverter.Result): CharSequence {
        return "${result.value} ${result.unit}"
    }
}
