package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for checkout screen information.
 * 
 * This DTO contains the content displayed on the checkout screen.
 */
@Serializable
data class CheckoutInfoDto(
    val title: String,
    val description: String,
    val bulletPoints: List<String>,
    val buttonText: String,
    val buttonSubtitle: String? = null
)
