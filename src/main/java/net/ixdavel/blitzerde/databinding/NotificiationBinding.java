/*
 * Binds the notificiation layout, a LinearLayout root with eight required child views, to typed
 * fields. These include a lordetor icon, title and content text, and quit and report containers
 * with their own icon and text. inflate creates the tree and can attach it to a parent before
 * handing the root to bind. bind looks up each child by id in declaration order and returns a
 * binding only if all are present. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package net.ixdavel.blitzerde.databinding;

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

import net.ixdavel.blitzerde.R;

public final class NotificiationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lordetorIcon;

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

  private NotificiationBinding(@NonNull LinearLayout rootView, @NonNull ImageView lordetorIcon,
      @NonNull TextView closeText, @NonNull TextView contentText,
      @NonNull TextView notificationTitle, @NonNull LinearLayout quit, @NonNull LinearLayout report,
      @NonNull ImageView reportIcon, @NonNull TextView reportText) {
    this.rootView = rootView;
    this.lordetorIcon = lordetorIcon;
    this.closeText = closeText;
    this.contentText = contentText;
    this.notificationTitle = notificationTitle;
    this.quit = quit;
    this.report = report;
    this.reportIcon = reportIcon;
    this.reportText = reportText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificiationBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the root is neither attached nor
    // given LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificiationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself, which bind needs, and a
    // non-null parent still supplies LayoutParams. Any attachment happens explicitly just below.
    View root = inflater.inflate(R.layout.notificiation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificiationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any failed lookup skips the constructor call and falls through to the error
    // path, with id still set to the id that failed.
    missingId: {
      // This first id uses underscores, while notificationTitle is camelCase. Each constant must
      // match its layout id exactly.
      id = R.id.lordetor_icon;
      ImageView lordetorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lordetorIcon == null) {
        break missingId;
      }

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
      // In this layout, quit and report are LinearLayout containers. The v31 binding looks up the
      // same ids as ImageViews, so the two layouts are not interchangeable.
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

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new NotificiationBinding((LinearLayout) rootView, lordetorIcon, closeText, contentText,
          notificationTitle, quit, report, reportIcon, reportText);
    }
    // For example, if report_icon is missing, the message names report_icon. Views listed after it
    // in the lookup order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
