/*
 * Maps a string key to a car Item; the result may be null.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.model.Item

interface ItemProvider {
    fun getItem(key: String): Item?
}
