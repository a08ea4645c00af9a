/*
 * Lazily created holder for the most recent GPS status and when it was recorded; a fresh instance
 * reports GPS_MINUS_MINUS with its own creation time until callers overwrite the public fields.
 */
package de.lordetor.common;

import de.lordetor.location.LordetorGPSListener;

import java.util.Calendar;
import java.util.Date;

public class GPSStatusHolder
{
    public static GPSStatusHolder instance;
     /**
     * Last GPS Status Date
     */
    public Date lastGPSStatusDate = Calendar.getInstance().getTime();

     /**
     * Last GPS Status
     */
    public LordetorGPSListener.MyGpsStatus lastGPSStatus = LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS;


    public static GPSStatusHolder getInstance()
    {
        if (instance == null)
        {
            instance = new GPSStatusHolder();
        }
        return instance;
    }



    @Override
    public String toString()
    {
        // Reads both fields without any synchronization.
        final StringBuilder sb = new StringBuilder("GPSStatusHolder{");
        sb.append("lastGPSStatusDate=").append(lastGPSStatusDate);
         sb.append(", lastGPSStatus=").append(lastGPSStatus);
         sb.append('}');
        return sb.toString();
    }
}
