/*
 * Binds the sheets_input_custom_item layout to typed fields. inflate creates the views and hands
 * the root to bind, which resolves the barrier, container, content, icon and label by ID and
 * throws at the first one not found. The container is a LinearLayout, while the other fields match
 * the sibling item bindings, and getRoot returns the top ConstraintLayout.
 */
package com.maxkeppeler.sheets.input.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.maxkeppeler.sheets.core.views.SheetsContent;
import com.maxkeppeler.sheets.input.R;

public final class SheetsInputCustomItemBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; the same object is exposed as the public root field.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final LinearLayout container;

  public final SheetsContent content;

  public final ImageView icon;

  public final SheetsContent label;

  public final ConstraintLayout root;

  private SheetsInputCustomItemBinding(ConstraintLayout rootView,
      Barrier barrier, LinearLayout container, SheetsContent content,
      ImageView icon, SheetsContent label, ConstraintLayout root) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.container = container;
    this.content = content;
    this.icon = icon;
    this.label = label;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SheetsInputCustomItemBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  public static SheetsInputCustomItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout params can be derived; attachment happens through addView
    // when requested.
    View root = inflater.inflate(R.layout.sheets_input_custom_item, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetsInputCustomItemBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break carries the ID of the view that was not found to
    // the code after the block.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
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

      // The top view must be a ConstraintLayout; any other type causes a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new SheetsInputCustomItemBinding((ConstraintLayout) rootView, barrier, container,
          content, icon, label, root);
    }
    // Converts the missing ID to its resource name, for example package:id/container, to build the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
