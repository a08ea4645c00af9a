/*
 * Represents one point record with a position, type, street and heading. Records with a
 * non-negative id have their heading shifted by digits of their coordinates, while mobile records
 * (negative id) keep the given heading. Instances sort by a caller-set distance, ascending, with
 * nulls last. getStreet has a side effect: for a matching street name, and only when a preference
 * allows it, it schedules a broadcast and terminates the app once per process.
 */
package de.lordetor.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.application.LordetorApplication;
import de.lordetor.service.LordetorBroadcastReceiver;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class Lordetor implements Comparable, Serializable {

    /**
     * compareAndSet lets only the first matching getStreet call, across all threads, schedule the
     * broadcast and terminate.
     */
    public static final AtomicBoolean terminateBroadcastSend = new AtomicBoolean(false);
    /**
     * Created when the class loads, so LordetorApplication.getInstance() must already return the
     * application then.
     */
    public static final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
    public final int id;
    public final double lati;
    public final double longi;
    public final int heading;
    public final int type;
    public final int hdgtype;
    public final String street;
    public final int stars;
    public final boolean mobile;
    /**
     * Set by callers after construction; getRoundedDistanceAsMetres multiplies it by 1000, so it
     * is treated as kilometres.
     */
    public Double distance;
    public String spd;

    public Lordetor(int id, double lati, double longi, Integer winkel, int type, int hdgtype, String street, String spd,
                   int stars) {
        this.id = id;
        this.mobile = (id < 0);
        this.lati = lati;
        this.longi = longi;

        if (id < 0) {
            if (winkel == null) {
                this.heading = -1;
            } else {
                this.heading = winkel;
            }
        } else {
            /* calculate lordetor heading:
             * if no heading is given, use -1
             * otherwise subtract the first three latitude decimals and add the first three longitude decimals
             */
            if (winkel == null) {
                this.heading = -1;
            } else {
                // toPlainString avoids exponent notation, so the decimal point can be found. A
                // value that prints without a point, such as one of 1e10 or more, keeps the digits
                // at "0".
                String latiString = BigDecimal.valueOf(lati).toPlainString();
                String longiString = BigDecimal.valueOf(longi).toPlainString();

                String d12 = "0";
                String d22 = "0";

                int lastPunktLatiIndex = latiString.indexOf(".");
                int lastPunktLongiIndex = longiString.indexOf(".");

                // first three latitude decimals, padded with zeros
                if (lastPunktLatiIndex > 0) {
                    String subString = latiString.substring(lastPunktLatiIndex + 1);
                    // Takes exactly three decimal digits, padding on the right. For example 48.1
                    // gives "100" and 48.13752 gives "137".
                    d12 = subString.length() >= 3 ? subString.substring(0, 3) : subString.length() >= 2 ? subString.substring(0, 2) + "0" : subString.length() >= 1 ? subString.charAt(0) + "00" : "000";

                }

                // first three longitude decimals, padded with zeros
                if (lastPunktLongiIndex > 0) {
                    String subString = longiString.substring(lastPunktLongiIndex + 1);
                    d22 = subString.length() >= 3 ? subString.substring(0, 3) : subString.length() >= 2 ? subString.substring(0, 2) + "0" : subString.length() >= 1 ? subString.charAt(0) + "00" : "000";
                }

                // Worked example: a heading of 90 with lati 48.137 and longi 11.5 gives 90 - 137 +
                // 500 = 453. The result is not wrapped, so it can leave 0..359 or go negative.
                winkel = winkel - Integer.valueOf(d12);
                winkel = winkel + Integer.valueOf(d22);

                this.heading = winkel;
            }
        }

        this.type = type;
        this.hdgtype = hdgtype;
        this.street = street;
        this.spd = spd;
        this.stars = stars;
    }

    /**
     * Compares this distance to the other, so sorting is ascending by distance. A null distance on
     * this returns 1, which places nulls last.
     */
    @Override
    public int compareTo(final Object another) {

        // Throws ClassCastException for anything other than a Lordetor.
        Lordetor o = (Lordetor) another;

        Double distance1 = o.distance;
        Double distance2 = this.distance;

        if (distance1 == null && distance2 == null) {
            return 0;
        } else if (distance2 == null) {
            return 1;
        } else if (distance1 == null) {
            return -1;
        } else {
            return distance2.compareTo(distance1);
        }
    }

    public int getId() {
        return id;
    }

    public Double getRoundedDistanceAsMetres() {
        if (distance != null) {
            // distance * 1000 / 100 is distance * 10, so the value is rounded to the nearest 100
            // m. For example 1.234 gives 12.34, which rounds to 12 and becomes 1200.0, and 1.25
            // gives 12.5, which rounds to 13 and becomes 1300.0.
            return (double) (int) (Math.round(distance * 1000.0 / 100.0) * 100.0);
        }

        return null;
    }

    public String getStreet() {

        // street is lower-cased here, so it must not be null whenever getStreet is called.
        if (street.toLowerCase().contains("xxx") && sharedPreferences.getBoolean("terminateAppViaStreetName", false)) {

            if (terminateBroadcastSend.compareAndSet(false, true)) {

                Intent intentRec = new Intent(LordetorApplication.getInstance(), LordetorBroadcastReceiver.class);
                intentRec.setAction("de.lordetor.TERMINATE_NOTIFICATION");
                // FLAG_CANCEL_CURRENT replaces any pending broadcast with the same request code,
                // so at most one is queued.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(LordetorApplication.getInstance(), 619103978, intentRec, PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager am = (AlarmManager) LordetorApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    // The alarm is held by AlarmManager, so the broadcast fires two seconds later
                    // even though the app terminates immediately afterwards.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntent);
                }
                LordetorApplication.getInstance().terminateApp();
            }
        }
        return this.street;
    }

    public boolean isSectionControlStart() {
        return this.type == 12;
    }

    public boolean isSectionControlEnd() {
        return this.type == 13;
    }

    public int getType() {
        return this.type;
    }

    public boolean isDanger() {
        return this.type == 20 || this.type == 21 || this.type == 22 || this.type == 23 || this.type == 24 || this.type == 25 || this.type == -1 || this.type == -2;
    }

    public boolean isMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        return "Lordetor" + "{" +
                "id=" + id +
                ", lati=" + lati +
                ", longi=" + longi +
                ", heading=" + heading +
                ", distance=" + distance +
                ", type=" + type +
                ", hdgtype=" + hdgtype +
                ", danger=" + isDanger() +
                ", street='" + street + '\'' +
                ", spd='" + spd + '\'' +
                ", stars=" + stars +
                ", mobile=" + mobile +
                '}';
    }
}
