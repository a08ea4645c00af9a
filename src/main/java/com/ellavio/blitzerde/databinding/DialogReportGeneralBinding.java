/*
 * Holds typed references to the six child views of the dialog_report_general layout, whose root is
 * a ConstraintLayout. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up each child by ID in a fixed order and builds the holder only when all six are found. If
 * any lookup fails, bind throws a NullPointerException naming the first missing ID, so a layout
 * change that drops or renames one of these views fails here at once.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class DialogReportGeneralBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout borderTop;

  public final Button cancel;

  public final Guideline guideline2;

  public final ImageView icon;

  public final Button send;

  public final TextView title;

  private DialogReportGeneralBinding(ConstraintLayout rootView,
      FrameLayout borderTop, Button cancel, Guideline guideline2,
      ImageView icon, Button send, TextView title) {
    this.rootView = rootView;
    this.borderTop = borderTop;
    this.cancel = cancel;
    this.guideline2 = guideline2;
    this.icon = icon;
    this.send = send;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogReportGeneralBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static DialogReportGeneralBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so the parent serves only for
    // layout parameters. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_report_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogReportGeneralBinding bind(View rootView) {
    // Tracks the ID of the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.borderTop;
      FrameLayout borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout; binding a root of another type
      // throws ClassCastException.
      return new DialogReportGeneralBinding((ConstraintLayout) rootView, borderTop, cancel,
          guideline2, icon, send, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
