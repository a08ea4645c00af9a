package net.ixdavel.multiplatform.navigation.network

/**
 * Exception signalling that no internet connection is available
 */
class MissingInternetConnectionException(exception: Exception? = null) :
    Exception("No internet connection", exception)
