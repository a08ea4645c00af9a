/*
 * Binds the mini_app_compose layout, a ConstraintLayout root holding one ComposeView, to typed
 * fields. Both inflate overloads create the view tree and may attach it to a parent. Both then end
 * in bind, which looks up the child and returns the binding or throws with the name of the missing
 * id.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;

public final class MiniAppComposeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeWrapper;

  private MiniAppComposeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeWrapper) {
    this.rootView = rootView;
    this.composeWrapper = composeWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply LayoutParams for the root, and the view is
    // attached by hand afterwards. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.mini_app_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppComposeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.composeWrapper;
      ComposeView composeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (composeWrapper == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new MiniAppComposeBinding((ConstraintLayout) rootView, composeWrapper);
    }
    // The id saved before the break is turned into a resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
