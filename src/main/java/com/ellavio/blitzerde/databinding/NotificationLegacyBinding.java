/*
 * Ties the legacy notification layout to typed fields. inflate() creates the view tree from
 * R.layout.notification_legacy and passes its root to bind(), which looks up eight children by id
 * and stores them with the root. It shares the content_text, quit and report ids with
 * NotificationBinding, but here quit and report are LinearLayout containers, with separate icon
 * and text views for the report action plus a title, a close label and a status icon. If any child
 * is missing, binding stops and a NullPointerException names the first absent id.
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

public final class NotificationLegacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final LinearLayout quit;

  @NonNull
  public final LinearLayout report;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final ImageView statusIcon;

  private NotificationLegacyBinding(@NonNull LinearLayout rootView, @NonNull TextView closeText,
      @NonNull TextView contentText, @NonNull TextView notificationTitle,
      @NonNull LinearLayout quit, @NonNull LinearLayout report, @NonNull ImageView reportIcon,
      @NonNull TextView reportText, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.contentText = contentText;
    this.notificationTitle = notificationTitle;
    this.quit = quit;
    this.report = report;
    this.reportIcon = reportIcon;
    this.reportText = reportText;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the root's layout parameters be resolved while attachment is left to the
    // step below; the returned binding always wraps the inflated root, never the parent.
    View root = inflater.inflate(R.layout.notification_legacy, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLegacyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id, so after a break the message reports the first
    // missing view in the order checked here, starting with close_text and ending with
    // status_icon.
    missingId: {
      id = R.id.close_text;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.quit;
      // quit and report are typed as LinearLayout; a layout that places another view type under
      // these ids throws ClassCastException at the assignment instead of the missing-id error.
      LinearLayout quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.report;
      LinearLayout report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.report_text;
      TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root itself must be a LinearLayout or
      // the cast throws ClassCastException.
      return new NotificationLegacyBinding((LinearLayout) rootView, closeText, contentText,
          notificationTitle, quit, report, reportIcon, reportText, statusIcon);
    }
    // Only a break reaches this point; the resource name makes the message readable, for example
    // ending in id/report_icon when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
