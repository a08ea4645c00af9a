/*
 * Decides on-route state from each projected location: every calculator yields a chance from 0 to
 * 1, or a negative value meaning no opinion. The non-negative chances are averaged by weight, and
 * the result is pushed to listeners. A zero from any calculator only counts when the weighted
 * average is at most 0.6 on two such evaluations in a row, so a single bad fix does not flip the
 * state.
 */
package net.ixdavel.multiplatform.navigation.onroute

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector

class ChanceBasedOnRouteTracker(private val weightedChanceCalculators: List<WeightedChanceCalculator>) : OnRouteTracker,
        OnRouteProjector.OnRouteProjectorListener {

    private var lastProcessedLocation: Location? = null

    private var onRouteState: Boolean = false

    private val onRouteStateListener: MutableSet<OnRouteTracker.OnRouteStateListener> = mutableSetOf()

    override val onRoute: Boolean
        get() = onRouteState

    private var previouslyOffRoute = false

    /**
     * Holds either one calculator's value and weight, or, after combining, the weighted sum and
     * the weight total.
     */
    private data class Chance(val value: Float, val weight: Float) {
        val isProcessable: Boolean = value >= 0
    }

    private fun setOnRoute(value: Boolean) {
        onRouteState = value
        // Listeners are told on every evaluation, not only on a change; the set is copied first so
        // a listener may register others while being notified.
        lastProcessedLocation?.let { lastLocation ->
            onRouteStateListener.toList().forEach {
                it.onStateChanged(
                    if (value) OnRouteTracker.State.ON_ROUTE else OnRouteTracker.State.OFF_ROUTE,
                    lastLocation
                )
            }
        }
    }

    /**
     * Route changes are ignored, so previouslyOffRoute carries over to a new route.
     */
    override fun onRouteChanged(route: Route?) {}

    override fun addOnRouteStateListener(onRouteStateListener: OnRouteTracker.OnRouteStateListener) {
        this.onRouteStateListener.add(onRouteStateListener)
    }

    override fun onProjectionChanged(projectedLocation: OnRouteProjector.ProjectedLocation) {
        processProbe(projectedLocation.originalLocation, projectedLocation)
    }

    private fun processProbe(location: Location, projectedProbe: OnRouteProjector.ProjectedLocation) {
        val calculatedChances = weightedChanceCalculators.map { calculator ->
            Chance(calculator.calculateChance(location, projectedProbe), calculator.weight)
        }
        lastProcessedLocation = location
        evaluateChances(calculatedChances)
    }

    private fun evaluateChances(calculatedChances: List<Chance>) {
        // With no processable chance the state becomes off route; otherwise the weighted average
        // is judged.
        setOnRoute(combineChances(calculatedChances)?.let { combinedChance ->
            evaluateCalculatedChance(calculatedChances, combinedChance.value / combinedChance.weight)
        } ?: false)
    }

    private fun evaluateCalculatedChance(calculatedChances: List<Chance>, result: Float): Boolean {
        val atLeastOneCompletelyOffRoute = isAtLeastOneCompletelyOffRoute(calculatedChances)
        // With no zero chance the result is on route whatever the average. Example: distance 0 and
        // heading 1 at equal weights average 0.5, so the first such probe stays on route and the
        // second one turns it off route.
        return !atLeastOneCompletelyOffRoute ||
                !isOffRouteAgain(result > MIN_CHANCE_FOR_ON_ROUTE)
    }

    /**
     * True only if the previous evaluation was off route as well.
     */
    private fun isOffRouteAgain(onRouteResult: Boolean): Boolean {
        val offRouteAgain = previouslyOffRoute && !onRouteResult
        // This is only updated when some chance is zero, because of the short-circuit in the
        // caller.
        previouslyOffRoute = !onRouteResult
        return offRouteAgain
    }

    private fun combineChances(calculatedChances: List<Chance>): Chance? {
        var sum = 0f
        var wSum = 0f
        var foundAtLeastOneValidProbe = false
        calculatedChances.forEach { chance ->
            if (chance.isProcessable) {
                sum += chance.value * chance.weight
                wSum += chance.weight
                foundAtLeastOneValidProbe = true
            }
        }
        return if (foundAtLeastOneValidProbe) Chance(sum, wSum) else null
    }

    private fun isAtLeastOneCompletelyOffRoute(calculatedChances: List<Chance>): Boolean {
        return calculatedChances.any { it.value == 0f }
    }

    companion object {
        private const val MIN_CHANCE_FOR_ON_ROUTE = 0.6f
    }
}
