/*
 * Declares one method for injecting dependencies into a DeveloperInfoActivity.
 */
package com.ellavio.blitzerde.activity.developer;

public interface DeveloperInfoActivity_GeneratedInjector {
    void injectDeveloperInfoActivity(DeveloperInfoActivity developerInfoActivity);
}
