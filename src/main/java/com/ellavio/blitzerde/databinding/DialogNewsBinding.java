/*
 * Connects the dialog_news layout to four required children: close, countdown, webView and
 * webViewWrapper. inflate builds the tree and hands it to bind. bind finds the children in that
 * order and either returns a binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class DialogNewsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout close;

  public final TextView countdown;

  public final WebView webView;

  public final FrameLayout webViewWrapper;

  private DialogNewsBinding(ConstraintLayout rootView, LinearLayout close,
      TextView countdown, WebView webView,
      FrameLayout webViewWrapper) {
    this.rootView = rootView;
    this.close = close;
    this.countdown = countdown;
    this.webView = webView;
    this.webViewWrapper = webViewWrapper;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogNewsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNewsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false means the layout root is returned rather than parent; parent only shapes the
    // layout params.
    View root = inflater.inflate(R.layout.dialog_news, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNewsBinding bind(View rootView) {
    int id;
    // A break from any check lands just after this block with id still set to the failed lookup.
    // For example, a missing countdown leaves id at R.id.countdown, and the message names
    // countdown.
    missingId: {
      id = R.id.close;
      LinearLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewWrapper;
      FrameLayout webViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (webViewWrapper == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a ConstraintLayout or the
      // cast throws.
      return new DialogNewsBinding((ConstraintLayout) rootView, close, countdown, webView,
          webViewWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
