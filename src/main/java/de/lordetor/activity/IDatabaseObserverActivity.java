/*
 * Callback for activities that show when the static and mobile databases were last processed or
 * downloaded.
 */
package de.lordetor.activity;

import java.util.Date;

public interface IDatabaseObserverActivity {

  public void updateLastProcessingDateOfStaticDB(Date date);

  public void updateLastDownloadDateOfMobileDB(Date date);

  public void updateLastDownloadDateOfStaticDB(Date date);

}
