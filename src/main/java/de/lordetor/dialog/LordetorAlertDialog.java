/*
 * Builds a dialog from public fields that callers set before it is first shown. onCreate inflates
 * a fixed layout, finds its views, and applies each field in turn. A null text or a zero colour or
 * icon means the view keeps its layout default or is hidden. The custom view is detached in onStop
 * and re-attached in onStart, so the same dialog can be shown again after it has been dismissed.
 */
package de.lordetor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

/**
 * Custom alert window, which supports a title, text and three buttons
 */
public class LordetorAlertDialog extends AlertDialog {

    /**
     * View references are filled by findViewById in onCreate and stay null until the dialog is
     * first created.
     */
    public ImageView mIcon;
    public TextView mTitle;
    public TextView mMessage;
    public ImageView mHeaderDivider;
    public ScrollView mScrollText;
    public FrameLayout mCustomContainer;
    public Button mPositive;
    public Button mNeutral;
    public Button mNegative;
    public ImageView verticalDividerNeutral;
    public ImageView verticalDivider;
    public View.OnClickListener mNeutralClickListener;
    public View.OnClickListener mPositiveClickListener;
    public View.OnClickListener mNegativeClickListener;
    /**
     * These content fields are read only in onCreate, so changing them after the first show has no
     * effect on the views.
     */
    public String title;
    public String contentText;
    public Spanned contentTextStyleable;
    public String positiveText;
    public String neutralText;
    public String negativeText;
    /**
     * For the icon and the three colours, zero means "keep the layout default", so a colour value
     * of 0 (fully transparent) can never be applied.
     */
    public int iconResource;
    public int backgroundColor;
    public int titleColor;
    public int positiveButtonBackgroundColor;
    public View customView;

    /**
     * A false cancelable overrides cancelableOnTouchOutside, so outside touches cannot cancel the
     * dialog either.
     */
    public boolean cancelable = true;
    public boolean cancelableOnTouchOutside = true;
    public boolean mShowHeaderDivider = true;
    /**
     * Stays 0 with the one-argument constructor, so the immersive flags in onCreate only apply
     * when the fullscreen theme is passed explicitly.
     */
    public int mThemeResId;

    /**
     * Both margins are in dp and become pixels in onCreate; left unset they are 0, which clears
     * any margin the layout gave the icon.
     */
    public float mIconRightMargin;
    public float mIconLeftMargin;

    public LordetorAlertDialog(Context context) {

        super(context);
        // Sets the application language on the context before the layout is inflated, so the
        // inflated strings use that language.
        LordetorApplication.getInstance().setLanguageApplication(context);

    }

    public LordetorAlertDialog(Context context, int themeResId) {

        super(context, themeResId);
        this.mThemeResId = themeResId;
        LordetorApplication.getInstance().setLanguageApplication(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lordetor_alert_dialog);

        // Some ids come from another package's R class, so the inflated layout must contain views
        // with those ids and matching types, or the casts throw ClassCastException.
        mIcon = (ImageView) findViewById(cloud.pace.sdk.R.id.icon);
        mTitle = (TextView) findViewById(R.id.headerText);
        final LinearLayout topPanel = (LinearLayout) findViewById(cloud.pace.sdk.R.id.topPanel);
        mHeaderDivider = (ImageView) findViewById(R.id.headerDivider);
        mMessage = (TextView) findViewById(R.id.messageText);
        mCustomContainer = (FrameLayout) findViewById(cloud.pace.sdk.R.id.content);
        mPositive = (Button) findViewById(R.id.okButton);
        mNeutral = (Button) findViewById(R.id.neutralButton);
        mNegative = (Button) findViewById(R.id.cancelButton);
        mScrollText = (ScrollView) findViewById(cloud.pace.sdk.R.id.scrollView);
        verticalDivider = (ImageView) findViewById(R.id.verticalDivider);
        verticalDividerNeutral = (ImageView) findViewById(R.id.verticalDividerNeutral);

        LinearLayout holder = (LinearLayout) findViewById(cloud.pace.sdk.R.id.parentPanel);

        if(backgroundColor!=0) {
            holder.setBackgroundColor(backgroundColor);
        }

        if(iconResource!=0) {
            mIcon.setImageResource(iconResource);
        }

        ((LinearLayout.LayoutParams)mIcon.getLayoutParams()).setMargins((int) Common.convertDpToPixel(mIconLeftMargin,getContext()),0,(int) Common.convertDpToPixel(mIconRightMargin,getContext()),0);
        mIcon.invalidate();

        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        if(titleColor != 0){
            mTitle.setTextColor(titleColor);
        }

        // When both message fields are set, the styled text wins because it is applied second.
        // When neither is set, the whole scroll area is hidden.
        if (contentText != null) {
            mMessage.setText(contentText);
        } else if (contentTextStyleable == null) {
            mScrollText.setVisibility(View.GONE);
        }

        if (contentTextStyleable != null) {
            mMessage.setText(contentTextStyleable, TextView.BufferType.SPANNABLE);
        } else if(contentText == null) {
            mScrollText.setVisibility(View.GONE);
        }

        if (mShowHeaderDivider) {
            mHeaderDivider.setVisibility(ImageView.VISIBLE);
        } else {
            mHeaderDivider.setVisibility(ImageView.GONE);
        }

        // A custom view hides the message text but not its scroll container, so a set message
        // still leaves an empty scroll area in place.
        if (customView != null) {
            mCustomContainer.removeAllViews();
            mCustomContainer.addView(customView);
            mMessage.setVisibility(View.GONE);
            mCustomContainer.setVisibility(FrameLayout.VISIBLE);
        } else {
            mCustomContainer.setVisibility(FrameLayout.GONE);
        }

        // Each button needs both a text and a listener. These are plain layout buttons, so a click
        // dismisses nothing unless the listener does it.
        if (positiveText != null && mPositiveClickListener != null) {
            mPositive.setText(positiveText);
            mPositive.setOnClickListener(mPositiveClickListener);
        } else {
            mPositive.setVisibility(Button.GONE);
            // The shared divider is hidden when either the positive or the negative button is
            // missing, since it only separates those two.
            verticalDivider.setVisibility(ImageView.GONE);
        }

        // Applied even when the positive button is hidden.
        if (positiveButtonBackgroundColor != 0) {
            mPositive.setBackgroundColor(positiveButtonBackgroundColor);
        }

        if (neutralText != null && mNeutralClickListener != null) {
            mNeutral.setText(neutralText);
            mNeutral.setOnClickListener(mNeutralClickListener);
            // The neutral button and its divider are made visible explicitly, while the positive
            // and negative buttons rely on the layout's default visibility.
            mNeutral.setVisibility(Button.VISIBLE);
            verticalDividerNeutral.setVisibility(ImageView.VISIBLE);
        } else {
            mNeutral.setVisibility(Button.GONE);
            verticalDividerNeutral.setVisibility(ImageView.GONE);
        }

        if (negativeText != null && mNegativeClickListener != null) {
            mNegative.setText(negativeText);
            mNegative.setOnClickListener(mNegativeClickListener);
        } else {
            mNegative.setVisibility(Button.GONE);
            verticalDivider.setVisibility(ImageView.GONE);
        }

        this.setCancelable(cancelable);

        if(!cancelable) {
            this.setCanceledOnTouchOutside(false);
        } else {
            this.setCanceledOnTouchOutside(this.cancelableOnTouchOutside);
        }

        if (getWindow() != null) {

            // Clearing both flags lets the dialog window take focus and show the soft keyboard, so
            // input fields inside a custom view can be typed into.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // With the fullscreen theme the navigation bar is hidden and only comes back briefly
            // after a swipe.
            if(mThemeResId == R.style.Theme_Lordetor_Black_NoTitleBar_Fullscreen) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-adds the custom view detached in onStop, since onCreate does not run again on show().
        if (customView != null && customView.getParent() == null) {
            mCustomContainer.addView(customView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the views clears customView's parent, which is the condition onStart checks
        // before re-adding it.
        mCustomContainer.removeAllViews();
    }

}
