/*
 * Builds a new layer with the given id and source by copying a chosen set of properties from an
 * existing line or symbol layer. For each property, an expression is passed on as the expression;
 * otherwise the literal value is cast to the type its PropertyFactory setter takes. These casts
 * need every copied non-expression property to hold a value of that type, or the copy throws.
 * Properties not listed keep the new layer's defaults. After the properties, the filter and
 * minimum zoom are copied; maximum zoom is not.
 */
package com.ellavio.blitzerde.map.style

import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory.*
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.types.Formatted

/**
 * Creates a copy of a line layer.
 */
internal fun LineLayer.copy(layerId: String, sourceId: String): LineLayer =
    LineLayer(layerId, sourceId)
        .withProperties(
            if (lineCap.isExpression) lineCap(lineCap.expression) else lineCap(lineCap.value as String),
            if (lineJoin.isExpression) lineJoin(lineJoin.expression) else lineJoin(lineJoin.value as String),

            if (lineOpacity.isExpression) lineOpacity(lineOpacity.expression) else lineOpacity(lineOpacity.value as Float),
            if (lineOffset.isExpression) lineOffset(lineOffset.expression) else lineOffset(lineOffset.value as Float),

            if (lineColor.isExpression) lineColor(lineColor.expression) else lineColor(lineColor.value as String),
            if (lineColor.isExpression) lineColor(lineColor.expression) else lineColor(lineColor.value as String),

            if (lineWidth.isExpression) lineWidth(lineWidth.expression) else lineWidth(lineWidth.value as Float),
            if (lineWidth.isExpression) lineWidth(lineWidth.expression) else lineWidth(lineWidth.value as Float)
        )
        .also {
            // A filter is copied only when the source layer has one; a null filter leaves the copy
            // unfiltered.
            this.filter?.also { filter ->
                it.setFilter(filter)
            }
            // Copying minZoom keeps the copy hidden below the same zoom level as the source layer.
            it.minZoom = this.minZoom
        }


/**
 * Creates a copy of a symbol layer.
 */
internal fun SymbolLayer.copy(layerId: String, sourceId: String): SymbolLayer =
    SymbolLayer(layerId, sourceId)
        .withProperties(
            if (iconImage.isExpression) iconImage(iconImage.expression) else iconImage(iconImage.value as String),
            if (iconSize.isExpression) iconSize(iconSize.expression) else iconSize(iconSize.value as Float),
            if (iconAllowOverlap.isExpression)
                iconAllowOverlap(iconAllowOverlap.expression) else iconAllowOverlap(
                iconAllowOverlap.value as Boolean
            ),
            if (iconIgnorePlacement.isExpression)
                iconIgnorePlacement(iconIgnorePlacement.expression) else iconIgnorePlacement(
                iconIgnorePlacement.value as Boolean
            ),
            if (iconOptional.isExpression) iconOptional(iconOptional.expression) else iconOptional(iconOptional.value as Boolean),
            if (iconOffset.isExpression) iconOffset(iconOffset.expression) else iconOffset(iconOffset.value as Array<Float>),
            if (iconAnchor.isExpression) iconAnchor(iconAnchor.expression) else iconAnchor(iconAnchor.value as String),
            if (iconTextFit.isExpression) iconTextFit(iconTextFit.expression) else iconTextFit(iconTextFit.value as String),

            if (textField.isExpression) textField(textField.expression) else textField(textField.value as Formatted),
            if (textColor.isExpression) textColor(textColor.expression) else textColor(textColor.value as String),
            if (textOffset.isExpression) textOffset(textOffset.expression) else textOffset(textOffset.value as Array<Float>),
            if (textRotationAlignment.isExpression)
                textRotationAlignment(textRotationAlignment.expression) else textRotationAlignment(
                textRotationAlignment.value as String
            ),
            if (textSize.isExpression) textSize(textSize.expression) else textSize(textSize.value as Float),
            if (textFont.isExpression) textFont(textFont.expression) else textFont(textFont.value as Array<String>)
        )
        .also {
            // As with line layers, a null filter is skipped and the symbol copy shows all features
            // of its source.
            this.filter?.also { filter ->
                it.setFilter(filter)
            }
            // Only minZoom carries over, so the copy starts showing at the same zoom as the
            // original.
            it.minZoom = this.minZoom
        }
