// Stands in for com.mapbox.maps.extension.style.expressions.generated.Expression of the Mapbox Maps
// SDK v11 (not served); only the members the app calls (the car map's MapboxExpressionProvider).
// An expression is its operator with its arguments, written as Mapbox style JSON.
package com.mapbox.maps.extension.style.expressions.generated

class Expression private constructor(private val operator: String?, private val arguments: List<Any>) {

    /** The expression as style JSON, for example ["==",["get","type"],"Accident"]. */
    fun toJson(): String = if (operator == null) {
        arguments.single().let { if (it is String) "\"$it\"" else it.toString() }
    } else {
        (listOf("\"$operator\"") + arguments.map { if (it is Expression) it.toJson() else it.toString() })
            .joinToString(",", "[", "]")
    }

    override fun toString(): String = toJson()

    companion object {
        fun all(vararg expressions: Expression) = Expression("all", expressions.toList())
        fun any(vararg expressions: Expression) = Expression("any", expressions.toList())
        fun not(expression: Expression) = Expression("!", listOf(expression))
        fun eq(left: Expression, right: Expression) = Expression("==", listOf(left, right))
        fun get(key: String) = Expression("get", listOf(literal(key)))
        fun literal(value: String) = Expression(null, listOf(value))
        fun literal(value: Long) = Expression(null, listOf(value))
    }
}
