/*
 * Holds typed references to the views of the fragment_report layout. These are the title and
 * countdown texts, the entry RecyclerView, the drawer close control and its icon, and two inner
 * ConstraintLayouts. inflate builds the layout detached and hands its root to bind. bind looks up
 * seven children by ID in order and throws a NullPointerException naming the first ID it cannot
 * find. reportWrapper is never looked up: it is the root view itself, so rootView and
 * reportWrapper refer to the same object.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class FragmentReportBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout constraintLayout;

  public final ConstraintLayout constraintLayout2;

  public final LinearLayout drawerClose;

  public final ImageView drawerCloseIcon;

  public final TextView reportCountdown;

  public final RecyclerView reportEntryRecyclerView;

  public final TextView reportTitle;

  public final ConstraintLayout reportWrapper;

  private FragmentReportBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
      LinearLayout drawerClose, ImageView drawerCloseIcon,
      TextView reportCountdown, RecyclerView reportEntryRecyclerView,
      TextView reportTitle, ConstraintLayout reportWrapper) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.drawerClose = drawerClose;
    this.drawerCloseIcon = drawerCloseIcon;
    this.reportCountdown = reportCountdown;
    this.reportEntryRecyclerView = reportEntryRecyclerView;
    this.reportTitle = reportTitle;
    this.reportWrapper = reportWrapper;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentReportBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching stays false in this call so the returned view is the layout root, which bind
    // needs. Attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReportBinding bind(View rootView) {
    // Tracks the ID of the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.drawerClose;
      LinearLayout drawerClose = ViewBindings.findChildViewById(rootView, id);
      if (drawerClose == null) {
        break missingId;
      }

      id = R.id.drawerCloseIcon;
      ImageView drawerCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerCloseIcon == null) {
        break missingId;
      }

      // The lookup uses the layout's own ID, R.id.report_countdown, even though the field is named
      // reportCountdown.
      id = R.id.report_countdown;
      TextView reportCountdown = ViewBindings.findChildViewById(rootView, id);
      if (reportCountdown == null) {
        break missingId;
      }

      id = R.id.reportEntryRecyclerView;
      RecyclerView reportEntryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reportEntryRecyclerView == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      // No child lookup is done here: the root itself serves as reportWrapper. The cast assumes
      // the root is a ConstraintLayout, and a root of another type throws ClassCastException
      // before the holder is built.
      ConstraintLayout reportWrapper = (ConstraintLayout) rootView;

      return new FragmentReportBinding((ConstraintLayout) rootView, constraintLayout,
          constraintLayout2, drawerClose, drawerCloseIcon, reportCountdown,
          reportEntryRecyclerView, reportTitle, reportWrapper);
    }
    // This point is reached only by a break from the block above, and id still holds the ID of the
    // lookup that failed. For example, if reportEntryRecyclerView is absent, the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
