/*
 * Empty final class with no fields or methods, so it carries no behavior and cannot be subclassed.
 */
package net.ixdavel.blitzerde;

public final class BlitzerdeApplication_ComponentTreeDeps {
}
