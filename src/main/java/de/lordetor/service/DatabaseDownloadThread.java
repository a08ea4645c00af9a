/*
 * Downloads a database file over HTTPS on its own thread and brings it into the app's local
 * databases, reporting the result back through the owning DBDownloadService. For the whole run the
 * service's busy flag is set, and the service's four database helpers are closed and recreated.
 * The response body, gunzipped when the server says so, is written either to static.sqlite and
 * static2.sqlite or to mobile.sqlite. A mobile download is then copied row by row into
 * blitzerstat, blitzercount and info inside two transactions, which are marked successful only
 * when the whole copy worked. A static download is instead checked and its download time stored in
 * config; at the end the result is set on the service's runnable, which is posted to the service's
 * handler before the busy flag is cleared.
 */
package de.lordetor.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import androidx.recyclerview.R$dimen;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.DBInfoHolder;
import de.lordetor.common.InternetReachability;
import de.lordetor.database.LordetorDB;
import de.lordetor.database.MiscDB;
import de.lordetor.database.MobileDB;
import de.lordetor.database.StaticDB;
import de.lordetor.logging.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Thread to really download - static or mobile database.
 */
public class DatabaseDownloadThread extends Thread {

    /**
     * Chooses the branch taken after the download: true writes static.sqlite and static2.sqlite
     * and checks them, false writes mobile.sqlite and copies its rows into the local tables.
     */
    private final boolean staticDownload;
    /**
     * Owning service whose busy flag, database helper fields, runnable and callback handler this
     * thread reads and replaces.
     */
    private final DBDownloadService service;

    /**
     * Full download URL, passed to URL unchanged; only log messages strip it through
     * getUrlWithoutKey.
     */
    private final String databaseURL;

    /**
     * Only stores its arguments; the service's mRunnable and mCallbackHandler must be set before
     * the thread is started, because run uses both at its end without a null check.
     */
    public DatabaseDownloadThread(DBDownloadService pDownloadService, String pDatabaseURL, boolean pStaticDownload) {
        service = pDownloadService;
        databaseURL = pDatabaseURL;
        staticDownload = pStaticDownload;
    }

    /**
     * Downloads a database file from the server and migrates or validates it
     */
    @Override
    public void run() {
        // Never given a starting value; every branch below assigns it before the callback reads
        // it, and a later validation step may set it back to false after the file was written.
        boolean downloadFinished;

        // While this is true, DBDownloadServiceBinder.setRunnable refuses to swap mRunnable, so
        // the runnable posted at the end is the one that was set when the download began.
        service.mIsBusy.set(true);

        final String databaseUrlFinal = databaseURL;
        final boolean staticDownloadFinal = staticDownload;

        int responseCode = -1;
        HttpsURLConnection urlConnection = null;
        InputStream inputStream = null;

        service.getUrlWithoutKey(databaseUrlFinal);

        //Close and reopen all database helpers
        if (service.miscDB != null) {
            service.miscDB.close();
        }
        if (service.lordetorDB != null) {
            service.lordetorDB.close();
        }
        if (service.mobileDB != null) {
            service.mobileDB.close();
        }
        if (service.staticDB != null) {
            service.staticDB.close();
        }

        // The old helpers are closed before being replaced, so no earlier connection stays open
        // while the files on disk are overwritten below.
        service.miscDB = new MiscDB(LordetorApplication.getInstance());
        service.lordetorDB = new LordetorDB(LordetorApplication.getInstance());
        service.mobileDB = new MobileDB(LordetorApplication.getInstance());
        service.staticDB = new StaticDB(LordetorApplication.getInstance());

        try {

            URL url = new URL(databaseUrlFinal);

            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            InputStream rawStream = urlConnection.getInputStream();
            // The stream is wrapped in a GZIPInputStream only when the server reports gzip as the
            // Content-Encoding; any other encoding is read as it arrives.
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                rawStream = new GZIPInputStream(rawStream);
            }
            inputStream = new BufferedInputStream(rawStream);

            // Set only once the stream has opened without an exception; the HTTP status line
            // itself is not read, so this value just marks that the stream is ready.
            responseCode = 200;

        } catch (Exception e) {
            // On any exception responseCode stays -1, so the next block takes the failure branch
            // and the stream stays null.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        SQLiteDatabase lordetorDBWrite = null;
        SQLiteDatabase lordetorStaticDBWrite = null;
        long migrationTimeInSec = -1;

        try {

            if (responseCode != 200) {
                // download failed
                downloadFinished = false;
                R$dimen.logHttpRequest(databaseUrlFinal, downloadFinished);
            } else {
                service.getUrlWithoutKey(databaseUrlFinal);

                // read input stream from URL Connection and write everything into a file
                if (staticDownloadFinal) {

                    final File staticDBFile = service.getApplication().getDatabasePath("static.sqlite");
                    final File staticDBFile2 = new File(staticDBFile.getAbsolutePath());

                    final File staticDBCopyFile = service.getApplication().getDatabasePath("static2.sqlite");
                    final File staticDBCopyFile2 = new File(staticDBCopyFile.getAbsolutePath());

                    // The nested try/finally blocks close both streams even when a write fails,
                    // with stream2 closed before stream1.
                    FileOutputStream stream1 = new FileOutputStream(staticDBFile2);
                    try {
                        FileOutputStream stream2 = new FileOutputStream(staticDBCopyFile2);
                        try {
                            byte[] buffer = new byte[1024];
                            int lengthFinal = 0;
                            // The loop copies chunks of at most 1024 bytes until read returns -1
                            // at end of stream; for example a 2500-byte body arrives as 1024, 1024
                            // and 452 bytes, and each chunk goes to both files.
                            while ((lengthFinal = inputStream.read(buffer)) > 0) {
                                stream1.write(buffer, 0, lengthFinal);
                                stream2.write(buffer, 0, lengthFinal);
                            }
                        } finally {
                            stream2.close();
                        }
                    } finally {
                        stream1.close();
                    }
                } else {

                    final File mobileDBFile = service.getApplication().getDatabasePath("mobile.sqlite");
                    final File mobileDBFile2 = new File(mobileDBFile.getAbsolutePath());

                    FileOutputStream stream = new FileOutputStream(mobileDBFile2);
                    try {
                        byte[] buffer = new byte[1024];
                        int lengthFinal = 0;
                        while ((lengthFinal = inputStream.read(buffer)) > 0) {
                            stream.write(buffer, 0, lengthFinal);
                        }
                    } finally {
                        stream.close();
                    }
                }

                // The network stream and connection are released before any database work begins,
                // and success is recorded as soon as the file is fully written.
                inputStream.close();
                urlConnection.disconnect();
                downloadFinished = true;
                service.getUrlWithoutKey(databaseUrlFinal);
                R$dimen.logHttpRequest(databaseUrlFinal, downloadFinished);

                if (!staticDownloadFinal) {
                    //Copy the downloaded mobile data into the local tables

                    Cursor curDBmobile = null;

                    // The labelled block only wraps the mobile migration, so the time from
                    // startTime to the end of its finally block can be measured.
                    stopwatch:
                    {
                        long startTime = Calendar.getInstance().getTimeInMillis();
                        boolean migrationDone = false;

                        try {
                            // Two transactions are opened, one on lordetorDB and one on miscDB, so
                            // the deletes and inserts below stay uncommitted until the finally
                            // block decides whether the copy succeeded.
                            lordetorDBWrite = service.lordetorDB.getWritableDatabase();
                            lordetorDBWrite.beginTransaction();
                            lordetorStaticDBWrite = service.miscDB.getWritableDatabase();
                            lordetorStaticDBWrite.beginTransaction();

                            String sSQLMobldb = "SELECT lat, long, id, hdg, spd, type, curve, street, count FROM blitzermob";
                            curDBmobile = service.mobileDB.getReadableDatabase().rawQuery(sSQLMobldb, new String[]{});

                            //Delete all old mobile records (negative ids) and the info entries
                            lordetorDBWrite.delete("blitzerstat", "id<=?", new String[]{"-1"});
                            // Mobile rows are stored with negated ids, so deleting ids at or below
                            // -1 removes the previous mobile set while keeping rows with positive
                            // ids.
                            lordetorStaticDBWrite.delete("blitzercount", "id<=?", new String[]{"-1"});
                            // With no where clause every info row is removed, and it is refilled
                            // from the downloaded file below.
                            lordetorStaticDBWrite.delete("info", null, null);

                            //Prepare statements for inserts
                            SQLiteStatement insertLatLon = lordetorDBWrite.compileStatement("INSERT INTO blitzerstat (lat, long, id, hdg, spd, type, curve, street, hdgtype) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
                            // Both statements are compiled once and then rebound for each row, so
                            // the loop does not rebuild the SQL.
                            SQLiteStatement insertCount = lordetorStaticDBWrite.compileStatement("INSERT INTO blitzercount (id, count) values (?, ?)");

                            //Insert rows into data table
                            while (curDBmobile.moveToNext()) {

                                // Coordinates are read as double, so full precision reaches
                                // blitzerstat.
                                insertLatLon.bindDouble(1, curDBmobile.getDouble(0));
                                insertLatLon.bindDouble(2, curDBmobile.getDouble(1));
                                // Negating the id keeps the mobile rows apart from positive ids;
                                // for example mobile id 42 is stored as -42 in both blitzerstat
                                // and blitzercount.
                                insertLatLon.bindLong(3, curDBmobile.getInt(2) * -1);
                                insertLatLon.bindLong(4, curDBmobile.getInt(3)); //hdg
                                String strSpd = curDBmobile.getString(4);
                                // A null speed is bound as an empty string.
                                insertLatLon.bindString(5, strSpd != null ? strSpd : ""); //spd

                                //map the mobile type numbers to the new type numbers
                                switch (curDBmobile.getInt(5)) {

                                    case 1:
                                        insertLatLon.bindLong(6, 7);
                                        break;
                                    case 2:
                                        insertLatLon.bindLong(6, 11);
                                        break;
                                    case 3:
                                        insertLatLon.bindLong(6, 8);
                                        break;
                                    case 4:
                                        insertLatLon.bindLong(6, 0);
                                        break;
                                    case 5:
                                        insertLatLon.bindLong(6, 99);
                                        break;
                                    case 6:
                                        insertLatLon.bindLong(6, 1);
                                        break;
                                    default:
                                        // Mobile types from 1 to 6 are remapped, so 3 becomes 8
                                        // and 5 becomes 99, while any other value passes through
                                        // unchanged; for example 9 stays 9.
                                        insertLatLon.bindLong(6, curDBmobile.getInt(5));
                                }

                                insertLatLon.bindLong(7, curDBmobile.getInt(6));
                                String strStreet = curDBmobile.getString(7);
                                // A null street is stored as an empty string, as getStreet needs one.
                                insertLatLon.bindString(8, strStreet != null ? strStreet : "");
                                // Every mobile row gets hdgtype 0.
                                insertLatLon.bindLong(9, 0);
                                insertLatLon.executeInsert();

                                insertCount.bindLong(1, curDBmobile.getInt(2) * -1);
                                insertCount.bindLong(2, curDBmobile.getInt(8));
                                insertCount.executeInsert();

                            }
                            curDBmobile.close();

                            // Info rows are copied as-is, keeping their own ids rather than
                            // negating them.
                            Cursor curInfomob = service.mobileDB.getReadableDatabase().rawQuery("SELECT id, keyword, value FROM info", new String[]{});
                            try {
                                SQLiteStatement insertInfo = lordetorStaticDBWrite.compileStatement("INSERT INTO info (id, keyword, value) values (?, ?, ?)");
                                while (curInfomob.moveToNext()) {
                                    insertInfo.bindLong(1, curInfomob.getLong(0));
                                    DatabaseUtils.bindObjectToProgram(insertInfo, 2, curInfomob.getString(1));
                                    DatabaseUtils.bindObjectToProgram(insertInfo, 3, curInfomob.getString(2));
                                    insertInfo.executeInsert();
                                }
                            } catch (IllegalStateException i) {
                                try {
                                    lordetorStaticDBWrite.close();
                                    lordetorStaticDBWrite = service.miscDB.getWritableDatabase();
                                    lordetorStaticDBWrite.beginTransaction();
                                    SQLiteStatement insertInfo = lordetorStaticDBWrite.compileStatement("INSERT INTO info (id, keyword, value) values (?, ?, ?)");
                                    while (curInfomob.moveToNext()) {
                                        insertInfo.bindLong(1, curInfomob.getLong(0));
                                        DatabaseUtils.bindObjectToProgram(insertInfo, 2, curInfomob.getString(1));
                                        DatabaseUtils.bindObjectToProgram(insertInfo, 3, curInfomob.getString(2));
                                        insertInfo.executeInsert();
                                    }
                                } catch (Exception e) {
                                    // A second failure is wrapped as an IllegalStateException so
                                    // that the catch below marks the download as not finished.
                                    throw new IllegalStateException("Info entries could not be copied", e);
                                }
                            } finally {
                                curInfomob.close();
                            }

                            // The time is recorded before the transactions are ended in the
                            // finally block.
                            DBInfoHolder.getInstance().setLastDownloadOfMobileDB(Calendar.getInstance().getTime());
                            // Set as the last step, so any exception before it leaves this false
                            // and both transactions are ended without being marked successful,
                            // which rolls them back.
                            migrationDone = true;

                        } catch (SQLiteException e) {

                            // SQLite errors from the migration are handled here, so they do not
                            // reach the outer SQLiteException handler that calls setBlocked.
                            L.e("Downloaded mobile database is not valid - no migration: ", e);
                            downloadFinished = false;

                        } catch (IllegalStateException e) {

                            L.e("Wrong operation on SQLiteDatabase: ", e);
                            downloadFinished = false;

                        } finally {

                            if (curDBmobile != null) {
                                curDBmobile.close();
                            }
                            // Both transactions are marked successful only when the migration
                            // completed; otherwise endTransaction rolls them back.
                            if (lordetorDBWrite != null) {
                                // Errors are swallowed so the miscDB transaction below is still
                                // ended and closed even if this one fails.
                                try {
                                    if (migrationDone) {
                                        lordetorDBWrite.setTransactionSuccessful();
                                    }
                                    lordetorDBWrite.endTransaction();
                                    lordetorDBWrite.close();
                                } catch (Exception e) {
                                    //ignore;
                                }
                            }
                            if (lordetorStaticDBWrite != null) {
                                try {
                                    if (migrationDone) {
                                        lordetorStaticDBWrite.setTransactionSuccessful();
                                    }
                                    lordetorStaticDBWrite.endTransaction();
                                    lordetorStaticDBWrite.close();
                                } catch (Exception e) {
                                    //ignore;
                                }
                            }

                            long endTime = Calendar.getInstance().getTimeInMillis();
                            // Integer division drops the fraction; for example 2500 ms gives 2
                            // seconds.
                            migrationTimeInSec = (endTime - startTime) / 1000;
                        }
                    }
                } else {

                    Cursor curStatMob = null;

                    try {

                        // COUNT always returns exactly one row, so getCount() > 0 holds for any
                        // readable file; validity rests on checkStaticDbOrLordetorDb returning 1.
                        String sGetAnyId = "SELECT COUNT(id) FROM blitzerstat WHERE id=1";
                        curStatMob = service.staticDB.getReadableDatabase().rawQuery(sGetAnyId, new String[]{});
                        // The COUNT query returns one row even when no id matches, so whether the
                        // file counts as valid rests on checkStaticDbOrLordetorDb returning 1.
                        if (curStatMob.getCount() > 0 && LordetorApplication.getInstance().checkStaticDbOrLordetorDb(service.staticDB) == 1) {

                            // miscDB is opened for writing only after the check passes; otherwise
                            // lordetorStaticDBWrite stays null and the finally block skips it.
                            lordetorStaticDBWrite = service.miscDB.getWritableDatabase();
                            lordetorStaticDBWrite.beginTransaction();

                            ContentValues cv = new ContentValues();
                            long now = Calendar.getInstance().getTimeInMillis();
                            cv.put("value", now);
                            // The update sets value on an existing STATIC_DB_LAST_DOWNLOAD row;
                            // when no row was changed, the name is added and a new row is
                            // inserted, so the key ends up with exactly one fresh timestamp.
                            if (lordetorStaticDBWrite.update("config", cv, "name=?", new String[]{"STATIC_DB_LAST_DOWNLOAD"}) < 1) {
                                cv.put("name", "STATIC_DB_LAST_DOWNLOAD");
                                lordetorStaticDBWrite.insert("config", null, cv);
                            }
                            // Marked successful here, so the endTransaction call in the finally
                            // block commits the config change.
                            lordetorStaticDBWrite.setTransactionSuccessful();
                            DBInfoHolder.getInstance().setLastDownloadOfStaticDB(new Date(now));

                        } else {
                            // A failed check leaves static.sqlite and static2.sqlite on disk but
                            // reports the download as not finished.
                            downloadFinished = false;
                        }

                    } catch (SQLiteException e) {

                        L.e("Downloaded static database is NOT valid - so DO NOT migrate it at the end of this app");
                        downloadFinished = false;

                    } finally {

                        if (curStatMob != null) {
                            curStatMob.close();
                        }
                        if (lordetorStaticDBWrite != null) {
                            // When setTransactionSuccessful was not reached, this endTransaction
                            // rolls back the config change.
                            lordetorStaticDBWrite.endTransaction();
                            lordetorStaticDBWrite.close();
                        }

                    }
                }
            }

        } catch (IOException e) {
            // Covers failures while writing the files or reading the stream; the key part of the
            // URL is cut off before it is logged.
            L.e("ERROR: Download of " + service.getUrlWithoutKey(databaseUrlFinal) + " has NOT been finished successfully. IOException: ", e);
            downloadFinished = false;
        } catch (SQLiteException e) {
            if (!staticDownloadFinal) {
                // Only a mobile download sets the blocked state; this handler receives SQLite
                // errors that escape the inner handlers, such as ones from endTransaction in the
                // static branch.
                InternetReachability.getInstance().setBlocked();
            }
            L.e("ERROR: Download of " + service.getUrlWithoutKey(databaseUrlFinal) + " has NOT been finished successfully. SQLiteException: ", e);
            downloadFinished = false;
        } finally {
            // Closes the stream on paths where the close before the migration was not reached,
            // such as a failed file write.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    //ignore
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // The helpers are closed once more after the migration; errors are ignored so the callback
        // below still runs.
        try {
            if (service.miscDB != null) {
                service.miscDB.close();
            }
            if (service.lordetorDB != null) {
                service.lordetorDB.close();
            }
            if (service.mobileDB != null) {
                service.mobileDB.close();
            }
            if (service.staticDB != null) {
                service.staticDB.close();
            }
        } catch (Exception e) {
            //ignore
        }

        // The result is set on the runnable before it is posted, so its run on the handler's
        // thread sees this outcome.
        service.mRunnable.setDataLoaded(downloadFinished);
        //Post the runnable via the callback handler
        service.mCallbackHandler.post(service.mRunnable);

        // Cleared last, after the post, so setRunnable can replace the runnable only once this
        // download's callback is queued.
        service.mIsBusy.set(false);
    }
}
