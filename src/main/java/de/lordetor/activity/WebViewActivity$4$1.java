/*
 * Listener for the OK button of the page-load error dialog raised by WebViewActivity$4. It reaches
 * the activity through that client's activity field and dismisses the dialog without finishing the
 * activity.
 */
package de.lordetor.activity;

import android.view.View;

import de.lordetor.dialog.LordetorAlertDialog;

public class WebViewActivity$4$1 implements View.OnClickListener
{

    public final LordetorAlertDialog dialog;

    public final WebViewActivity$4 webViewClient;

    public WebViewActivity$4$1(final WebViewActivity$4 client, final LordetorAlertDialog blitzeralertdialog)
    {
        webViewClient = client;
        dialog = blitzeralertdialog;
    }

    @Override
    public void onClick(final View v)
    {
        webViewClient.activity.dismissDialog(dialog);
    }
}
