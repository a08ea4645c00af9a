/*
 * Loads an Android drawable resource as a bitmap and hands it to the bitmap overload of addImage
 * from MapDataDelegate, leaving the rest of that interface to subclasses.
 */
package com.ellavio.blitzerde.androidauto.core.map.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.shared.map.data.MapDataDelegate
import com.ellavio.blitzerde.shared.utils.ResourceUtils

abstract class CarMapDataDelegate(
    val carMap: CarMap
) : MapDataDelegate {

    fun addImage(imageId: String, resourceId: Int) {
        carMap.carContext?.applicationContext?.let { context ->
            val bitmap = ResourceUtils.getBitmap(context, resourceId)
            // If there is no application context or the resource yields no bitmap, nothing is
            // registered and no error is raised.
            if (bitmap != null) {
                addImage(imageId, bitmap)
            }
        }
    }
}
