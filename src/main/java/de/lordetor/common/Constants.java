/*
 * Shared speed format and unit factors: 10 m/s times 3.6 gives 36 km/h, times 2.237 gives 22.37
 * mph, and 10 mph times 1.609 gives 16.09 km/h.
 */
package de.lordetor.common;

import java.text.DecimalFormat;

public class Constants
{
   public static final DecimalFormat dfSpeed0DigitNoThousandSeperator = new DecimalFormat("#0");

   static
   {
       new DecimalFormat("###,#0.0");
   }

    public static final Double MPH_TO_KMH = 1.609d;

    public static final Double METERS_PER_SECOND_2_KILOMETER_PER_HOUR  = 3.6d;

    public static final Double METERS_PER_SECOND_2_MILES_PER_HOUR  = 2.2370d;

}
