/*
 * Builds an enum serializer for Warning.AlertInfo.Type.NotificationType with the library's
 * internal helper, which compiles here only because the file-level suppression hides the
 * visibility errors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

internal object AlertInfoTypeNotificationTypeCompanionSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            createSimpleEnumSerializer("net.ixdavel.blitzerde.model.Warning.AlertInfo.Type.NotificationType", Warning.AlertInfo.Type.NotificationType.values()) as KSerializer<Any>
}
