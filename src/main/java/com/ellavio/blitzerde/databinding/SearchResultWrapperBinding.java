/*
 * Binds the search_result_wrapper layout: a ConstraintLayout root holding a RecyclerView, a
 * NestedScrollView, explanation title and summary texts, an image and a no-results text. Callers
 * get a binding either from inflate, which builds the tree from the layout resource and hands it
 * to bind, or from bind on an existing view. bind looks up all six children in a fixed order and
 * stops at the first missing one, so every field of a returned binding is non-null.
 */
package com.ellavio.blitzerde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.blitzerde.R;

public final class SearchResultWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView noResultsFound;

  @NonNull
  public final TextView searchExplanationSummary;

  @NonNull
  public final TextView searchExplanationTitle;

  @NonNull
  public final NestedScrollView searchInfo;

  @NonNull
  public final RecyclerView searchRecycler;

  private SearchResultWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView noResultsFound,
      @NonNull TextView searchExplanationSummary, @NonNull TextView searchExplanationTitle,
      @NonNull NestedScrollView searchInfo, @NonNull RecyclerView searchRecycler) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noResultsFound = noResultsFound;
    this.searchExplanationSummary = searchExplanationSummary;
    this.searchExplanationTitle = searchExplanationTitle;
    this.searchInfo = searchInfo;
    this.searchRecycler = searchRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater applies no container layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching is done here instead, so parent must be set whenever attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultWrapperBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first missing view. If imageView and noResultsFound are found but
    // search_explanation_summary is not, the later three are never searched and the message names
    // search_explanation_summary.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.noResultsFound;
      TextView noResultsFound = ViewBindings.findChildViewById(rootView, id);
      if (noResultsFound == null) {
        break missingId;
      }

      id = R.id.search_explanation_summary;
      TextView searchExplanationSummary = ViewBindings.findChildViewById(rootView, id);
      if (searchExplanationSummary == null) {
        break missingId;
      }

      id = R.id.search_explanation_title;
      TextView searchExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchExplanationTitle == null) {
        break missingId;
      }

      id = R.id.searchInfo;
      NestedScrollView searchInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchInfo == null) {
        break missingId;
      }

      id = R.id.searchRecycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after all six
      // lookups have succeeded.
      return new SearchResultWrapperBinding((ConstraintLayout) rootView, imageView, noResultsFound,
          searchExplanationSummary, searchExplanationTitle, searchInfo, searchRecycler);
    }
    // getResourceName turns the numeric id into its full resource name, so the error message names
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
