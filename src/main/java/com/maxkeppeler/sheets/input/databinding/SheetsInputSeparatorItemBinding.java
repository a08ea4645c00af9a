/*
 * Binds the sheets_input_separator_item layout to typed fields. inflate builds the views and
 * passes them to bind, which finds the barrier, content, divider, icon and label by ID in that
 * order and throws at the first one missing. A returned binding therefore holds non-null
 * references to all of them, with getRoot giving the top ConstraintLayout.
 */
package com.maxkeppeler.sheets.input.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.maxkeppeler.sheets.core.views.SheetsContent;
import com.maxkeppeler.sheets.core.views.SheetsDivider;
import com.maxkeppeler.sheets.input.R;

public final class SheetsInputSeparatorItemBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; it is the same object as the public root field.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final SheetsContent content;

  public final SheetsDivider divider;

  public final ImageView icon;

  public final SheetsContent label;

  public final ConstraintLayout root;

  private SheetsInputSeparatorItemBinding(ConstraintLayout rootView,
      Barrier barrier, SheetsContent content, SheetsDivider divider,
      ImageView icon, SheetsContent label, ConstraintLayout root) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.content = content;
    this.divider = divider;
    this.icon = icon;
    this.label = label;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SheetsInputSeparatorItemBinding inflate(LayoutInflater inflater) {
    // Inflates detached, with no parent available for layout params.
    return inflate(inflater, null, false);
  }

  public static SheetsInputSeparatorItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below when the flag is
    // set.
    View root = inflater.inflate(R.layout.sheets_input_separator_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetsInputSeparatorItemBinding bind(View rootView) {
    int id;
    // Each step writes its ID to id before the lookup, so breaking out leaves the missing view's
    // ID for the exception.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.content;
      SheetsContent content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      SheetsDivider divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      SheetsContent label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new SheetsInputSeparatorItemBinding((ConstraintLayout) rootView, barrier, content,
          divider, icon, label, root);
    }
    // Maps the missing ID to a name such as package:id/divider so the message points at the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
