/*
 * Wraps an inflated view_status_bar layout and exposes its root plus a label TextView and a
 * statusDot ImageView. The container field is not a separate child but the root view itself. Both
 * inflate overloads inflate the layout detached, attach it if asked, and pass the root to bind.
 * bind checks the two children and throws, naming the missing id, if either is absent.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;

public final class ViewStatusBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so container and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView statusDot;

  private ViewStatusBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView label, @NonNull ImageView statusDot) {
    this.rootView = rootView;
    this.container = container;
    this.label = label;
    this.statusDot = statusDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root, not the parent; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusBarBinding bind(@NonNull View rootView) {
    // Only label and statusDot are looked up by id, so only they can be reported as missing.
    int id;
    missingId: {
      // Not looked up: the root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.statusDot;
      ImageView statusDot = ViewBindings.findChildViewById(rootView, id);
      if (statusDot == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container.
      return new ViewStatusBarBinding((ConstraintLayout) rootView, container, label, statusDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
