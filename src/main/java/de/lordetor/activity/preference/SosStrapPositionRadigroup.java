/*
 * Dialog preference that lets the user pick one position for portrait and one for landscape,
 * stored as ints under two shared preference keys. onCreateDialogView builds a scroll view that
 * holds two radio groups separated by a gray line, and it preselects the buttons from
 * SharedPreferenceReader. The groups are kept in fields so that onClick can read them when the
 * positive button is pressed. onBindView restyles the row's text views so they wrap across lines.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.lordetor.plus.R;
import de.lordetor.util.Common;

public class SosStrapPositionRadigroup extends DialogPreference {

	/**
	 * Both fields are set by onCreateDialogView and read in onClick, and they stay null until the
	 * dialog view has been built.
	 */
	public RadioGroup radioGroupPortrait;
	public RadioGroup radioGroupLandscape;

	public SosStrapPositionRadigroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Walks the view tree depth first: each container's children are visited in turn, and each
	 * leaf TextView is made multi-line without ellipsis and given 12dp left padding. Every leaf
	 * except the summary also gets the large text appearance.
	 */
	public void makeMultiline(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				makeMultiline(g.getChildAt(i));
			}
		} else if (v instanceof TextView) {
			((TextView)v).setSingleLine(false);
			((TextView)v).setEllipsize(null);
			((TextView)v).setPadding((int) Common.convertDpToPixel(12, getContext()), 0, 0, 0);
			if (v.getId()!=android.R.id.summary)
				((TextView)v).setTextAppearance(getContext(),android.R.style.TextAppearance_Large);
		}
	}


	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		makeMultiline(view);
		// Applied after makeMultiline to the root row view, replacing its background with the
		// state drawable.
		view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other buttons store nothing, so cancelling keeps the previous positions. If a group has
		// no checked button, getCheckedRadioButtonId returns -1 and that value is written.
		if (which == DialogInterface.BUTTON_POSITIVE){
			// The radio button ids are the stored position values
			int checkedItemPortrait = radioGroupPortrait.getCheckedRadioButtonId();
			int checkedItemLandscape = radioGroupLandscape.getCheckedRadioButtonId();
			SharedPreferenceReader.getInstance().prefs.edit().putInt("sosStrapPositionPortraitPreference", checkedItemPortrait).apply();
			SharedPreferenceReader.getInstance().prefs.edit().putInt("sosStrapPositionLandscapePreference", checkedItemLandscape).apply();
		}
	}

	@Override
	public View onCreateDialogView() {
		// 12dp converted to pixels, used as padding on all four sides of both groups.
		int padding = (int) Common.convertDpToPixel(12, getContext());
		ScrollView scrollView = new ScrollView(getContext());
		LinearLayout mainLL = new LinearLayout(getContext());
		mainLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mainLL.setOrientation(LinearLayout.VERTICAL);

		radioGroupPortrait = new RadioGroup(getContext());
		radioGroupPortrait.setPadding(padding, padding, padding, padding);

		RadioButton radioPortraitRight = new RadioButton(getContext());
		radioPortraitRight.setText(getContext().getString(R.string.portraitModeRight));
		radioPortraitRight.setId(0);
		// Preselection compares against the reader's fallback of 0, so portrait right is checked
		// when nothing is stored yet.
		radioPortraitRight.setChecked(SharedPreferenceReader.getInstance().getSosStrapPositionPortraitPreference()==0);
		radioGroupPortrait.addView(radioPortraitRight);
		RadioButton radioPortraitLeft = new RadioButton(getContext());
		radioPortraitLeft.setText(getContext().getString(R.string.portraitModeLeft));
		radioPortraitLeft.setId(1);
		radioPortraitLeft.setChecked(SharedPreferenceReader.getInstance().getSosStrapPositionPortraitPreference() == 1);
		radioGroupPortrait.addView(radioPortraitLeft);

		View view = new View(getContext());
		// Separator: full width and 1dp high, with 8dp margins above and below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Common.convertDpToPixel(1, getContext()));
		params.setMargins(0, (int) Common.convertDpToPixel(8, getContext()), 0, (int) Common.convertDpToPixel(8, getContext()));
		view.setLayoutParams(params);
		view.setBackgroundColor(getContext().getColor(R.color.gray));


		radioGroupLandscape = new RadioGroup(getContext());
		radioGroupLandscape.setPadding(padding, padding, padding, padding);

		RadioButton radioLandscapeRight = new RadioButton(getContext());
		radioLandscapeRight.setText(getContext().getString(R.string.landscapeModeRight));
		radioLandscapeRight.setId(2);
		// The landscape fallback is 2, so landscape right starts checked when no value is stored.
		radioLandscapeRight.setChecked(SharedPreferenceReader.getInstance().getSosStrapPositionLandscapePreference()==2);
		radioGroupLandscape.addView(radioLandscapeRight);
		RadioButton radioLandscapeLeft = new RadioButton(getContext());
		radioLandscapeLeft.setText(getContext().getString(R.string.landscapeModeLeft));
		radioLandscapeLeft.setId(3);
		radioLandscapeLeft.setChecked(SharedPreferenceReader.getInstance().getSosStrapPositionLandscapePreference() == 3);
		radioGroupLandscape.addView(radioLandscapeLeft);

		mainLL.addView(radioGroupPortrait);
		mainLL.addView(view);
		mainLL.addView(radioGroupLandscape);

		scrollView.addView(mainLL);
		return scrollView;
	}

	public SosStrapPositionRadigroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
