/*
 * Declares one method for injecting dependencies into a BaseActivity.
 */
package com.ellavio.blitzerde.activity;

public interface BaseActivity_GeneratedInjector {
    void injectBaseActivity(BaseActivity baseActivity);
}
