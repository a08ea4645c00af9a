/*
 * Lazily created holder for the latest Location and a date; the location is null until the first
 * setLocation call.
 */
package de.lordetor.common;

import android.location.Location;

import java.util.Calendar;
import java.util.Date;

public class LocationHolder
{
    public static LocationHolder instance;
    public Location location;
    public Date lastLocationDate;

    public static synchronized LocationHolder getInstance()
    {
        if (instance == null)
        {
            instance = new LocationHolder();
        }
        return instance;
    }

    public LocationHolder()
    {
        location = null;
        // Set only here, to the creation time; setLocation leaves it unchanged, so it does not
        // track location updates.
        lastLocationDate = Calendar.getInstance().getTime();
    }

    /**
     * Accessor pair synchronized on the instance, while toString reads the same field without the
     * lock.
     */
    public synchronized Location getLocation()
    {
        return location;
    }

    public synchronized void setLocation(Location location)
    {
        // the given location replaces the stored one
        this.location = location;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("LocationHolder{");
        sb.append("location=").append(location);
        sb.append(", lastLocationDate=").append(lastLocationDate);
        sb.append('}');
        return sb.toString();
    }
}
