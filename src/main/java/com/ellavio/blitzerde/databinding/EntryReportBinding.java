/*
 * Binds the R.layout.entry_report layout, a ConstraintLayout root holding an ImageView, a TextView
 * and a Guideline, into typed final fields. inflate builds the view tree and passes it to bind,
 * which looks up each required child by ID and creates the binding only when all three are
 * present; otherwise it throws. The private constructor sets the fields once, so a binding
 * reflects the tree as it was when bound.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class EntryReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView entryIcon;

  @NonNull
  public final TextView entryText;

  @NonNull
  public final Guideline guideline4;

  private EntryReportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView entryIcon,
      @NonNull TextView entryText, @NonNull Guideline guideline4) {
    this.rootView = rootView;
    this.entryIcon = entryIcon;
    this.entryText = entryText;
    this.guideline4 = guideline4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.entry_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryReportBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path after it; id is assigned
    // before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.entryIcon;
      ImageView entryIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryIcon == null) {
        break missingId;
      }

      id = R.id.entryText;
      TextView entryText = ViewBindings.findChildViewById(rootView, id);
      if (entryText == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root itself must be a ConstraintLayout
      // or this cast throws ClassCastException.
      return new EntryReportBinding((ConstraintLayout) rootView, entryIcon, entryText, guideline4);
    }
    // Example: if entryIcon and entryText are found but guideline4 is not, id is still
    // R.id.guideline4 here, so the message names that resource; lookups stop at the first gap, so
    // only one ID is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
