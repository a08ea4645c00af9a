/*
 * Builds the Mapbox filter for warning features: a feature passes only if its cellId matches none
 * of the partition ids in the SDK's partition repository and its type equals one of the values
 * from getEnabledWarnings. Both lists are read on every getFilter call, so the expression reflects
 * the state at that moment and must be rebuilt after it changes.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression

import com.ellavio.blitzerde.shared.map.style.expression.ExpressionProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.mapbox.maps.extension.style.expressions.generated.Expression

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk

@Singleton
class MapboxExpressionProvider @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val filterProvider: FilterProvider
) : ExpressionProvider {
    override fun getFilter(): Expression {
        return Expression.all(
            getTrackWarningFilter(),
            getTypeActiveFilter()
        )
    }

    private fun getTrackWarningFilter(): Expression {
        // One equality test per partition; partitions 7 and 9 give not(any(cellId==7, cellId==9)).
        // With no partitions, any() is false, so nothing is excluded.
        val exclude = blitzerdeSdk.partitionRepository.data.map { partition ->
            Expression.eq(
                Expression.get("cellId"),
                Expression.literal(partition.id)
            )
        }.toTypedArray()
        return Expression.not(Expression.any(*exclude))
    }

    private fun getTypeActiveFilter(): Expression {
        // With no enabled types, any() of nothing is false, so the filter matches no feature.
        return Expression.any(
            *getEnabledWarnings(filterProvider)
                .map {
                    Expression.eq(
                        Expression.get("type"),
                        Expression.literal(it)
                    )
                }
                .toTypedArray()
        )
    }
}
