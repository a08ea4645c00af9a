/*
 * String keys naming the location providers in a provider map.
 */
@file:JvmName("MultiSourceLocationProviderKt")

package com.ellavio.blitzerde.shared.location.provider

const val GPS = "gps"

const val CAR = "car"

const val FUSED = "fused"

const val COMBINED = "combined"

const val SIMULATOR = "simulator"
