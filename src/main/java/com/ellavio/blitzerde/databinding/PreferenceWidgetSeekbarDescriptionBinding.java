/*
 * Binds the preference_widget_seekbar_description layout, a ConstraintLayout root holding start,
 * center and end TextView labels. The inflate overloads build the view tree and pass it to bind.
 * bind finds each label by id and throws if any is absent, so a returned binding always has all
 * three labels set.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class PreferenceWidgetSeekbarDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centerLabel;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final TextView startLabel;

  private PreferenceWidgetSeekbarDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView centerLabel, @NonNull TextView endLabel, @NonNull TextView startLabel) {
    this.rootView = rootView;
    this.centerLabel = centerLabel;
    this.endLabel = endLabel;
    this.startLabel = startLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetSeekbarDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetSeekbarDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the layout root. Attaching is
    // done by hand afterwards, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.preference_widget_seekbar_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetSeekbarDescriptionBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that was not found. For example, if centerLabel resolves but endLabel does not,
    // startLabel is never searched and the message names R.id.endLabel.
    missingId: {
      id = R.id.centerLabel;
      TextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = R.id.endLabel;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.startLabel;
      TextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing label is reported
      // first. A root that is not a ConstraintLayout then throws ClassCastException.
      return new PreferenceWidgetSeekbarDescriptionBinding((ConstraintLayout) rootView, centerLabel,
          endLabel, startLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
