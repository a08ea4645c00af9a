package de.lordetor.panel;

import de.lordetor.location.LastLordetor;

/**
 * Held as Singleton, because only this instance makes sense
 */
public class PanelLastLordetorToConfirmHolder {

	public static PanelLastLordetorToConfirmHolder instance = new PanelLastLordetorToConfirmHolder();

	/**
	 * Stays null until some caller assigns the entry to confirm.
	 */
	public LastLordetor lastLordetorForConfirmView;

}
