/*
 * Serializable request body naming the single package a purchase targets.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseRequestDto(val packageId: String)
