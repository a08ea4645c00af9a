/*
 * Declares one method that injects a RatingFragment's dependencies.
 */
package net.ixdavel.blitzerde.rating;

public interface RatingFragment_GeneratedInjector {
  void injectRatingFragment(RatingFragment unsafeCastedFragment);
}
