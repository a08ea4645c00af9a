/*
 * Adds an extension on Warning that delegates to WarningStringProvider, with Java callers reaching
 * it through WarningStringProviderKt.
 */
@file:JvmName("WarningStringProviderKt")

package com.ellavio.blitzerde.shared.warning.resources

import android.content.Context
import net.ixdavel.blitzerde.model.Warning

fun Warning.getTypeName(context: Context): String? {
    return WarningStringProvider.getTypeName(context, this)
}
