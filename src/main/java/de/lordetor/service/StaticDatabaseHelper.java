package de.lordetor.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.lordetor.database.LordetorDB;
import de.lordetor.database.StaticDB;
import de.lordetor.logging.L;

import java.io.File;
import java.util.Calendar;

/**
 * Helper class to rename the downloaded static2.sqlite file into lordetor.sqlite.
 */
public class StaticDatabaseHelper {

	/**
	 * Renames the static2.sqlite into lordetor.sqlite.<br><br>
	 * To check the validity of the downloaded database file, an {@link SQLiteOpenHelper}
	 * object is created on the StaticDb-Class static2.sqlite. If an {@link SQLiteException} occurs,
	 * then we know, the downloaded database is not fitting.
	 */
	public boolean renameStaticDbToLordetorDb(Context ctx)
	{
		// Used only to log how long validation and rename took.
		long start = Calendar.getInstance().getTimeInMillis();
		boolean rc = false;

		SQLiteOpenHelper sqlopenHelper;
		try {
			// Opening static2.sqlite through StaticDB is the validity test. An SQLiteException
			// means the download is unusable, and false is returned before any rename.
			sqlopenHelper = new StaticDB(ctx);
			SQLiteDatabase sqldb = sqlopenHelper.getWritableDatabase();
			sqldb.close();
			sqlopenHelper.close();
		} catch (SQLiteException ex) {
			L.e("Downloaded database is not valid - no migration: ", ex);
			return false;
		}

		try {
			sqlopenHelper = new LordetorDB(ctx);
			sqlopenHelper.getWritableDatabase().close();
			sqlopenHelper.close();

			File sourceFile = ctx.getDatabasePath("static2.sqlite");
			// If static2.sqlite does not exist, nothing is renamed and false is returned.
			if (sourceFile.exists()) {
				File destinationFile = ctx.getDatabasePath("lordetor.sqlite");
				sourceFile.renameTo(destinationFile);
				rc = true;

				long end = Calendar.getInstance().getTimeInMillis();
				L.i("The database " + sourceFile.toString() + " has been renamed to " +
						destinationFile.toString() + " - Milliseconds needed: " + (end-start));
			}
		} catch (Exception e) {
			// Failures other than the validity check are logged here. The result stays false
			// unless the rename branch was already reached.
			L.e("Exception while renaming static2.sqlite: ", e);
		}
		return rc;
	}

}
