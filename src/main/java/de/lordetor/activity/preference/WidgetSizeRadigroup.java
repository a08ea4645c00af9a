/*
 * Shows a dialog setting that lets the user pick one widget size from a radio list and stores the
 * chosen size's code in the default shared preferences under "widgetSize". The entries come from
 * WidgetSizeHolder: onCreateDialogView builds one radio button per entry and pre-checks the stored
 * setting, and onClick maps the checked button id back to an entry when the dialog is confirmed.
 * Because onClick reads the rg field, the dialog view must have been created before a click
 * arrives. The row is enabled only while the "panelForBackgroundModus" preference is true, and
 * onBindView restyles its texts.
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
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.WidgetSize;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

/**
 * Holds the radio group created by onCreateDialogView so that onClick can read the checked button
 * after the dialog closes.
 */
public class WidgetSizeRadigroup extends DialogPreference {

    public RadioGroup rg;

    public WidgetSizeRadigroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the panel mode is not supported, the summary is replaced by a not-available text at
        // construction time, before any view is built.
        if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus())
            setSummary(context.getString(R.string.panelOnlyForWarningsSummaryNotAvailable));
    }

    public WidgetSizeRadigroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus())
            setSummary(context.getString(R.string.panelOnlyForWarningsSummaryNotAvailable));
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext());
        // The enabled state is recomputed each time the row view is created, so a change to the
        // panel preference shows up the next time the list is rendered.
        boolean isPanel = sp.getBoolean("panelForBackgroundModus", false);

        // ist dieser Punkt nur verfügbar wenn das instant warning panel an ist
        if (isPanel) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }

        return view;
    }

    @Override
    public View onCreateDialogView() {
        ScrollView scrollView = new ScrollView(getContext());
        // 16 dp is converted to pixels for the current screen density and applied to all four
        // sides of the scroll container.
        int pixel = (int) Common.convertDpToPixel(16, getContext());
        scrollView.setPadding(pixel, pixel, pixel, pixel);

        // Create a RadioGroup with one RadioButton per widget size
        rg = new RadioGroup(getContext());

        String currentSetting = WidgetSizeHolder.getInstance().getSelectedWidgetSize();

        for (WidgetSize currentEntry : WidgetSizeHolder.getInstance().allWidgetSizes) {
            RadioButton currentRadiobutton = new RadioButton(getContext());
            currentRadiobutton.setText(currentEntry.name);
            // Each button takes the entry's id, which is the only link onClick uses to find the
            // entry again.
            currentRadiobutton.setId(currentEntry.id);

            // The comparison ignores case, so a stored "medium" still checks the entry whose code
            // is "MEDIUM"; if no code matches, no button starts checked.
            if (currentSetting.equalsIgnoreCase(currentEntry.code)) {
                currentRadiobutton.setChecked(true);
            } else {
                currentRadiobutton.setChecked(false);
            }

            rg.addView(currentRadiobutton);
        }

        scrollView.addView(rg);

        return scrollView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).edit();

            WidgetSizeHolder widgetSizeHolder = WidgetSizeHolder.getInstance();
            // If no button is checked, this returns -1 and no entry matches unless one has that
            // id.
            int id = rg.getCheckedRadioButtonId();

            // Fetch newly selected size from radio group
            WidgetSize newSelectedWidgetSize = null;
            for (WidgetSize currentEntry : widgetSizeHolder.allWidgetSizes) {
                if (currentEntry.id == id) {
                    newSelectedWidgetSize = currentEntry;
                    break;
                }
            }

            // When no entry matched, newSelectedWidgetSize is null, reading its code throws, and
            // "MEDIUM" is stored instead.
            try {
                editor.putString("widgetSize", newSelectedWidgetSize.code);
            } catch (NullPointerException e) {
                editor.putString("widgetSize", "MEDIUM");
            }

            // commit writes synchronously, so the new size is saved before the dialog callback
            // returns.
            editor.commit();
        }

    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        makeMultiline(view);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
    }

    /**
     * Walks the view tree depth-first and changes only leaf TextViews; group views are just
     * descended into.
     */
    public void makeMultiline(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                makeMultiline(vg.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;

            // make the texts multiline
            tv.setSingleLine(false);
            tv.setEllipsize(null);

            // Only a 12 dp left padding is set, and the other three sides are reset to zero.
            tv.setPadding((int) Common.convertDpToPixel(12, getContext()), 0, 0, 0);

            // set the titles in a larger textsize
            if (view.getId() != android.R.id.summary) {
                tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
            }
        }
    }

}
