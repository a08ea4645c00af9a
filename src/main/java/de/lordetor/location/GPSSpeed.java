/*
 * Pairs a speed with the moment the object was created; equals and hashCode use only that
 * timestamp, so two instances from the same millisecond with different speeds count as equal.
 */
package de.lordetor.location;

import java.util.Date;

public class GPSSpeed {

    public float speed;
    public Date speedDate = new Date();

    public GPSSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GPSSpeed.class != o.getClass()) return false;

        GPSSpeed gpsSpeed = (GPSSpeed) o;

        if (!speedDate.equals(gpsSpeed.speedDate)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return speedDate.hashCode();
    }

    @Override
    public String toString() {
        return "GPSSpeed{" +
                "speedDate=" + speedDate +
                ", speed=" + speed +
                '}';
    }
}
