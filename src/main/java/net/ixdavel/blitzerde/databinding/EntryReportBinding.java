/*
 * Gives typed access to the views of the entry_report layout: a ConstraintLayout root holding an
 * icon, a text and a guideline. Inflating always ends in bind, which looks up each child by id and
 * stores it in a final field. A binding therefore exists only when every view was found. A missing
 * view ends in a NullPointerException that names it, rather than in a later null dereference in
 * the caller.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;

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
    // Inflating without attaching makes the inflater return the layout's own root, not the parent.
    // bind needs that root because it casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.entry_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in field order, and id is reassigned before each lookup, so on a break it
    // holds the first view not found. For example, if entryIcon exists but entryText does not, the
    // message names entryText and guideline4 is never looked up.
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

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even when all
      // three children were found.
      return new EntryReportBinding((ConstraintLayout) rootView, entryIcon, entryText, guideline4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
