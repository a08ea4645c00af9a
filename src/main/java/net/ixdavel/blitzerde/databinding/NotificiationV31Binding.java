/*
 * Binds the notificiation_v31 layout, a LinearLayout root with a content TextView and quit and
 * report ImageViews, to typed fields. inflate builds the tree, can attach it to a parent, and
 * passes the root to bind. bind checks the three ids in order and returns a binding only when all
 * of them are found.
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

public final class NotificiationV31Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView quit;

  @NonNull
  public final ImageView report;

  private NotificiationV31Binding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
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
  public static NotificiationV31Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificiationV31Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned as is because attachToRoot is false. Adding it to the parent,
    // which must be non-null in that case, is done separately.
    View root = inflater.inflate(R.layout.notificiation_v31, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificiationV31Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id holding the id that failed. Success returns
    // from inside the block.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.quit;
      // Here quit and report are ImageViews, while the notificiation layout uses LinearLayouts
      // under the same ids.
      ImageView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new NotificiationV31Binding((LinearLayout) rootView, contentText, quit, report);
    }
    // For example, if content_text is found but quit is not, the message names quit, and report is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
