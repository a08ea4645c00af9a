/*
 * One observer type that receives both the map-ready and map-destroyed callbacks.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface CarMapLifecycleObserver : OnCarMapReadyListener, OnCarMapDestroyedListener
