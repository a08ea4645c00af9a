package net.ixdavel.multiplatform.navigation.routing.destination

import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker

/**
 * Asks the wrapped [Validator] first and then lets every added [Interceptor], in the order they
 * were added, confirm or overrule the result.
 */
class InterceptingValidator(private val validator: Validator) : Validator {

    interface Interceptor {
        /**
         * @param isValid the result of the wrapped validator, or of the interceptor before this one
         * @return the result to go on with
         */
        fun intercept(routeProgress: RouteProgressTracker.RouteProgress, isValid: Boolean): Boolean
    }

    private val interceptors = mutableListOf<Interceptor>()

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    override fun isValid(routeProgress: RouteProgressTracker.RouteProgress): Boolean =
        interceptors.toList().fold(validator.isValid(routeProgress)) { isValid, interceptor ->
            interceptor.intercept(routeProgress, isValid)
        }
}
