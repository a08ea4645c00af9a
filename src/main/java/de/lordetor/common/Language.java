/*
 * Plain holder of an id, ISO code and display name; the no-argument constructor leaves them null
 * and 0.
 */
package de.lordetor.common;

public class Language
{
    public String isoCode;
    public String nameToShow;
     public int id;

    public Language()
    {
    }

    public Language(int id, String isoCode, String nameToShow)
    {
        this.isoCode = isoCode;
         this.nameToShow = nameToShow;
         this.id = id;
    }

}
