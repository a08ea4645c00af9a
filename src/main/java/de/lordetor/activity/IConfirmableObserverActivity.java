package de.lordetor.activity;

/**
 * Ensures buttons get hidden etc.
 */
public interface IConfirmableObserverActivity {

  /**
   * The dispatcher calls these on every registered observer, then changes the confirm-mode flag.
   */
  public void showConfirmView();
  public void hideConfirmView();

}
