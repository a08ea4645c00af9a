/*
 * A three-state rating that has NONE as a value beside GOOD and BAD.
 */
package de.valsavik.infotainment.core.model

enum class Rating {
    NONE,
    GOOD,
    BAD
}
