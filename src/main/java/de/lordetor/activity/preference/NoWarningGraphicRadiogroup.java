/*
 * Settings entry for the graphic shown when there is no warning: a green arrow, a smiley or the
 * user's own picture. The dialog shows the three choices, a button that opens the system image
 * picker, and a preview of the saved picture. The current choice comes from OptionsHolder, and the
 * new one is written as "noWarningGraphic" to the default preferences when the positive button is
 * pressed. The radio button ids 0, 1 and 2 are the stored values. The picked image is not handled
 * here; the picker result goes to the hosting activity under request code 3090.
 */
package de.lordetor.activity.preference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.OptionsHolder;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.io.FileInputStream;
import java.io.IOException;

public class NoWarningGraphicRadiogroup extends DialogPreference {

  public RadioGroup rg;
  public ImageView previewImage;

  public NoWarningGraphicRadiogroup(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // When OptionsHolder reports that the selection is not supported, the summary is replaced
      // with a notice text. The entry itself is not disabled here.
      if (!OptionsHolder.getInstance().isSupportsNoWarningGraphicSelection()) {
          setSummary(context.getString(R.string.noWarningGraphicSummaryNotInFreeVersion));
      }
  }

  public NoWarningGraphicRadiogroup(Context context, AttributeSet attrs) {
      super(context, attrs);
      if (!OptionsHolder.getInstance().isSupportsNoWarningGraphicSelection()) {
          setSummary(context.getString(R.string.noWarningGraphicSummaryNotInFreeVersion));
      }
  }

	/**
	 * Same restyling as the other dialog entries: leaf TextViews wrap without an ellipsis and get
	 * left padding, and all of them except the summary get the large text appearance.
	 */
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
		
		// A value of 0, 1 or 2 decides which radio button starts checked; any other value leaves
		// all three unchecked.
		int currentWarningGraphic = OptionsHolder.getInstance().getNoWarningGraphic();
		
		LinearLayout topLl = new LinearLayout(getContext());
		LinearLayout.LayoutParams paramsLl = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		topLl.setLayoutParams(paramsLl);
		// Horizontal row holding the radio group, the choose button and the preview image, with
		// the latter two aligned to the bottom.
		topLl.setOrientation(LinearLayout.HORIZONTAL);
		
		rg = new RadioGroup(getContext());
		
		RadioButton rbDefault = new RadioButton(getContext());
		rbDefault.setText(getContext().getString(R.string.greenArrow));
		rbDefault.setId(0);
		if (currentWarningGraphic == 0) {
			rbDefault.setChecked(true);
		}
		rg.addView(rbDefault);

		RadioButton rbSmiley = new RadioButton(getContext());
		rbSmiley.setText(getContext().getString(R.string.smiley));
		rbSmiley.setId(1);
		if (currentWarningGraphic == 1) {
			rbSmiley.setChecked(true);
		}
		rg.addView(rbSmiley);

		RadioButton rbOwn = new RadioButton(getContext());
		rbOwn.setText(getContext().getString(R.string.graphicRadioButton));
		rbOwn.setId(2);
		if (currentWarningGraphic == 2) {
			rbOwn.setChecked(true);
		}
		rg.addView(rbOwn);
		
		topLl.addView(rg);

		Button graphicBut = new Button(getContext());
		// The button is added before its layout params are read, because getLayoutParams returns
		// null until the view has a parent. Adding it to the LinearLayout gives it
		// LinearLayout.LayoutParams, which makes the cast valid.
		topLl.addView(graphicBut);
		LinearLayout.LayoutParams paramsB = (LinearLayout.LayoutParams) graphicBut.getLayoutParams();
		paramsB.gravity = Gravity.BOTTOM;
		paramsB.setMargins((int)Common.convertDpToPixel(12, getContext()), 0, 0, 0);
		graphicBut.setLayoutParams(paramsB);
		
		graphicBut.setText(getContext().getString(R.string.graphicChooseButton));
		graphicBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(Intent.ACTION_PICK);

				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*" });
				
				((Activity) getContext()).startActivityForResult(intent, 3090);
			}
		});
		
		previewImage = new ImageView(getContext());
		topLl.addView(previewImage);
		LinearLayout.LayoutParams paramsIv = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
		paramsIv.gravity = Gravity.BOTTOM;
		// The preview is fixed at a 64 dp square, and setAdjustViewBounds keeps the image's aspect
		// ratio inside it.
		paramsIv.width = (int)Common.convertDpToPixel(64, getContext());
		paramsIv.height = (int)Common.convertDpToPixel(64, getContext());
		paramsIv.setMargins((int)Common.convertDpToPixel(8, getContext()), 0, (int)Common.convertDpToPixel(8, getContext()), 0);
		previewImage.setLayoutParams(paramsIv);
		previewImage.setAdjustViewBounds(true);
		
		FileInputStream is = null;
		// The preview reads the app-private file "no_warning.graphic". If that file is absent,
		// openFileInput throws, the error is logged and the preview stays empty. OutOfMemoryError
		// is caught as well, so a very large image does not end the dialog.
		try{
	        is = LordetorApplication.getInstance().openFileInput("no_warning.graphic");
	
	        Drawable dr = Drawable.createFromStream(is, null);
	        previewImage.setImageDrawable(dr);
			
		}catch(Exception|OutOfMemoryError e){
			L.e("Set 'no_warning.graphic' from sdcard to lordetorImageIV failed: ", e);
		} finally {
			// Closing in finally releases the stream whether decoding succeeded or failed; an
			// error on close is ignored.
			if (is != null) {
				try{
					is.close();
				}catch(IOException e){}
			}
		}

		
		sv.addView(topLl);


		return sv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
			android.content.SharedPreferences.Editor sped = sp.edit();
			
			// The checked id 0, 1 or 2 is stored as is, and -1 is stored if nothing is checked.
			// apply saves asynchronously.
			sped.putInt("noWarningGraphic", rg.getCheckedRadioButtonId());
			sped.apply();
		}
	}
}
