/*
 * Dialog preference that chooses when black mode is shown: always (id 0), only if there is no
 * warning (id 1) or off (id 2). The state lives in three boolean preferences handled by
 * SharedPreferenceReader, and onCreateDialogView checks each button from one of them. On the
 * positive button, onClick sets the chosen flag to true and the other two to false, so exactly one
 * is set after each save.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.lordetor.plus.R;
import de.lordetor.util.Common;

public class BlackModeDialogPreference extends DialogPreference {

    /**
     * Built in onCreateDialogView and read in onClick.
     */
    public RadioGroup radioGroup;

    public BlackModeDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlackModeDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recursively makes every TextView leaf multi-line and unellipsized, with 12dp of left
     * padding, and gives all but the summary the large text appearance; onBindView applies it to
     * the preference row.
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
        // 16dp is converted to pixels for the current screen density and used on all four sides.
        int padding = (int) Common.convertDpToPixel(16, this.getContext());
        scrollView.setPadding(padding, padding, padding, padding);
        radioGroup = new RadioGroup(getContext());

        RadioButton radioButton1 = new RadioButton(getContext());
        radioButton1.setText(getContext().getString(R.string.always));
        radioButton1.setId(0);
        // Each button is checked before it is added; if more than one flag is true, RadioGroup
        // keeps only the last checked button added.
        radioButton1.setChecked(SharedPreferenceReader.getInstance()
                .isBlackModeShowAlwaysPreference());
        radioGroup.addView(radioButton1);

        RadioButton radioButton2 = new RadioButton(getContext());
        radioButton2.setText(getContext().getString(R.string.onlyIfNoWarning));
        radioButton2.setId(1);
        radioButton2.setChecked(SharedPreferenceReader.getInstance()
                .isBlackModeShowOnlyIfNoWarningPreference());
        radioGroup.addView(radioButton2);

        RadioButton radioButton3 = new RadioButton(getContext());
        radioButton3.setText(getContext().getString(R.string.off));
        radioButton3.setId(2);
        SharedPreferences prefs = SharedPreferenceReader.getInstance().prefs;
        // Without a stored blackModeDoNotShowPreference, off is derived from the blackMode flag:
        // blackMode unset (false) gives true, so off is checked, while blackMode true gives false.
        radioButton3.setChecked(prefs.getBoolean("blackModeDoNotShowPreference",
                !prefs.getBoolean("blackMode", false)));
        radioGroup.addView(radioButton3);

        scrollView.addView(radioGroup);
        return scrollView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Ids 0, 1 and 2 match the buttons created above; with nothing checked the id is -1,
            // no case matches and no preference is changed.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case 0:
                    // All three setters are called in every case, so a flag set by an earlier
                    // choice is cleared.
                    SharedPreferenceReader.getInstance().setBlackModeShowAlwaysPreference(true);
                    SharedPreferenceReader.getInstance()
                            .setBlackModeShowOnlyIfNoWarningPreference(false);
                    SharedPreferenceReader.getInstance().setBlackModeDoNotShowPreference(false);
                    break;
                case 1:
                    SharedPreferenceReader.getInstance().setBlackModeShowAlwaysPreference(false);
                    SharedPreferenceReader.getInstance()
                            .setBlackModeShowOnlyIfNoWarningPreference(true);
                    SharedPreferenceReader.getInstance().setBlackModeDoNotShowPreference(false);
                    break;
                case 2:
                    SharedPreferenceReader.getInstance().setBlackModeShowAlwaysPreference(false);
                    SharedPreferenceReader.getInstance()
                            .setBlackModeShowOnlyIfNoWarningPreference(false);
                    SharedPreferenceReader.getInstance().setBlackModeDoNotShowPreference(true);
                    break;
            }
        }
    }
}
