/*
 * Binds the mini_app_menu layout to a ConstraintLayout root and twelve typed child views, which
 * include close and fullscreen controls, a menu, a bubble with two tip images and a LinearLayout
 * wrapper. inflate builds the view tree from the layout and can attach it to a parent, and every
 * path then goes through bind. bind resolves each child by id in a fixed order. It returns a
 * binding only when all twelve are found, and otherwise throws on the first one missing. The
 * fields are final, so a binding always refers to the views it was built with.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.ixdavel.blitzerde.R;

public final class MiniAppMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout closeButtonWrapper;

  @NonNull
  public final TextView closeLabel;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final ConstraintLayout fullscreenButtonWrapper;

  @NonNull
  public final TextView fullscreenLabel;

  @NonNull
  public final View menuDividier;

  @NonNull
  public final ConstraintLayout menuWrapper;

  @NonNull
  public final ConstraintLayout miniAppBubble;

  @NonNull
  public final AppCompatImageView miniAppBubbleTipBottom;

  @NonNull
  public final AppCompatImageView miniAppBubbleTipTop;

  @NonNull
  public final LinearLayout miniAppWrapper;

  private MiniAppMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout closeButtonWrapper, @NonNull TextView closeLabel,
      @NonNull ImageView fullscreenButton, @NonNull ConstraintLayout fullscreenButtonWrapper,
      @NonNull TextView fullscreenLabel, @NonNull View menuDividier,
      @NonNull ConstraintLayout menuWrapper, @NonNull ConstraintLayout miniAppBubble,
      @NonNull AppCompatImageView miniAppBubbleTipBottom,
      @NonNull AppCompatImageView miniAppBubbleTipTop, @NonNull LinearLayout miniAppWrapper) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonWrapper = closeButtonWrapper;
    this.closeLabel = closeLabel;
    this.fullscreenButton = fullscreenButton;
    this.fullscreenButtonWrapper = fullscreenButtonWrapper;
    this.fullscreenLabel = fullscreenLabel;
    this.menuDividier = menuDividier;
    this.menuWrapper = menuWrapper;
    this.miniAppBubble = miniAppBubble;
    this.miniAppBubbleTipBottom = miniAppBubbleTipBottom;
    this.miniAppBubbleTipTop = miniAppBubbleTipTop;
    this.miniAppWrapper = miniAppWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams from the root's layout attributes,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself rather than the parent,
    // so bind gets the right view. A non-null parent is still used to generate LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.mini_app_menu, parent, false);
    if (attachToParent) {
      // A true attachToParent together with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below it. Reaching
    // the return inside the block means every view was found.
    missingId: {
      id = R.id.closeButton;
      // findChildViewById searches the root's descendants, not the root itself. It returns null
      // when the id is absent or when rootView is not a ViewGroup.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButtonWrapper;
      ConstraintLayout closeButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonWrapper == null) {
        break missingId;
      }

      // Lookups stop at the first miss. For example, if closeButton and closeButtonWrapper are
      // found but closeLabel is not, the break leaves id set to R.id.closeLabel, and that is the
      // id reported.
      id = R.id.closeLabel;
      TextView closeLabel = ViewBindings.findChildViewById(rootView, id);
      if (closeLabel == null) {
        break missingId;
      }

      id = R.id.fullscreenButton;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.fullscreenButtonWrapper;
      ConstraintLayout fullscreenButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButtonWrapper == null) {
        break missingId;
      }

      id = R.id.fullscreenLabel;
      TextView fullscreenLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenLabel == null) {
        break missingId;
      }

      // The id is spelled menuDividier, and it must match the layout exactly or the lookup returns
      // null.
      id = R.id.menuDividier;
      View menuDividier = ViewBindings.findChildViewById(rootView, id);
      if (menuDividier == null) {
        break missingId;
      }

      id = R.id.menuWrapper;
      ConstraintLayout menuWrapper = ViewBindings.findChildViewById(rootView, id);
      if (menuWrapper == null) {
        break missingId;
      }

      id = R.id.miniAppBubble;
      ConstraintLayout miniAppBubble = ViewBindings.findChildViewById(rootView, id);
      if (miniAppBubble == null) {
        break missingId;
      }

      id = R.id.miniAppBubbleTipBottom;
      AppCompatImageView miniAppBubbleTipBottom = ViewBindings.findChildViewById(rootView, id);
      if (miniAppBubbleTipBottom == null) {
        break missingId;
      }

      id = R.id.miniAppBubbleTipTop;
      AppCompatImageView miniAppBubbleTipTop = ViewBindings.findChildViewById(rootView, id);
      if (miniAppBubbleTipTop == null) {
        break missingId;
      }

      id = R.id.miniAppWrapper;
      LinearLayout miniAppWrapper = ViewBindings.findChildViewById(rootView, id);
      if (miniAppWrapper == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws a ClassCastException
      // before any binding is returned.
      return new MiniAppMenuBinding((ConstraintLayout) rootView, closeButton, closeButtonWrapper,
          closeLabel, fullscreenButton, fullscreenButtonWrapper, fullscreenLabel, menuDividier,
          menuWrapper, miniAppBubble, miniAppBubbleTipBottom, miniAppBubbleTipTop, miniAppWrapper);
    }
    // getResourceName returns a package:type/entry string, so the message ends in a form such as
    // id/closeLabel that points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
