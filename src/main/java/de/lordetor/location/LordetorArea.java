/*
 * Keeps one shared list of point records found inside a bounding box. It reads rows from table
 * blitzerstat through db and, for negative ids, a count from miscDB that becomes the record's
 * stars. Both helpers must be assigned before a query. The list is cleared first, so a failed
 * query leaves it empty or holding only the rows read before the failure.
 */
package de.lordetor.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.lordetor.logging.L;

import java.util.LinkedList;
import java.util.List;

public class LordetorArea {

    public static LordetorArea instance;
    public double lastLong = 0.0;
    public double lastLat = 0.0;
    public SQLiteOpenHelper db;
    public SQLiteOpenHelper miscDB;
    public final List<Lordetor> lordetorList = new LinkedList<Lordetor>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized LordetorArea getInstance() {

        if (instance == null) {
            instance = new LordetorArea();
        }

        return instance;
    }

    /**
     * Replaces lordetorList with entries whose LONG lies between the corners' x and LAT between
     * their y; corners may come in any order.
     */
    public final synchronized void getLordetorFromDB(Coordinate point1, Coordinate point2) {

        // empty list
        this.lordetorList.clear();

        // order the bounding box corners
        double xAxePoint1 = point1.x;
        double xAxePoint2 = point2.x;
        double yAxePoint1 = point1.y;
        double yAxePoint2 = point2.y;

        // Example: corners (11.6, 48.1) and (11.5, 48.2) give a LONG range of 11.5..11.6 and a LAT
        // range of 48.1..48.2.
        if (xAxePoint1 > xAxePoint2) {
            double xAxePointTmp = xAxePoint1;
            xAxePoint1 = xAxePoint2;
            xAxePoint2 = xAxePointTmp;
        }


        if (yAxePoint1 > yAxePoint2) {
            double yAxePointTmp = yAxePoint1;
            yAxePoint1 = yAxePoint2;
            yAxePoint2 = yAxePointTmp;
        }

        Cursor res = null;
        try {

            SQLiteDatabase database = db.getReadableDatabase();

            res = database.rawQuery("SELECT LAT, LONG, ID, HDG, HDGTYPE, TYPE, STREET, SPD FROM blitzerstat WHERE LONG>=? AND LONG<=? AND LAT>=? AND LAT<=?", new String[]{Double.valueOf(xAxePoint1).toString(), Double.valueOf(xAxePoint2).toString(), Double.valueOf(yAxePoint1).toString(), Double.valueOf(yAxePoint2).toString()});

            while (res.moveToNext()) {
                int count = 0;

                // Only ids of -1 or below get a count; any other record keeps 0 stars.
                if (res.getInt(2) <= -1) {

                    Cursor resCount = miscDB.getReadableDatabase().rawQuery("SELECT count FROM blitzercount WHERE id=?", new String[]{res.getString(2)});

                    try {
                        // Only the first row of the count query is used.
                        if (resCount.getCount() > 0) {

                            resCount.moveToNext();
                            count = resCount.getInt(0);
                        }
                    } finally {
                        resCount.close();
                    }
                }

                // Column indexes follow the SELECT list, so TYPE is column 5 and HDGTYPE is column
                // 4. A null or empty HDG becomes a null heading, which yields -1. A non-numeric
                // HDG throws and stops the loop.
                this.lordetorList.add(new Lordetor(res.getInt(2), res.getDouble(0), res.getDouble(1), (res.getString(3) != null && res.getString(3).length() > 0 ? Integer.valueOf(res.getString(3)) : null), res.getInt(5), res.getInt(4), res.getString(6), res.getString(7), count));

            }

            res.close();

        } catch (Exception e) {
            // Any exception lands here, not only locking, and the list keeps whatever rows were
            // already added.
            L.e("Database is still locked: ", e);
        } finally {
            if (res != null && !res.isClosed()) {
                res.close();
            }
        }
    }

    public void reset() {
        lastLong = 0.0;
        lastLat = 0.0;
    }

}
