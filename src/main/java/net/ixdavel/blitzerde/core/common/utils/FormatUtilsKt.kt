/*
 * Length extensions that delegate outward. toDisplayFormat calls back through roundDefault, so
 * both share the same rounding.
 */
@file:JvmName("FormatUtilsKt")

package net.ixdavel.blitzerde.core.common.utils

import net.ixdavel.blitzerde.utils.WarningUtils
import net.ixdavel.multiplatform.core.units.Length

fun Length.toDisplayFormat(): String = FormatUtils.formatDisplayDistance(this)

fun Length.roundDefault(): Int = WarningUtils.roundDistance(this)
