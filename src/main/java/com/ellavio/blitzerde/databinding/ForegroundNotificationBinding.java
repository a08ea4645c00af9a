/*
 * Binds R.layout.foreground_notification, a LinearLayout root with one TextView and two
 * ImageViews, into a typed holder. inflate builds the tree and passes it to bind, which checks the
 * children in the order content_text, quit, report. bind either constructs the binding with all
 * three or throws naming the first ID it could not find.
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

public final class ForegroundNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView quit;

  @NonNull
  public final ImageView report;

  private ForegroundNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentText, @NonNull ImageView quit, @NonNull ImageView report) {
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
  public static ForegroundNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForegroundNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here; the root is added to parent below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.foreground_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForegroundNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so breaking out of this block leaves id pointing at
    // the view that was missing.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.quit;
      // The result is assigned to an ImageView, so a view of an unrelated type under R.id.quit
      // throws ClassCastException instead of taking the missing-ID path.
      ImageView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast.
      return new ForegroundNotificationBinding((LinearLayout) rootView, contentText, quit, report);
    }
    // Example: if content_text is found but quit is not, the block is left at quit, report is
    // never searched, and the message names R.id.quit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
