/*
 * Dialog preference with two radio buttons for what happens on closing: close with confirmation
 * (stored as 0) or close immediately (stored as 1). onCreateDialogView builds the group and checks
 * the button that matches the stored behaviourAtClosing value. On the positive button, onClick
 * writes the checked button's id back to that key. The button ids are exactly the stored values,
 * so adding a choice needs a new id and a matching check.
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
import de.lordetor.common.OptionsHolder;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

public class BehaviourAtClosingRadioGroup extends DialogPreference {

    /**
     * Created in onCreateDialogView and read in onClick, so onClick depends on the dialog view
     * having been built.
     */
    public RadioGroup rg;

    public BehaviourAtClosingRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BehaviourAtClosingRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recursively makes every TextView leaf multi-line and unellipsized, with 12dp of left
     * padding, and gives all but the summary the large text appearance.
     */
    public void makeMultiline(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                makeMultiline(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSingleLine(false);
            // disable end
            textView.setEllipsize(null);

            textView.setPadding((int) Common.convertDpToPixel(12.0F, getContext()), 0, 0, 0);
            if (view.getId() != android.R.id.summary)
                textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        makeMultiline(view);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.menu_line_states));
    }

    @Override
    public View onCreateDialogView() {
        ScrollView scrollView = new ScrollView(this.getContext());
        int padding = (int) Common.convertDpToPixel(16, this.getContext());
        scrollView.setPadding(padding, padding, padding, padding);
        SharedPreferences prefs = OptionsHolder.getInstance().prefs;
        // Read through OptionsHolder's preferences with a default of 0, so with nothing stored the
        // confirmation choice is selected; any value other than 0 or 1 leaves both buttons
        // unchecked.
        int behaviour = prefs.getInt("behaviourAtClosing", 0);
        rg = new RadioGroup(getContext());
        RadioButton radioButton1 = new RadioButton(getContext());
        radioButton1.setText(getContext().getString(R.string.closeWithConfirmation));
        radioButton1.setId(0);
        if (behaviour == 0)
            radioButton1.setChecked(true);
        rg.addView(radioButton1);

        RadioButton radioButton2 = new RadioButton(getContext());
        radioButton2.setText(getContext().getString(R.string.closeImmediately));
        radioButton2.setId(1);
        if (behaviour == 1)
            radioButton2.setChecked(true);
        rg.addView(radioButton2);

        scrollView.addView(rg);
        return scrollView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(LordetorApplication.getInstance());
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // With no button checked, getCheckedRadioButtonId returns -1 and -1 is stored, so both
            // buttons are unchecked the next time the dialog opens; commit writes synchronously
            // before returning.
            edit.putInt("behaviourAtClosing", rg.getCheckedRadioButtonId());
            edit.commit();
        }
    }
}
