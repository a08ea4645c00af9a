/*
 * Declares the method through which Hilt injects dependencies into a RatingFragment.
 */
package com.ellavio.blitzerde.feature.rating;

public interface RatingFragment_GeneratedInjector {
  void injectRatingFragment(RatingFragment ratingFragment);
}
