/*
 * Binds the sheets_input_radio_buttons_item layout to typed fields. bind looks up four children
 * (barrier, content, label and radio group) and throws on the first one absent. Unlike the sibling
 * item layouts, no icon is looked up. inflate creates the view tree, optionally adds it to a
 * parent, and then delegates to bind.
 */
package com.maxkeppeler.sheets.input.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.maxkeppeler.sheets.core.views.SheetsContent;
import com.maxkeppeler.sheets.input.R;

public final class SheetsInputRadioButtonsItemBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; the public root field points to the same object.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final SheetsContent content;

  public final SheetsContent label;

  public final RadioGroup radioGroup;

  public final ConstraintLayout root;

  private SheetsInputRadioButtonsItemBinding(ConstraintLayout rootView,
      Barrier barrier, SheetsContent content, SheetsContent label,
      RadioGroup radioGroup, ConstraintLayout root) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.content = content;
    this.label = label;
    this.radioGroup = radioGroup;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SheetsInputRadioButtonsItemBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  public static SheetsInputRadioButtonsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout params here; the attach step is the explicit addView below.
    View root = inflater.inflate(R.layout.sheets_input_radio_buttons_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise a NullPointerException
      // is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetsInputRadioButtonsItemBinding bind(View rootView) {
    int id;
    // id always holds the ID being searched, so on a break it names the missing view.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.content;
      SheetsContent content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.label;
      SheetsContent label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout's top view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new SheetsInputRadioButtonsItemBinding((ConstraintLayout) rootView, barrier, content,
          label, radioGroup, root);
    }
    // For example, a failed radioGroup lookup gives a name like package:id/radioGroup in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
