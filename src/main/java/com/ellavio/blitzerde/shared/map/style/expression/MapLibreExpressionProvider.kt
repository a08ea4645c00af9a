/*
 * Builds a MapLibre filter expression that keeps a feature only when its cellId is not one of the
 * SDK's loaded partition ids and its type is one of the enabled warning names. Both parts are
 * rebuilt from the current partition data and filter settings on each getFilter call, so callers
 * must call it again after either changes.
 */
package com.ellavio.blitzerde.shared.map.style.expression

import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk
import org.maplibre.android.style.expressions.Expression

@Singleton
public class MapLibreExpressionProvider @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val filterProvider: FilterProvider,
) : ExpressionProvider {

    override fun getFilter(): Expression {
        return Expression.all(
            getTrackWarningFilter(),
            getTypeActiveFilter(),
        )
    }

    private fun getTrackWarningFilter(): Expression {
        val availablePartitions = blitzerdeSdk.partitionRepository.data
        val partitionExpression = Expression.any(
            *availablePartitions.map { partition ->
                Expression.eq(
                    Expression.get(ExpressionProvider.CELL_ID),
                    Expression.literal(partition.id),
                )
            }.toTypedArray()
        )
        // Each partition id becomes one equality test on the cellId property, and the negation
        // hides features whose cell matches any of them.
        return Expression.not(partitionExpression)
    }

    private fun getTypeActiveFilter(): Expression {
        return Expression.any(
            *getEnabledWarnings(filterProvider).mapNotNull {
                Expression.eq(
                    Expression.get(ExpressionProvider.TYPE),
                    Expression.literal(it),
                )
            }.toTypedArray(),
        )
    }
}
