/*
 * Holds one shared list of activities that can enable or disable their contribute button.
 * getInstance creates the dispatcher on its first call and returns that same one afterwards.
 */
package de.lordetor.activity;

import java.util.ArrayList;
import java.util.List;

public class ContributeButtonDispatcher {

  /////////////////////////
  //OBJEKT
  /////////////////////////
  public static ContributeButtonDispatcher instance;
  public final List<IContributeableObserverActivity> observers = new ArrayList<IContributeableObserverActivity>();

  public static ContributeButtonDispatcher getInstance() {
    if (ContributeButtonDispatcher.instance == null) {
      ContributeButtonDispatcher.instance = new ContributeButtonDispatcher();
    }

    return ContributeButtonDispatcher.instance;
  }

  /**
   * Implementers switch their own contribute button on or off when asked.
   */
  public abstract interface IContributeableObserverActivity {
    public abstract void disableContributeButton();

    public abstract void enableContributeButton();
  }
}
