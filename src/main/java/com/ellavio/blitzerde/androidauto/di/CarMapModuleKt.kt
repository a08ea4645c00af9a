/*
 * Declares a private file-level flag enabling MapLibre, set to true.
 */
@file:JvmName("CarMapModuleKt")

package com.ellavio.blitzerde.androidauto.di

private const val USE_MAP_LIBRE = true
