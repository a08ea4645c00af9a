/*
 * Gives typed access to the entry_search layout under a ConstraintLayout root: three texts
 * (distance, subtitle, title), two images (icon, option) and two LinearLayoutCompat containers.
 * Both inflate overloads end in bind, which fetches the seven children by id in a fixed order.
 * bind either returns a binding whose fields are all non-null or throws a NullPointerException
 * naming the first id it could not find.
 */
package net.ixdavel.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;

/**
 * The constructor is private, so instances come only from bind. Fields are never reassigned, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class EntrySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  @NonNull
  public final ImageView option;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private EntrySearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView distance,
      @NonNull ImageView icon, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull ImageView option,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.distance = distance;
    this.icon = icon;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.option = option;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntrySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // returned view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntrySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout params suited to that
    // parent. Attaching is done separately below, so the view handed to bind is always the layout
    // root.
    View root = inflater.inflate(R.layout.entry_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntrySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups search beneath rootView, so the root itself never matches. The order of the seven
    // checks decides which id is reported when several are absent: with both icon and title
    // missing, only icon is named.
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      id = R.id.option;
      ImageView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new EntrySearchBinding((ConstraintLayout) rootView, distance, icon,
          linearLayoutCompat, linearLayoutCompat2, option, subtitle, title);
    }
    // getResourceName returns the full package:type/name form, so a missing subtitle yields a
    // message ending in ":id/subtitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
