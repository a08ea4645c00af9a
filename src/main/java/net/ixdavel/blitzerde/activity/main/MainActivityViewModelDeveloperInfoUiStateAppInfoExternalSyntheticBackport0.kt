/*
 * Declares an empty class with no members, state or behaviour.
 */
package net.ixdavel.blitzerde.activity.main

class MainActivityViewModelDeveloperInfoUiStateAppInfoExternalSyntheticBackport0
