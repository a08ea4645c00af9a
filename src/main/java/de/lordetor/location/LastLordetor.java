/*
 * Copies a Lordetor into a new object with two volatile flags for feedback and alert display.
 */
package de.lordetor.location;

public class LastLordetor extends Lordetor {

	public volatile Boolean canBeShownForFeedback = false, canBeShowForScAlert = false;
	
	public LastLordetor(Lordetor b) {
		super(b.id, b.lati, b.longi, (int) (double) b.heading, b.type, b.hdgtype, b.getStreet(), b.spd, b.stars);
	}
}
