/*
 * A single-method interface whose implementations supply a drawer greeting, which may be null.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation.greeting

fun interface DrawerGreetingProvider {
    fun getGreeting(): String?
}
