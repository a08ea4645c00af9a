/*
 * Connects the dialog_warning_confirmation layout to eleven required child views, including a
 * Guideline, text views, frames and linear layouts. inflate builds the tree and hands it to bind.
 * bind looks up the children one after another in a fixed order and builds the binding only when
 * all eleven are found; otherwise it throws an exception naming the first missing id. getRoot
 * returns the top ConstraintLayout.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class DialogWarningConfirmationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout borderBottom;

  public final FrameLayout borderTop;

  public final LinearLayout cancel;

  public final TextView countdown;

  public final FrameLayout frameLayout;

  /**
   * A Guideline is a view inside the ConstraintLayout, so findChildViewById finds it like any
   * other child, and it is required like the rest.
   */
  public final Guideline guideline2;

  public final ImageView icon;

  public final LinearLayout seenNo;

  public final LinearLayout seenYes;

  public final TextView title;

  public final LinearLayout titleWrapper;

  private DialogWarningConfirmationBinding(ConstraintLayout rootView,
      FrameLayout borderBottom, FrameLayout borderTop,
      LinearLayout cancel, TextView countdown,
      FrameLayout frameLayout, Guideline guideline2, ImageView icon,
      LinearLayout seenNo, LinearLayout seenYes, TextView title,
      LinearLayout titleWrapper) {
    this.rootView = rootView;
    this.borderBottom = borderBottom;
    this.borderTop = borderTop;
    this.cancel = cancel;
    this.countdown = countdown;
    this.frameLayout = frameLayout;
    this.guideline2 = guideline2;
    this.icon = icon;
    this.seenNo = seenNo;
    this.seenYes = seenYes;
    this.title = title;
    this.titleWrapper = titleWrapper;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogWarningConfirmationBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static DialogWarningConfirmationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the returned view is the dialog's root; attaching, when
    // requested, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_warning_confirmation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogWarningConfirmationBinding bind(View rootView) {
    // Tracks the id currently being looked up; the code after the labelled block reads it to name
    // the missing view.
    int id;
    // Example: if borderBottom and borderTop exist but cancel does not, the third check breaks out
    // with id equal to R.id.cancel, and the exception message names cancel.
    missingId: {
      id = R.id.borderBottom;
      FrameLayout borderBottom = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom == null) {
        break missingId;
      }

      id = R.id.borderTop;
      FrameLayout borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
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

      id = R.id.seenNo;
      LinearLayout seenNo = ViewBindings.findChildViewById(rootView, id);
      if (seenNo == null) {
        break missingId;
      }

      id = R.id.seenYes;
      LinearLayout seenYes = ViewBindings.findChildViewById(rootView, id);
      if (seenYes == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleWrapper;
      LinearLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      // All eleven views were found. The argument order must match the parameter list, because
      // several adjacent parameters share a type and a swap would still compile.
      return new DialogWarningConfirmationBinding((ConstraintLayout) rootView, borderBottom,
          borderTop, cancel, countdown, frameLayout, guideline2, icon, seenNo, seenYes, title,
          titleWrapper);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
