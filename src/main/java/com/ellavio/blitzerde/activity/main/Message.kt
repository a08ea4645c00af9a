/*
 * A closed set of one-off messages, now holding one payload-free case.
 */
package com.ellavio.blitzerde.activity.main

sealed class Message {

    data object ReportingInitiated : Message()
}
