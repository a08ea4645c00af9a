/*
 * Length extensions that delegate to FormatUtils' 50 m rounding, where toDisplayFormat gives text
 * like "150m".
 */
package com.ellavio.blitzerde.shared.utils

import net.ixdavel.blitzerde.model.Length

fun Length.toDisplayFormat(): String {
    return "${roundDefault()}m"
}

fun Length.roundDefault(): Int = FormatUtils.roundDistance(this)

fun Length.roundUp(): Int = FormatUtils.roundUp(this)
