/*
 * Declares one method for injecting dependencies into a BlitzerdeApplication.
 */
package com.ellavio.blitzerde;

public interface BlitzerdeApplication_GeneratedInjector {
    void injectBlitzerdeApplication(BlitzerdeApplication blitzerdeApplication);
}
