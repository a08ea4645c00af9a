/*
 * The two unit systems a measurement can be expressed in.
 */
package net.ixdavel.multiplatform.core.units

enum class MeasurementSystem {
    METRIC,
    IMPERIAL
}
