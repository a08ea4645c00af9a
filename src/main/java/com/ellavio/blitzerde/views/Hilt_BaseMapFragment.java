package com.ellavio.blitzerde.views;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of BaseMapFragment. BaseCenterFragment already owns the fragment component; this class only injects the
 * fields of BaseMapFragment (which include those of its bases) when the fragment is attached.
 */
public abstract class Hilt_BaseMapFragment extends BaseCenterFragment {
  private boolean injected = false;

  Hilt_BaseMapFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BaseMapFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectBaseMapFragment(UnsafeCasts.<BaseMapFragment>unsafeCast(this));
    }
  }
}
