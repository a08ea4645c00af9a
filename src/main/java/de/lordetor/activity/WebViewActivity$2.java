/*
 * Listener for the OK button of the no-internet dialog built in openAppKitActivity. A click
 * dismisses that dialog through the activity and leaves the activity open.
 */
package de.lordetor.activity;

import android.view.View;

import de.lordetor.dialog.LordetorAlertDialog;

public class WebViewActivity$2 implements View.OnClickListener
{

    public final WebViewActivity activity;

    public final LordetorAlertDialog dialog;

    public WebViewActivity$2(final WebViewActivity webViewActivity, final LordetorAlertDialog blitzeralertdialog)
    {
        activity = webViewActivity;
        dialog = blitzeralertdialog;
    }

    @Override
    public void onClick(final View v)
    {
        activity.dismissDialog(dialog);
    }
}
