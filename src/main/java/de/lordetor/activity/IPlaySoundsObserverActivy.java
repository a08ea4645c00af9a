/*
 * Callback that passes an activity the current sound on/off setting.
 */
package de.lordetor.activity;

public abstract interface IPlaySoundsObserverActivy {
  public abstract void updatePlaySounds(boolean value);
}
