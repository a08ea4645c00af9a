/*
 * Settings entry for choosing the app language from LanguageHelper's list. onCreateDialogView
 * creates one radio button per language, using the language's id as the button id. It checks the
 * language whose ISO code matches the current configuration locale and records that id in
 * defaultId. On the positive button, onClick maps the checked id back to a language and stores its
 * ISO code as "language" in the default preferences. If the choice differs from defaultId, it
 * applies the language through the application object and shows a restart notice.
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
import de.lordetor.common.Language;
import de.lordetor.common.LanguageHelper;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.util.Locale;

public class LanguageRadiogroup extends DialogPreference {

	public RadioGroup rg;
	/**
	 * Id of the language that was active when the dialog was built. It stays 0, the int default,
	 * if no language has matched yet; otherwise it keeps the value from the last match.
	 */
	public int defaultId;
	
	public LanguageRadiogroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}
	
	public LanguageRadiogroup(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		
		// Only the language part of the locale is compared, e.g. "de" for any German region, and
		// equalsIgnoreCase also matches an ISO code written as "DE".
		String currentLocale = getContext().getResources().getConfiguration().locale.getLanguage();
		
		for (Language lang : LanguageHelper.getInstance().languages) {
			RadioButton rb = new RadioButton(getContext());
			rb.setText(lang.nameToShow);
			rb.setId(lang.id);
			if (currentLocale.equalsIgnoreCase(lang.isoCode)) {
				rb.setChecked(true);
				this.defaultId = lang.id;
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
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
			android.content.SharedPreferences.Editor sped = sp.edit();
			
			LanguageHelper languageHelper = LanguageHelper.getInstance();
			
			Language clickedLang = null;
			
			// This is -1 when nothing is checked, which matches no language id.
			int checkedId = rg.getCheckedRadioButtonId();
			for (Language lang : languageHelper.languages) {
				if (lang.id == checkedId) {
					clickedLang = lang;
					break;
				}
			}
			
			// If no language matched, clickedLang is still null. The resulting
			// NullPointerException is caught and the device's default language is stored instead.
			try {
				sped.putString("language", clickedLang.isoCode);
			} catch (NullPointerException npe) {
				sped.putString("language", Locale.getDefault().getLanguage());
			}
			// commit writes synchronously, so the new value is saved before setLanguageApplication
			// is called below.
			sped.commit();
			
			// language changed: tell the user to restart the app
			if (defaultId != rg.getCheckedRadioButtonId()) {
				// Because the checked id is compared with defaultId, confirming the current
				// language shows no dialog. For example, with German preselected and English
				// checked, the ids differ and the restart notice appears.
				LordetorApplication.getInstance().setLanguageApplication(getContext());
				final LordetorAlertDialog dialog2 = new LordetorAlertDialog(getContext());
			    dialog2.cancelable = false;
			    
			    dialog2.title = LordetorApplication.getInstance().getString(R.string.restartNeeded);
			    dialog2.contentText = LordetorApplication.getInstance().getString(R.string.restartApp);
			    
			    dialog2.positiveText = LordetorApplication.getInstance().getString(R.string.okayText);
			    dialog2.mPositiveClickListener = new View.OnClickListener() {
			    	public void onClick(View v) {
			            dialog2.dismiss();
			        }
			    };
			        
			    dialog2.show();
			}
		}
	}
}
