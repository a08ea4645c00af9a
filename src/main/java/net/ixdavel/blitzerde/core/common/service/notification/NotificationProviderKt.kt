/*
 * Defines one shared string constant, visible to Java through the NotificationProviderKt class.
 */
@file:JvmName("NotificationProviderKt")

package net.ixdavel.blitzerde.core.common.service.notification

const val EXTRA_HASH = "hash"
