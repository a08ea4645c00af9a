/*
 * Joins ServiceViewModelEntryPoint to the Hilt component so its accessors can be reached through
 * an entry point.
 */
package net.ixdavel.blitzerde.miniapp.di;

public interface HiltWrapper_ServiceViewModelEntryPoint extends ServiceViewModelEntryPoint {
}
