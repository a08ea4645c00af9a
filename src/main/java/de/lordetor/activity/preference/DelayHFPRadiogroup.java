/*
 * Settings entry for picking a delay of 0 to 5 seconds, saved as the integer "hfpDelayMultiply" in
 * the default shared preferences. onCreateDialogView builds one radio button per value and
 * pre-checks the stored one. onClick writes the checked button's id back when the positive button
 * is pressed, so the button id itself is the stored number.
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

import de.lordetor.plus.R;
import de.lordetor.util.Common;

public class DelayHFPRadiogroup extends DialogPreference {

	public RadioGroup rg;
	/**
	 * Obtained in each constructor so that onCreateDialogView and onClick read and write the same
	 * default preferences.
	 */
	public final SharedPreferences prefs;
	
	public DelayHFPRadiogroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public DelayHFPRadiogroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

	}

	public void makeMultiline(View v) {
		if (v instanceof ViewGroup) {
			int cc = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < cc; ++i)
				makeMultiline(((ViewGroup) v).getChildAt(i));
		} else if (v instanceof TextView) {
			((TextView) v).setSingleLine(false);
			((TextView) v).setEllipsize(null);
			((TextView) v).setPadding((int)Common.convertDpToPixel(12, getContext()), 0, 0, 0);
			
			// view sollte nicht die einzig existierende summary sein
			if (v.getId() != android.R.id.summary)
				((TextView) v).setTextAppearance(getContext(),
						android.R.style.TextAppearance_Large);
		}
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		makeMultiline(view);
		view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
	}
	
	@Override
	public View onCreateDialogView() {
		ScrollView sv = new ScrollView(getContext());
		
		int padding = (int) Common.convertDpToPixel(16, getContext());
		sv.setPadding(padding, padding, padding, padding);
		
		
		rg = new RadioGroup(getContext());
		
		// The bound is inclusive, giving six buttons with ids 0 through 5, and each id doubles as
		// the value that gets saved.
		for (int i = 0; i <= 5; i++) {
			RadioButton rb = new RadioButton(getContext());
			rb.setText(i + " " + getContext().getResources().getString(R.string.secondsShort));
			rb.setId(i);
			
			// An unset preference counts as 2, so the first time the dialog opens the "2" button
			// is preselected. A stored value outside 0 to 5 leaves no button checked.
			if (prefs.getInt("hfpDelayMultiply", 2) == i) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			
			rg.addView(rb);
		}
		


		sv.addView(rg);


		return sv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SharedPreferences.Editor edit = prefs.edit();
			// The id is saved directly, so with nothing checked the stored value would be -1.
			// commit writes synchronously before onClick returns.
			edit.putInt("hfpDelayMultiply", rg.getCheckedRadioButtonId());
			edit.commit();
		}
	}
}
