/*
 * Ties the notification layout to typed fields. inflate() creates the view tree from
 * R.layout.notification and hands its root to bind(), which finds the content text, quit and
 * report views by id and stores them with the root. bind() can also be used alone on a view
 * inflated elsewhere. A missing child aborts binding with a NullPointerException naming the absent
 * id, so the layout's ids and these fields must change together.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class NotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView quit;

  @NonNull
  public final ImageView report;

  private NotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
      @NonNull ImageView quit, @NonNull ImageView report) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.quit = quit;
    this.report = report;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it; attaching
    // happens separately below, so inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.notification, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException, so
    // callers asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so a break out of this labelled block
    // leaves it naming the first missing view, checked in the order content_text, quit, report.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.quit;
      ImageView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new NotificationBinding((LinearLayout) rootView, contentText, quit, report);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
