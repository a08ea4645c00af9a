/*
 * Binds R.layout.foreground_notification_legacy, a LinearLayout root with four TextViews, two
 * ImageViews and two LinearLayout containers, into public final fields. It shares the IDs
 * content_text, quit and report with ForegroundNotificationBinding, but here quit and report
 * resolve to LinearLayouts, not ImageViews, so code written against one binding's field types does
 * not carry over to the other. As in the other bindings, inflate creates the tree and bind checks
 * all eight children before the private constructor stores them.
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

public final class ForegroundNotificationLegacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Typed LinearLayout, unlike the ImageView field of the same name in
   * ForegroundNotificationBinding; anything that needs ImageView methods cannot use it.
   */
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

  /**
   * Private, so instances come only from bind, which has already verified every argument is
   * non-null.
   */
  private ForegroundNotificationLegacyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeText, @NonNull TextView contentText,
      @NonNull TextView notificationTitle, @NonNull LinearLayout quit,
      @NonNull LinearLayout report, @NonNull ImageView reportIcon, @NonNull TextView reportText,
      @NonNull ImageView statusIcon) {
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
  public static ForegroundNotificationLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no layout parameters from a container; the three-argument
    // form is needed when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForegroundNotificationLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields correct layout parameters; the manual add
    // below runs only on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.foreground_notification_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForegroundNotificationLegacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order of lookups is close_text, content_text, notificationTitle, quit, report, report_icon,
    // report_text, status_icon. Example: if report_icon and status_icon are both absent, the break
    // happens at report_icon, so only that ID appears in the exception.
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
      // The assignment target is LinearLayout, so a view of an unrelated type under R.id.quit
      // throws ClassCastException here rather than reaching the missing-ID message.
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

      // Reached only with all eight views found; the root must be a LinearLayout or this cast
      // throws.
      return new ForegroundNotificationLegacyBinding((LinearLayout) rootView, closeText,
          contentText, notificationTitle, quit, report, reportIcon, reportText, statusIcon);
    }
    // id still holds the last ID assigned before the break, which is the one not found;
    // getResourceName converts it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
