/*
 * Callback passed to AppKit when an app is opened. On close it runs the default handling, then
 * clears the unfallScoutOrPaceStarted flag that openAppKitActivity set.
 */
package de.lordetor.activity;

import cloud.pace.sdk.appkit.communication.AppCallbackImpl;

import de.lordetor.common.BackgroundInfoHolder;

public class WebViewActivity$1 extends AppCallbackImpl {

    public WebViewActivity$1(final WebViewActivity activity) {
    }

    @Override
    public void onClose() {
        super.onClose();

        BackgroundInfoHolder.getInstance().unfallScoutOrPaceStarted = false;
    }
}
