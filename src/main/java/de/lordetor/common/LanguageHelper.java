/*
 * Builds, once per process on the first getInstance call, the fixed list of ten supported
 * languages with localized names; the list is public and mutable, so changes made by one caller
 * are seen by every later caller.
 */
package de.lordetor.common;

import de.lordetor.application.LordetorApplication;
import de.lordetor.plus.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageHelper
{
    public static LanguageHelper instance;

    public List<Language> languages;

    public static synchronized LanguageHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LanguageHelper();
        }
        return instance;
    }

     /**
      * Ids equal list positions 0 to 9, so languages.get(id) finds a language by its id. Display
      * names are read from string resources once, at creation, and are not refreshed afterwards.
      * LordetorApplication must already be set up.
      */
     public LanguageHelper()
    {
        languages = new ArrayList<Language>();


        // getString resolves against the locale active at creation, so in a German locale id 1
        // carries the German word for English as its name; the order of these calls fixes both ids
        // and positions.
        languages.add(new Language(0, "de",  LordetorApplication.getInstance().getString(R.string.german)));
        languages.add(new Language(1, "en", LordetorApplication.getInstance().getString(R.string.english)));
        languages.add(new Language(2, "nl", LordetorApplication.getInstance().getString(R.string.dutch)));
        languages.add(new Language(3, "it", LordetorApplication.getInstance().getString(R.string.italian)));
        languages.add(new Language(4, "es", LordetorApplication.getInstance().getString(R.string.spanish)));
        languages.add(new Language(5, "fr", LordetorApplication.getInstance().getString(R.string.french)));
        languages.add(new Language(6, "pl", LordetorApplication.getInstance().getString(R.string.polish)));
        languages.add(new Language(7, "pt", LordetorApplication.getInstance().getString(R.string.portuguese)));
        languages.add(new Language(8, "tr", LordetorApplication.getInstance().getString(R.string.turkish)));
        languages.add(new Language(9, "ru", LordetorApplication.getInstance().getString(R.string.russian)));


    }
}
