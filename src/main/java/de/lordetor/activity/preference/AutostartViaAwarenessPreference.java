/*
 * Preference whose dialog holds two checkboxes: one turns autostart through the Awareness API
 * handler on or off, the other stores the Bluetooth autostart flag. Each checkbox writes its
 * preference as soon as it changes, and the app checkbox also starts or disconnects the handler.
 * onCreateDialogView snapshots both stored values into the fields, and onClick writes that
 * snapshot back when the negative button is pressed.
 */
package de.lordetor.activity.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lordetor.plus.R;
import de.lordetor.util.AwarenessApiHandler;
import de.lordetor.util.Common;

public class AutostartViaAwarenessPreference extends DialogPreference
{
	/**
	 * Values read when the dialog view was built; the checkbox listeners never update them.
	 */
	public boolean checkBoxStartBluetoothChecked;
	public boolean checkBoxStartAppChecked;
	
	public AutostartViaAwarenessPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    
    public AutostartViaAwarenessPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    
    /**
     * Walks the view tree depth first; each TextView gets wrapping text and a 12 dp left padding
     * converted to pixels, and all but the summary get large text.
     */
    public void makeMultiline(View v)
    {
        if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) v;
            for (int idx = 0; idx < vg.getChildCount(); idx++)
            {
                makeMultiline(vg.getChildAt(idx));
            }
        }
        else if (v instanceof TextView)
        {
            TextView tv = (TextView) v;
            tv.setSingleLine(false);
            tv.setEllipsize(null);
            tv.setPadding((int)Common.convertDpToPixel(12, getContext()), 0,0,0);

            if (v.getId() != android.R.id.summary)
                tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        }
    }

    
    @Override
    public void onBindView(View view)
    {
        super.onBindView(view);
        // Applied after super so that it reaches the views the base class has just bound.
        makeMultiline(view);

        view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
    }
    
	
	@Override
	public void onClick(android.content.DialogInterface dialog, int which)
	{
		super.onClick(dialog, which);

		// The negative button writes the opening snapshot back, which undoes checkbox changes made
		// in the dialog, and then starts or disconnects the handler to match it.
		if (which == DialogInterface.BUTTON_NEGATIVE)
		{
			SharedPreferenceReader.getInstance().setAutostartAppViaAwarenessPreference(checkBoxStartAppChecked);
			
			SharedPreferenceReader.getInstance().prefs.edit().putBoolean("autostartBluetoothViaAwarenessPreference", checkBoxStartBluetoothChecked).apply();
			
			
			if (checkBoxStartAppChecked)
				AwarenessApiHandler.getInstance().start();
			else
			{
				AwarenessApiHandler handler = AwarenessApiHandler.getInstance();
				// Disconnecting while holding the handler's lock keeps this call from running
				// alongside other code synchronized on the same instance.
				synchronized (handler)
				{
					handler.disconnectApiAndUnregisterFence();
				}
			}
		}
	}


	@Override
	public View onCreateDialogView()
	{
		// Both values default to false when they were never stored.
		checkBoxStartAppChecked = SharedPreferenceReader.getInstance().prefs.getBoolean("autostartAppViaAwarenessPreference", false);
		checkBoxStartBluetoothChecked = SharedPreferenceReader.getInstance().prefs.getBoolean("autostartBluetoothViaAwarenessPreference", false);
		
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(param);
		layout.setOrientation(LinearLayout.VERTICAL);

		final CheckBox checkBoxStartApp = new CheckBox(getContext());
		checkBoxStartApp.setChecked(checkBoxStartAppChecked);
		checkBoxStartApp.setText(getContext().getString(R.string.active));
		checkBoxStartApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// Saved before the handler starts, because the delayed check below reads this
					// preference back.
					SharedPreferenceReader.getInstance().setAutostartAppViaAwarenessPreference(true);

					AwarenessApiHandler.getInstance().start();
					
					if (buttonView != null)
					{
						// If the preference reads false after 2000 ms, the box is unchecked; that
						// setChecked(false) re-enters this listener's else branch, which saves
						// false and disconnects.
						buttonView.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								// nur wenn die berechtigung nicht erteilt wurde, muss der haken entfernt werden!
								if (!SharedPreferenceReader.getInstance().prefs.getBoolean("autostartAppViaAwarenessPreference", false))
									buttonView.setChecked(false);
							}
						}, 2000);
					}
				}
				else
				{
					SharedPreferenceReader.getInstance().setAutostartAppViaAwarenessPreference(false);

					AwarenessApiHandler handler = AwarenessApiHandler.getInstance();
					synchronized (handler)
					{
						handler.disconnectApiAndUnregisterFence();
					}
				}
			}
		});


		final CheckBox checkBoxStartBluetooth = new CheckBox(getContext());
		checkBoxStartBluetooth.setChecked(checkBoxStartBluetoothChecked);
		checkBoxStartBluetooth.setText(getContext().getString(R.string.automaticStartAwarenessBluetooth));
		checkBoxStartBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked)
			{
				// Stored at once; no handler call is made for this flag.
				SharedPreferenceReader.getInstance().prefs.edit().putBoolean("autostartBluetoothViaAwarenessPreference", isChecked).apply();
			}
		});

		
		layout.addView(checkBoxStartApp);
		layout.addView(checkBoxStartBluetooth);

		// getDialog may still be null while the view is being built, so the title is removed only
		// when a dialog exists.
		Dialog d = getDialog(); 
		if (d != null)
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return layout;
	}

	
	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		super.onPrepareDialogBuilder(builder);
	}

}
