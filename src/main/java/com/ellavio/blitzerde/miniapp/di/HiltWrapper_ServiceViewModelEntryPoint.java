/*
 * Extends ServiceViewModelEntryPoint and adds no methods, so it exposes only what that interface
 * declares.
 */
package com.ellavio.blitzerde.miniapp.di;

public interface HiltWrapper_ServiceViewModelEntryPoint extends ServiceViewModelEntryPoint {
}
