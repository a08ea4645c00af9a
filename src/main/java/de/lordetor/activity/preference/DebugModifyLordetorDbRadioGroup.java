/*
 * Debug settings entry that shows three radio buttons with the fixed ids 1 to 3 and runs one file
 * or database action for the checked button. onCreateDialogView builds the radio group and keeps
 * it in rg. onClick reads the checked id from rg when the positive button is pressed and branches
 * on it. onBindView only restyles the settings row. onCreateDialogView therefore has to run before
 * onClick, because onClick reads rg.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.lordetor.application.LordetorApplication;
import de.lordetor.database.LordetorDB;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Debug-only preference offering three actions on the static database file "lordetor.sqlite". The
 * chosen action runs only when the dialog's positive button is pressed.
 */
public class DebugModifyLordetorDbRadioGroup extends DialogPreference {

	/**
	 * Set by onCreateDialogView and read in onClick; it stays null until the dialog has been built
	 * once.
	 */
	public RadioGroup rg;
	
	public DebugModifyLordetorDbRadioGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}
	
	public DebugModifyLordetorDbRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Walks the view tree depth first. Each TextView leaf is allowed to wrap over several lines
	 * without an ellipsis and gets 12 dp of left padding. Every leaf except the one with the
	 * platform summary id also gets the large text appearance, so titles stand out over summaries.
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
		
		
		rg = new RadioGroup(getContext());
		RadioButton deleteStatic = new RadioButton(getContext());
		deleteStatic.setText("Statische DB entfernen");
		// The ids 1, 2 and 3 are the case labels in onClick, so changing an id here means changing
		// the matching case.
		deleteStatic.setId(1);
		rg.addView(deleteStatic);
		RadioButton replaceStatic = new RadioButton(getContext());
		replaceStatic.setText("Statische DB durch andere Datei ersetzen");
		replaceStatic.setId(2);
		rg.addView(replaceStatic);
		RadioButton deleteEntriesStatic = new RadioButton(getContext());
		deleteEntriesStatic.setText("Einträge aus der Statischen DB löschen");
		deleteEntriesStatic.setId(3);
		rg.addView(deleteEntriesStatic);

		

		sv.addView(rg);


		return sv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (which == DialogInterface.BUTTON_POSITIVE) {
			switch (rg.getCheckedRadioButtonId()) {
			// getCheckedRadioButtonId returns -1 when no button is checked, so pressing OK without
			// a choice does nothing.
			case -1: {
				// nichts gewählt
				break;
			}
			
			case 1: {
				// statische DB löschen
				getContext().getDatabasePath("lordetor.sqlite").delete();
				break;
			}
			
			case 2: {
				// statische DB ersetzen
				
				try {
					// createTempFile makes a new file with a unique name in the cache directory.
					// Its bytes are copied over the database file in 1024-byte chunks, and the
					// temporary file is then removed.
					File f = File.createTempFile("lordetor", "sqlite", getContext().getCacheDir());
					InputStream in = new FileInputStream(f);
					File database = getContext().getDatabasePath("lordetor.sqlite");
					OutputStream out = new FileOutputStream(database);
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at end of stream, which ends the copy loop.
					while ((len = in.read(buf)) > 0){
					  out.write(buf, 0, len);
					}
					out.flush();
					out.close();
					in.close();
					f.delete();
					
				} catch (IOException e) {
					// Any I/O failure, from creating the temporary file through copying, is shown
					// as a long toast with the exception message.
					Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			
			case 3: {
				try {
					LordetorDB bl = new LordetorDB(LordetorApplication.getInstance());
					SQLiteDatabase db = bl.getWritableDatabase();
					db.beginTransaction();
					Random rand = new Random();
					// nextInt(15) yields 0 to 14, so randType ranges over 1 to 15; for example, a
					// draw of 4 targets type 5.
					int randType = rand.nextInt(15)+1;
					// The condition id>-1 matches every row with a non-negative id, so the type
					// mainly selects the rows. delete returns the number of rows removed, and that
					// number is shown in the toast.
					int rows = db.delete("blitzerstat", "id>? AND type=?", new String[]{String.valueOf(-1), String.valueOf(randType) });
					Toast.makeText(this.getContext(), rows + " Einträge gelöscht", Toast.LENGTH_LONG).show();
					// Marking the transaction successful before endTransaction makes the delete
					// commit; without this call endTransaction would roll it back.
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
					bl.close();
				} catch (Exception e) {
					Toast.makeText(this.getContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				
				
				break;
			}
			
			default:
				break;
			}
		}
	}
}
