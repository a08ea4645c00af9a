package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Serializable action with an id, a label and an optional route that defaults to null.
 */
@Serializable
data class Action(val id:String, val label: String, val route: String? = null)
