/*
 * Builds and handles a dialog preference where the user picks the audio output (one radio button
 * per TypeOfSpeaker) and can turn all sounds off with a checkbox. onCreateDialogView builds the
 * views into baseLL and rg, and onClick reads them back when the positive button is pressed. Each
 * radio button's id is the ordinal of its speaker type, and TypeOfSpeaker.fromOrdinal turns the
 * checked id back into the type. A red warning line is added under the group when a Bluetooth type
 * is chosen and AudioManagerPreparer reports Bluetooth is not enabled with bonded devices.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.AudioManagerPreparer;
import de.lordetor.common.PlaySoundsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.util.EnumSet;
import java.util.Set;

public class SoundPreference extends DialogPreference {

	/**
	 * Vertical root of the dialog content, kept as a field so checkForBluetoothConnection can
	 * later add or remove the warning line in it.
	 */
	public LinearLayout baseLL;

	public RadioGroup rg;

	/**
	 * Last enabled speaker type the group had checked, used to re-check that button when a
	 * disabled type gets selected.
	 */
	public TypeOfSpeaker oldTypeOfSpeaker;

	/**
	 * A checked box means no sounds, so its state is the inverse of the stored "playSounds" flag.
	 */
	public CheckBox playSoundsCheckBox;

	public SoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoundPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Removes any earlier warning found by its tag before maybe adding a new one, so at most one
	 * warning line is shown however often the selection changes.
	 */
	public final void checkForBluetoothConnection(TypeOfSpeaker type) {
		View notConnectedYetTextView = baseLL.findViewWithTag("TEXTVIEW_TAG");
		if (notConnectedYetTextView != null) {
			baseLL.removeView(notConnectedYetTextView);
		}

		// The warning shows only for BLUETOOTH_HFP or BLUETOOTH_A2DP, and only when Bluetooth is
		// not enabled with bonded devices; for other types the old warning is simply removed.
		if ( !AudioManagerPreparer.isBluetoothEnabledWithBondedDevices() &&
				(type == TypeOfSpeaker.BLUETOOTH_HFP || type == TypeOfSpeaker.BLUETOOTH_A2DP) ) {
			TextView tv = new TextView(getContext());
			tv.setText(getContext().getString(R.string.bluetoothNotConnected));
			tv.setTextColor(Color.RED);
			tv.setTag("TEXTVIEW_TAG");
			baseLL.addView(tv);
		}
	}


	/**
	 * Walks the view tree depth-first, letting each TextView wrap over several lines without
	 * ellipsis and giving it a 12 dp left indent.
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

			// The summary keeps its own smaller style while the title and other texts use the
			// large appearance.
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
			// The checked id is the ordinal set in onCreateDialogView, so fromOrdinal maps it back
			// to the speaker type.
			int id = rg.getCheckedRadioButtonId();
			TypeOfSpeaker type = TypeOfSpeaker.fromOrdinal(id);

			SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(LordetorApplication.getInstance());
			Editor editor = prefs.edit();
			try {
			editor.putString("typeOfSpeaker", type.typeOfSpeaker);
			}
			catch (NullPointerException e) {
				editor.putString("typeOfSpeaker", TypeOfSpeaker.AUTOMATIC.typeOfSpeaker);
			}

			editor.apply();

			WarningTestSoundPreference wtsp = (WarningTestSoundPreference)
			this.findPreferenceInHierarchy("loudnessOfWarnings");
			// Turning the loudness preference off and on again leaves it enabled while making it
			// report a change.
			if ( wtsp != null ) {
				wtsp.setEnabled(false);
				wtsp.setEnabled(true);
			}

			// The stored flag is the negation of the "no sound" box: unchecked stores true.
			boolean booleanPlaySounds = ! playSoundsCheckBox.isChecked();
			SharedPreferences prefsPS = PreferenceManager
			.getDefaultSharedPreferences(LordetorApplication.getInstance());
			Editor editorPS = prefsPS.edit();
			editorPS.putBoolean("playSounds", booleanPlaySounds);
			editorPS.commit();

			PlaySoundsHolder.getInstance().setPlaySounds();
		}
	}

	@Override
	public View onCreateDialogView() {
		baseLL = new LinearLayout(getContext());
		
		// 1 is LinearLayout.VERTICAL, so the checkbox, the group and any warning stack top to
		// bottom.
		baseLL.setOrientation(1);
		
		playSoundsCheckBox = new CheckBox(getContext());
		playSoundsCheckBox.setText(LordetorApplication.getInstance().getString(R.string.noSound));
		playSoundsCheckBox.setChecked( ! PlaySoundsHolder.getInstance().isPlaySounds() );

		baseLL.addView(playSoundsCheckBox);
		
		oldTypeOfSpeaker = TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker();

		rg = new RadioGroup(getContext());
		
		// EnumSet iterates in ordinal order, so the buttons appear in declaration order of
		// TypeOfSpeaker.
		Set<TypeOfSpeaker> typeOfSpeakers = EnumSet.allOf(TypeOfSpeaker.class);
		for (TypeOfSpeaker type : typeOfSpeakers) {
			RadioButton rb = new RadioButton(getContext());
			if (!type.enabled) {
				rb.setText(type.typeOfSpeakerString + "\n" +
						type.onlyAvailableInPlusVersionString);
				rb.setEnabled(false);
			}
			else {
				rb.setText(type.typeOfSpeakerString);
			}
			// Using the ordinal as view id lets onClick and the listeners recover the type without
			// a lookup table.
			rb.setId(type.ordinal());
			if (type == TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker()) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			// On each click the warning is re-evaluated for whatever the group now has checked.
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = rg.getCheckedRadioButtonId();
					TypeOfSpeaker type = TypeOfSpeaker.fromOrdinal(id);
					checkForBluetoothConnection(type);
				}
			});
			rg.addView(rb);
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TypeOfSpeaker type = TypeOfSpeaker.fromOrdinal(checkedId);
				// A disabled type is not kept: the button for oldTypeOfSpeaker is checked again
				// and a hint dialog is shown.
				if (!type.enabled) {
					// reset old speaker type, don't choose the non-enabled speaker type
					TypeOfSpeaker oldType = oldTypeOfSpeaker;
					int ordinal = oldType.ordinal();
					int i = 0;
					// Finds the button by its position in the group's touchables list and not by
					// id, checking the one whose index equals the old ordinal.
					for (View v : rg.getTouchables()) {
						if (i == ordinal) {
							((RadioButton) v).setChecked(true);
						}
						i++;
					}
				}
				else {
					// Only enabled choices update the remembered type, so a revert always goes
					// back to a selectable button.
					oldTypeOfSpeaker = TypeOfSpeaker.fromOrdinal(checkedId);
				}
				if (!type.enabled) {
					String contentText = LordetorApplication.getInstance().
						getString(R.string.onlyAvailableInPlusVersion);
					final LordetorAlertDialog dialog = new LordetorAlertDialog(SoundPreference.this.getContext());
			        dialog.cancelable = true;
			        dialog.title = LordetorApplication.getInstance().getString(R.string.hint);
			        dialog.contentText = contentText;

			        String positiveText = LordetorApplication.getInstance().getString(R.string.okayText);
			        View.OnClickListener positiveClick =  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					};
			        dialog.positiveText = positiveText;
			        dialog.mPositiveClickListener = positiveClick;

					dialog.show();
				}
			}
		});
		// The group is added before the initial check below, so a warning line lands under the
		// radio buttons.
		baseLL.addView(rg);
		
		TypeOfSpeaker type = TypeOfSpeakerHolder.getInstance().getCurrentTypeOfSpeaker();
		checkForBluetoothConnection(type);
		
		ScrollView sv = new ScrollView(getContext());
		int padding = (int) Common.convertDpToPixel(16, getContext());
		sv.setPadding(padding, padding, padding, padding);
		sv.addView(baseLL);
		return sv;
	}

}
