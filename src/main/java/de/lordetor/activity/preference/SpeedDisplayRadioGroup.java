/*
 * Shows a dialog preference for the speed unit with two radio buttons, km/h with id 0 and mph with
 * id 1, checking the one that matches OptionsHolder's current value. On the positive button the
 * checked id is written as the int "speedDisplay" and every registered observer is told the unit
 * changed. The observer set is static, so it is shared by all instances and outlives any single
 * dialog.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import java.util.HashSet;
import java.util.Set;

public class SpeedDisplayRadioGroup extends DialogPreference {

	public RadioGroup rg;

	/**
	 * Listeners register here directly; the set is not synchronized and duplicate registrations of
	 * the same object are kept once.
	 */
	public static Set<ISpeedDisplayRadioGroupObserver> observers = new HashSet<ISpeedDisplayRadioGroupObserver>();

	public SpeedDisplayRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeedDisplayRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Recursively lets each TextView in the row wrap with no ellipsis and a 12 dp left indent,
	 * using the large style except for the summary.
	 */
	public void makeMultiline(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewgroup = (ViewGroup) view;
			for (int i = 0; i < viewgroup.getChildCount(); i++) {
				makeMultiline(viewgroup.getChildAt(i));
			}
		}
		else if (view instanceof TextView) {
			TextView textview = (TextView)view;
			textview.setSingleLine(false);
			textview.setEllipsize(null);
			textview.setPadding(
					(int)Common.convertDpToPixel(12, getContext()),
					0, 0, 0);

			if (view.getId()!= android.R.id.summary){
				textview.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
			}
		}
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		makeMultiline(view);
		view.setBackgroundDrawable( getContext().getResources().
				getDrawable( R.drawable.menu_line_states ) );
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(LordetorApplication.getInstance());
			Editor editor = prefs.edit();
			// The radio ids double as stored values, 0 for km/h and 1 for mph; if no button is
			// checked RadioGroup reports -1 and that is what is written.
			editor.putInt("speedDisplay", rg.getCheckedRadioButtonId());
			// Committed before the loop so observers that read the preference see the new unit.
			editor.commit();

			for (ISpeedDisplayRadioGroupObserver observer : observers ) {
				observer.unitOfSpeedChanged();
			}
		}
	}

	@Override
	public View onCreateDialogView() {
		ScrollView sv = new ScrollView(getContext());
		int padding = (int) Common.convertDpToPixel(16, getContext());
		sv.setPadding(padding, padding, padding, padding);

		// Any stored value other than 0 or 1 leaves both buttons unchecked.
		final int speedDisplay = OptionsHolder.getInstance().getSpeedDisplay();
		rg = new RadioGroup(getContext());
		RadioButton kmhRB = new RadioButton(getContext());
		kmhRB.setText(getContext().getString(R.string.speedKMH));
		kmhRB.setId(0);
		if (speedDisplay == 0) {
			kmhRB.setChecked(true);
		}
		rg.addView(kmhRB);
		RadioButton mphRB = new RadioButton(getContext());
		mphRB.setText(getContext().getString(R.string.speedMPH));
		mphRB.setId(1);
		if (speedDisplay == 1) {
			mphRB.setChecked(true);
		}
		rg.addView(mphRB);

		sv.addView(rg);
		return sv;
	}

	// Notified when the unit of speed has been changed.
	public interface ISpeedDisplayRadioGroupObserver {
		public void unitOfSpeedChanged();
	}

}
