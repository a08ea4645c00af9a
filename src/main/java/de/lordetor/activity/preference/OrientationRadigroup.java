/*
 * Dialog preference that lets the user pick a screen orientation from the Orientation list held in
 * PlaySoundsHolder.getInstance$1().lastPlayed1000mLordetor. onCreateDialogView builds one radio
 * button per entry and remembers which one was checked. onClick maps the checked button back to
 * its Orientation by id, stores that entry's code under orientationCode, and shows a hint when the
 * choice changed. The rg field must therefore be set by onCreateDialogView before onClick runs.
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
import de.lordetor.common.Orientation;
import de.lordetor.common.PlaySoundsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.util.List;

/**
 * Class to present the radiogroup to change the orientation of the App
 *
 */
public class OrientationRadigroup extends DialogPreference {

    /**
     * the layout elements
     */
    public RadioGroup rg;

    /**
     * the ID of the orientation checked when the dialog was built
     */
    public int defaultId;

    /**
     * Constructor
     *
     * @param context - {@link Context}
     * @param attrs   - {@link AttributeSet}
     * @param defStyle - <code>int</code>
     */
    public OrientationRadigroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When orientation change is unsupported, the summary is replaced with the
        // not-in-free-version text; Options also disables this entry in that case.
        if (!PlaySoundsHolder.getInstance$1().isSupportsOrientationChange()) {
            setSummary(context.getString(R.string.screenOrientationSummaryNotInFreeVersion));
        }
    }

    /**
     * Constructor
     *
     * @param context - {@link Context}
     * @param attrs   - {@link AttributeSet}
     */
    public OrientationRadigroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!PlaySoundsHolder.getInstance$1().isSupportsOrientationChange()) {
            setSummary(context.getString(R.string.screenOrientationSummaryNotInFreeVersion));
        }
    }

    /**
     * recursively allow text to be multi-line
     *
     * @param instance - {@link View}
     */
    public void makeMultiline(View instance) {
        // The whole view tree is walked, but only leaf TextViews are changed, so the title and
        // summary can wrap instead of being cut off with an ellipsis.
        if (instance instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) instance;
            for (int i = 0; i < vg.getChildCount(); i++) {
                makeMultiline(vg.getChildAt(i));
            }
        } else if (instance instanceof TextView) {
            TextView tv = (TextView) instance;
            // assuming we only call this when we want multi-line text-views
            tv.setSingleLine(false);
            tv.setEllipsize(null);
            tv.setPadding((int) Common.convertDpToPixel(12, getContext()), 0, 0, 0);
            // The summary keeps its own style; every other text view, such as the title, gets the
            // large text appearance.
            if (instance.getId() != android.R.id.summary) {
                tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
            }
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        makeMultiline(view);

        // The menu line state drawable is applied as the row background after the default binding
        // and the text changes.
        view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Only the positive button saves; cancelling leaves the stored code unchanged.
        if (arg1 == DialogInterface.BUTTON_POSITIVE) {
            SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance()).edit();

            final PlaySoundsHolder instance = PlaySoundsHolder.getInstance$1();
            int id = rg.getCheckedRadioButtonId();
            Orientation currentOrientation = null;

            // Radio button ids equal Orientation ids, so this match recovers the chosen entry.
            // With nothing checked, the id is -1, and no entry matches unless one has that id.
            for (Orientation orientation : (List<Orientation>) instance.lastPlayed1000mLordetor) {
                if (orientation.id == id) {
                    currentOrientation = orientation;
                    break;
                }
            }

            // set the Orientation of the application
            try {
                // When nothing matched, currentOrientation is still null, so dereferencing it
                // throws and the catch stores FREE instead.
                p.putString("orientationCode", currentOrientation.code);
            } catch (NullPointerException e) {
                p.putString("orientationCode", "FREE");
            }

            // commit writes synchronously, so the value is stored before the hint appears.
            p.commit();

            // show a hint after the orientation was changed
            if (defaultId != rg.getCheckedRadioButtonId()) {
                final LordetorAlertDialog dialog = new LordetorAlertDialog(getContext());
                dialog.cancelable = false;
                dialog.title = LordetorApplication.getInstance().getString(R.string.hint);
                dialog.contentText = LordetorApplication.getInstance().getString(R.string.orientationHintAfterChange);
                dialog.positiveText = LordetorApplication.getInstance().getString(R.string.okayText);
                dialog.mPositiveClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        }
    }

    @Override
    public View onCreateDialogView() {
        // The radio list sits in a ScrollView with 16dp padding on all sides so long lists stay
        // reachable.
        ScrollView sv = new ScrollView(getContext());
        int paddingApiFive = (int) Common.convertDpToPixel(16, this.getContext());
        sv.setPadding(paddingApiFive, paddingApiFive, paddingApiFive, paddingApiFive);

        // A new RadioGroup replaces rg each time the dialog opens, and onClick reads the one from
        // the latest build.
        rg = new RadioGroup(this.getContext());

        // get the stored value
        String checkedCode = PlaySoundsHolder.getInstance$1().getSelectedOrientationMode();

        // build and check the button
        for (Orientation orientation : (List<Orientation>) PlaySoundsHolder.getInstance$1().lastPlayed1000mLordetor) {

            RadioButton rb = new RadioButton(this.getContext());
            rb.setText(orientation.name);
            // Using the Orientation id as the view id is what lets onClick map the checked button
            // back to its entry.
            rb.setId(orientation.id);

            // The stored code is matched case-insensitively. If no entry matches, nothing is
            // checked and defaultId keeps its previous value, which is 0 on the first build.
            if (checkedCode.equalsIgnoreCase(orientation.code)) {
                rb.setChecked(true);
                defaultId = orientation.id;
            } else {
                rb.setChecked(false);
            }

            rg.addView(rb);
        }

        sv.addView(rg);
        return sv;
    }
}
