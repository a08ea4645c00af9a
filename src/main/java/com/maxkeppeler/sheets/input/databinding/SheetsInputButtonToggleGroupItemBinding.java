/*
 * Binds the sheets_input_button_toggle_group_item layout to typed fields. inflate builds the view
 * tree and passes it to bind, which looks up each child by ID and fails on the first one that is
 * absent. The resulting object holds direct references to the barrier, toggle group, content, icon
 * and label views, and getRoot returns the layout's ConstraintLayout root.
 */
package com.maxkeppeler.sheets.input.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.maxkeppeler.sheets.core.views.SheetButtonToggleGroup;
import com.maxkeppeler.sheets.core.views.SheetsContent;
import com.maxkeppeler.sheets.input.R;

public final class SheetsInputButtonToggleGroupItemBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object as the public root
   * field.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final SheetButtonToggleGroup buttonToggleGroup;

  public final SheetsContent content;

  public final ImageView icon;

  public final SheetsContent label;

  public final ConstraintLayout root;

  private SheetsInputButtonToggleGroupItemBinding(ConstraintLayout rootView,
      Barrier barrier, SheetButtonToggleGroup buttonToggleGroup,
      SheetsContent content, ImageView icon, SheetsContent label,
      ConstraintLayout root) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonToggleGroup = buttonToggleGroup;
    this.content = content;
    this.icon = icon;
    this.label = label;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SheetsInputButtonToggleGroupItemBinding inflate(
      LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static SheetsInputButtonToggleGroupItemBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.sheets_input_button_toggle_group_item, parent, false);
    // A true flag with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetsInputButtonToggleGroupItemBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view and control drops to the exception after the block.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buttonToggleGroup;
      SheetButtonToggleGroup buttonToggleGroup = rootView.findViewById(id);
      if (buttonToggleGroup == null) {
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

      // The cast requires the layout's top view to be a ConstraintLayout, or a ClassCastException
      // is thrown.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new SheetsInputButtonToggleGroupItemBinding((ConstraintLayout) rootView, barrier,
          buttonToggleGroup, content, icon, label, root);
    }
    // Turns the recorded ID into its full resource name, such as package:id/icon when the icon
    // lookup failed, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
