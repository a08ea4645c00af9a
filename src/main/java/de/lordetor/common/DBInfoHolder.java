/*
 * Stores the last download times of the mobile and static databases and the last processing time
 * of the static one in static fields, and each setter pushes the new date to every
 * IDatabaseObserverActivity in the instance's list. The same list doubles as a string collector
 * for instances built with kind 1: append and appendKeyValue add text entries and toString prints
 * them. getInstance lazily creates a kind 0 instance.
 */
package de.lordetor.common;

import de.lordetor.activity.IDatabaseObserverActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class DBInfoHolder
{
    public static DBInfoHolder instance;

    /**
     * Static, so every instance shares these dates, whichever instance's setter wrote them.
     */
    public static Date lastDownloadOfMobileDB;
    public static Date lastDownloadOfStaticDB;
    public static Date lastProcessingOfStaticDB;

    // 1: the list collects strings for the toString output
    public final int kind;

    public final ArrayList<IDatabaseObserverActivity> observers;

    public static DBInfoHolder getInstance()
    {
        if (instance == null)
        {
            instance = new DBInfoHolder(0);
        }
        return instance;
    }

    public DBInfoHolder(int kind)
    {
        this.kind = kind;
        observers = new ArrayList<IDatabaseObserverActivity>();
    }

    /**
     * Adds through a raw cast, so the entry is a String in a list typed for observers; with kind
     * 1, appendKeyValue("a", 1).append(2) then prints [a=1, 2].
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DBInfoHolder append(Object value)
    {
        ((ArrayList) observers).add(String.valueOf(value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DBInfoHolder appendKeyValue(String key, Object value)
    {
        ((ArrayList) observers).add(key + "=" + value);
        return this;
    }

    public void setLastDownloadOfMobileDB(Date lastDownloadOfMobileDB)
    {
         DBInfoHolder.lastDownloadOfMobileDB = lastDownloadOfMobileDB;
         // The loop casts each entry to IDatabaseObserverActivity, so the list must hold only
         // observers when a setter runs.
         for (Iterator<IDatabaseObserverActivity> iterator = observers.iterator(); iterator.hasNext(); )
        {
            IDatabaseObserverActivity iDatabaseObserverActivity =  iterator.next();
            iDatabaseObserverActivity.updateLastDownloadDateOfMobileDB(DBInfoHolder.lastDownloadOfMobileDB);

        }
    }

    public void setLastDownloadOfStaticDB(Date lastDownloadOfStaticDB)
    {
        DBInfoHolder.lastDownloadOfStaticDB = lastDownloadOfStaticDB;
        for (Iterator<IDatabaseObserverActivity> iterator = observers.iterator(); iterator.hasNext(); )
        {
            IDatabaseObserverActivity iDatabaseObserverActivity =  iterator.next();
            iDatabaseObserverActivity.updateLastDownloadDateOfStaticDB(DBInfoHolder.lastDownloadOfStaticDB);

        }
    }

    public void setLastProcessingOfStaticDB(Date lastProcessingOfStaticDB)
    {
        DBInfoHolder.lastProcessingOfStaticDB = lastProcessingOfStaticDB;
        for (Iterator<IDatabaseObserverActivity> iterator = observers.iterator(); iterator.hasNext(); )
        {
            IDatabaseObserverActivity iDatabaseObserverActivity =  iterator.next();
            iDatabaseObserverActivity.updateLastProcessingDateOfStaticDB(DBInfoHolder.lastProcessingOfStaticDB);

        }
    }


    @Override
    public String toString()
    {
        // Any kind other than 1 falls back to the default Object text.
        if (kind == 1)
        {
            return observers.toString();
        }
        return super.toString();
    }


}
