/*
 * Binds the sheets_input_check_box_item layout to typed fields. Both inflate overloads end in
 * bind, which finds the barrier, check box, content, icon and label by ID in that order. It throws
 * on the first one missing, so a returned binding has every field non-null, and getRoot exposes
 * the ConstraintLayout at the top of the layout.
 */
package com.maxkeppeler.sheets.input.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.maxkeppeler.sheets.core.views.SheetsContent;
import com.maxkeppeler.sheets.input.R;

public final class SheetsInputCheckBoxItemBinding implements ViewBinding {
  /**
   * Top view handed out by getRoot; the public root field refers to the same object.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final AppCompatCheckBox checkBox;

  public final SheetsContent content;

  public final ImageView icon;

  public final SheetsContent label;

  public final ConstraintLayout root;

  private SheetsInputCheckBoxItemBinding(ConstraintLayout rootView,
      Barrier barrier, AppCompatCheckBox checkBox,
      SheetsContent content, ImageView icon, SheetsContent label,
      ConstraintLayout root) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkBox = checkBox;
    this.content = content;
    this.icon = icon;
    this.label = label;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SheetsInputCheckBoxItemBinding inflate(LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  public static SheetsInputCheckBoxItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the view is attached by addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sheets_input_check_box_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetsInputCheckBoxItemBinding bind(View rootView) {
    int id;
    // Lookups write their ID into id first, so breaking out of this block leaves id pointing at
    // the view that was absent.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.checkBox;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.content;
      SheetsContent content = rootView.findViewById(id);
      if (content == null) {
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

      // Fails with ClassCastException if the layout's top view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new SheetsInputCheckBoxItemBinding((ConstraintLayout) rootView, barrier, checkBox,
          content, icon, label, root);
    }
    // Resolves the failing ID to a name such as package:id/checkBox so the message says which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
