package com.ellavio.blitzerde.views.classic;

import com.ellavio.blitzerde.views.BaseCenterFragment;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ClassicFragment. BaseCenterFragment already owns the fragment component; this class only injects the
 * fields of ClassicFragment (which include those of its bases) when the fragment is attached.
 */
public abstract class Hilt_ClassicFragment extends BaseCenterFragment {
  private boolean injected = false;

  Hilt_ClassicFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ClassicFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectClassicFragment(UnsafeCasts.<ClassicFragment>unsafeCast(this));
    }
  }
}
