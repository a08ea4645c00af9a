/*
 * A plain Exception subclass that carries only a message.
 */
package com.ellavio.blitzerde.androidauto.core.map

class MapRendererException(message: String) : Exception(message)
