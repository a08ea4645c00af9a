/*
 * Connects the activity_web_view layout to typed fields. inflate builds the tree and passes it to
 * bind. bind looks up four required children in order (errorLayout, errorText, toolbar, webView)
 * and throws an exception naming the first one that is missing. The window field is never looked
 * up, because it is the root itself.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class ActivityWebViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout errorLayout;

  public final TextView errorText;

  public final Toolbar toolbar;

  public final WebView webView;

  /**
   * Same object as rootView, so window and getRoot always return the same view.
   */
  public final ConstraintLayout window;

  private ActivityWebViewBinding(ConstraintLayout rootView,
      ConstraintLayout errorLayout, TextView errorText, Toolbar toolbar,
      WebView webView, ConstraintLayout window) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.toolbar = toolbar;
    this.webView = webView;
    this.window = window;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWebViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    // A null parent with attachToParent set to true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWebViewBinding bind(View rootView) {
    // Set before each lookup so that the exception after the block reports the view that failed.
    int id;
    missingId: {
      id = R.id.errorLayout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This is a cast of the root, not a child lookup. If the root is not a ConstraintLayout, the
      // ClassCastException is thrown here, before the constructor call.
      ConstraintLayout window = (ConstraintLayout) rootView;

      return new ActivityWebViewBinding((ConstraintLayout) rootView, errorLayout, errorText,
          toolbar, webView, window);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
