/*
 * Listener for the OK button of the error dialog shown when initViews has no URL to load. A click
 * dismisses the dialog and then finishes the activity, since there is nothing to display.
 */
package de.lordetor.activity;

import android.view.View;

import de.lordetor.dialog.LordetorAlertDialog;

public class WebViewActivity$5 implements View.OnClickListener
{

    public final LordetorAlertDialog dialog;

    public final WebViewActivity activity;

    public WebViewActivity$5(final WebViewActivity webViewActivityThis, final LordetorAlertDialog blitzeralertdialog)
    {
        activity = webViewActivityThis;
        dialog = blitzeralertdialog;
    }

    @Override
    public void onClick(final View v)
    {
        activity.dismissDialog(dialog);
        activity.finish();
    }
}
