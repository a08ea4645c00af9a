/*
 * Holds typed references to the nine child views of the dialog_report_speed layout. Besides the
 * send and cancel buttons, these include the minus and plus images and the value text. inflate
 * creates the layout detached and passes its root to bind, which checks each ID in a fixed order.
 * bind constructs the holder only when all nine views are present; otherwise it throws a
 * NullPointerException naming the first ID not found. getRoot returns the ConstraintLayout root
 * given to the constructor.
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

public final class DialogReportSpeedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout borderTop;

  public final Button cancel;

  public final Guideline guideline2;

  public final ImageView minus;

  public final ImageView plus;

  public final Button send;

  public final TextView textView3;

  public final TextView title;

  public final TextView value;

  private DialogReportSpeedBinding(ConstraintLayout rootView,
      FrameLayout borderTop, Button cancel, Guideline guideline2,
      ImageView minus, ImageView plus, Button send,
      TextView textView3, TextView title, TextView value) {
    this.rootView = rootView;
    this.borderTop = borderTop;
    this.cancel = cancel;
    this.guideline2 = guideline2;
    this.minus = minus;
    this.plus = plus;
    this.send = send;
    this.textView3 = textView3;
    this.title = title;
    this.value = value;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogReportSpeedBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching, so the root gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  public static DialogReportSpeedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root below keeps inflating and attaching as separate
    // steps. That way bind always receives the layout root, not the parent, which an attaching
    // inflate would return instead. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_report_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogReportSpeedBinding bind(View rootView) {
    // Tracks the ID of the view being looked up so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, with id
    // still holding the ID that failed. For example, if plus is absent, id equals R.id.plus when
    // the block exits.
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

      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new DialogReportSpeedBinding((ConstraintLayout) rootView, borderTop, cancel,
          guideline2, minus, plus, send, textView3, title, value);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
