/*
 * Extension functions that build a new Mapbox line or symbol layer under a given layer id and
 * source id, carrying over a fixed set of properties, the filter and the minimum zoom from an
 * existing layer. Each copied property keeps its data-driven expression when the source layer
 * holds one. Otherwise its literal value is cast to the type the matching PropertyFactory setter
 * takes and passed through. Copying lets the same look be applied to a different source without
 * rebuilding the style by hand.
 */
package net.ixdavel.blitzerde.map.style

import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOptional
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconTextFit
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textFont
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textRotationAlignment
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.types.Formatted

/**
 * Every listed property of the receiver must hold either an expression or a non-null value of the
 * cast type, or the cast throws before any layer is returned.
 */
fun LineLayer.copy(layerId: String, sourceId: String): LineLayer {
    // Each argument picks, per property, the expression overload when isExpression is true and the
    // literal overload otherwise, so a zoom- or feature-based value stays dynamic in the copy.
    val lineLayer = LineLayer(layerId, sourceId).withProperties(
            if (this.lineCap.isExpression) lineCap(this.lineCap.expression)
            else lineCap(this.lineCap.value as String),
            if (this.lineJoin.isExpression) lineJoin(this.lineJoin.expression)
            else lineJoin(this.lineJoin.value as String),
            if (this.lineOpacity.isExpression) lineOpacity(this.lineOpacity.expression)
            else lineOpacity(this.lineOpacity.value as Float),
            if (this.lineOffset.isExpression) lineOffset(this.lineOffset.expression)
            else lineOffset(this.lineOffset.value as Float),
            if (this.lineColor.isExpression) lineColor(this.lineColor.expression)
            else lineColor(this.lineColor.value as String),
            if (this.lineColor.isExpression) lineColor(this.lineColor.expression)
            else lineColor(this.lineColor.value as String),
            if (this.lineWidth.isExpression) lineWidth(this.lineWidth.expression)
            else lineWidth(this.lineWidth.value as Float),
            if (this.lineWidth.isExpression) lineWidth(this.lineWidth.expression)
            else lineWidth(this.lineWidth.value as Float)
    )
    // The filter is read into a local first so Kotlin can smart-cast it to non-null for the
    // assignment below.
    val filter = this.filter
    if (filter != null) {
        // Assigned only when present, so a receiver without a filter yields a copy that shows
        // every feature of the new source.
        lineLayer.filter = filter
    }
    // The copy takes the receiver's minimum zoom, so it appears at the same zoom levels as the
    // original.
    lineLayer.minZoom = minZoom
    return lineLayer
}

/**
 * Works like the line layer copy, but over icon and text properties, so the receiver must meet the
 * same rule of expression or non-null literal for each of them.
 */
fun SymbolLayer.copy(layerId: String, sourceId: String): SymbolLayer {
    // Offsets are cast to Array<Float>, the font stack to Array<String> and the text field to
    // Formatted, matching the parameter types of the literal setters.
    val symbolLayer = SymbolLayer(layerId, sourceId).withProperties(
            if (this.iconImage.isExpression) iconImage(this.iconImage.expression)
            else iconImage(this.iconImage.value as String),
            if (this.iconSize.isExpression) iconSize(this.iconSize.expression)
            else iconSize(this.iconSize.value as Float),
            if (this.iconAllowOverlap.isExpression) iconAllowOverlap(this.iconAllowOverlap.expression)
            else iconAllowOverlap(this.iconAllowOverlap.value as Boolean),
            if (this.iconIgnorePlacement.isExpression) iconIgnorePlacement(this.iconIgnorePlacement.expression)
            else iconIgnorePlacement(this.iconIgnorePlacement.value as Boolean),
            if (this.iconOptional.isExpression) iconOptional(this.iconOptional.expression)
            else iconOptional(this.iconOptional.value as Boolean),
            if (this.iconOffset.isExpression) iconOffset(this.iconOffset.expression)
            else iconOffset(this.iconOffset.value as Array<Float>),
            if (this.iconAnchor.isExpression) iconAnchor(this.iconAnchor.expression)
            else iconAnchor(this.iconAnchor.value as String),
            if (this.iconTextFit.isExpression) iconTextFit(this.iconTextFit.expression)
            else iconTextFit(this.iconTextFit.value as String),
            if (this.textField.isExpression) textField(this.textField.expression)
            else textField(this.textField.value as Formatted),
            if (this.textColor.isExpression) textColor(this.textColor.expression)
            else textColor(this.textColor.value as String),
            if (this.textOffset.isExpression) textOffset(this.textOffset.expression)
            else textOffset(this.textOffset.value as Array<Float>),
            if (this.textRotationAlignment.isExpression) textRotationAlignment(this.textRotationAlignment.expression)
            else textRotationAlignment(this.textRotationAlignment.value as String),
            if (this.textSize.isExpression) textSize(this.textSize.expression)
            else textSize(this.textSize.value as Float),
            if (this.textFont.isExpression) textFont(this.textFont.expression)
            else textFont(this.textFont.value as Array<String>)
    )
    // The same local-copy pattern as the line layer copy lets the nullable filter be smart-cast.
    val filter = this.filter
    if (filter != null) {
        symbolLayer.filter = filter
    }
    // The symbol copy keeps the receiver's minimum zoom as well.
    symbolLayer.minZoom = minZoom
    return symbolLayer
}
