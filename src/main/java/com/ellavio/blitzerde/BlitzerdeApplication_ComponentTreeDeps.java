/*
 * Declares no fields or methods; the class name is all it carries.
 */
package com.ellavio.blitzerde;

public final class BlitzerdeApplication_ComponentTreeDeps {
}
