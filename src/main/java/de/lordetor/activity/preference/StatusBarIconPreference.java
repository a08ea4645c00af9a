/*
 * Shows a dialog with two radio choices for whether the status bar icon is visible, backed by the
 * boolean "statusBarIconVisible" in the default shared preferences, which counts as true when
 * unset. onCreateDialogView builds the choices from the stored value, onClick saves the confirmed
 * choice and refreshes the notification, and onBindView with makeMultiline restyles the text of
 * the preference row.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.notification.GPSNotificationHelper;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

public class StatusBarIconPreference extends DialogPreference {
    /**
     * Created in onCreateDialogView and read in onClick, so the dialog view must exist before a
     * button click is handled.
     */
    private RadioGroup radioGroup;

    public StatusBarIconPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public StatusBarIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    protected View onCreateDialogView() {
        final ScrollView sv = new ScrollView(getContext());
        int padding = (int) Common.convertDpToPixel(16, getContext());
        sv.setPadding(padding, padding, padding, padding);
        SharedPreferences dataHolder = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());

        radioGroup = new RadioGroup(getContext());

        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setText(getContext().getString(R.string.statusBarIconVisible));
        // The view ids carry the value: 1 means visible and 0 means hidden, and onClick tests the
        // checked id against 0.
        radioButton.setId(1);
        if (dataHolder.getBoolean("statusBarIconVisible", true)) {
            radioButton.setChecked(true);
        }
        radioGroup.addView(radioButton);

        radioButton = new RadioButton(getContext());
        radioButton.setText(getContext().getString(R.string.statusBarIconInVisible));
        radioButton.setId(0);
        // Exactly one button starts checked, because both tests read the same key with the same
        // default of true.
        if (!dataHolder.getBoolean("statusBarIconVisible", true)) {
            radioButton.setChecked(true);
        }
        radioGroup.addView(radioButton);

        sv.addView(radioGroup);
        return sv;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
            SharedPreferences.Editor edit = prefs.edit();
            // Any id other than 0 counts as visible. That covers id 1, and also -1, which
            // RadioGroup returns when nothing is checked; both store true.
            boolean visible = radioGroup.getCheckedRadioButtonId() != 0;
            edit.putBoolean("statusBarIconVisible", visible);
            edit.apply();

            // The visible case updates only through the service binder and is skipped while the
            // binder is null; the hidden case goes through GPSNotificationHelper.
            if (visible) {
                if (LordetorApplication.mGPSNotificationServiceBinder != null) {
                    LordetorApplication.mGPSNotificationServiceBinder.updateNotification(true);
                }
            } else {
                GPSNotificationHelper.getInstance().updateNotification(true);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        makeMultiline(view);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
    }

    /**
     * Walks the view tree depth first. Groups recurse into each child; text views lose single line
     * mode and ellipsizing and get left padding, and every text view except the summary gets the
     * large text appearance.
     */
    protected void makeMultiline(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                makeMultiline(viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setSingleLine(false);
            tv.setEllipsize(null);
            tv.setPadding((int) Common.convertDpToPixel(12, getContext()), 0, 0, 0);
            if (view.getId() != android.R.id.summary) {
                tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
            }
        }
    }
}
