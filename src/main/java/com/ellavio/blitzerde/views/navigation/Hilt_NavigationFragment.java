package com.ellavio.blitzerde.views.navigation;

import com.ellavio.blitzerde.views.BaseMapFragment;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of NavigationFragment. BaseMapFragment already owns the fragment component; this class only injects the
 * fields of NavigationFragment (which include those of its bases) when the fragment is attached.
 */
public abstract class Hilt_NavigationFragment extends BaseMapFragment {
  private boolean injected = false;

  Hilt_NavigationFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((NavigationFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectNavigationFragment(UnsafeCasts.<NavigationFragment>unsafeCast(this));
    }
  }
}
