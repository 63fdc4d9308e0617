/*
 * Binds the card-about-to-be-blocked layout. inflate builds the tree from its resource and passes
 * the root to bind. bind looks up eight required children by ID and wraps them together with the
 * ConstraintLayout root. Binding stops at the first absent ID and throws with that ID's resource
 * name, so a returned instance never holds a null field.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.eid.R;

public final class FragmentCardIsAboutToBeBlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnContinueCardBlocked;

  /**
   * end and start are Guideline views, which only position other views and draw nothing. They are
   * still required lookups, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline end;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final Guideline start;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way in is bind, which has verified every argument first.
   */
  private FragmentCardIsAboutToBeBlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnContinueCardBlocked,
      @NonNull Guideline end, @NonNull ImageView ivHeader, @NonNull Guideline start,
      @NonNull TextView tvDesc1, @NonNull TextView tvDesc2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinueCardBlocked = btnContinueCardBlocked;
    this.end = end;
    this.ivHeader = ivHeader;
    this.start = start;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root typed as ConstraintLayout instead of the interface's plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardIsAboutToBeBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardIsAboutToBeBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's own root comes back instead of parent. If a
    // parent is given, it only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_card_is_about_to_be_blocked, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardIsAboutToBeBlockedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // IDs are checked in this order, and id is updated before each lookup. If both btn_cancel
      // and tv_title are absent, the message names btn_cancel.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue_card_blocked;
      MaterialButton btnContinueCardBlocked = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueCardBlocked == null) {
        break missingId;
      }

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tv_desc_1;
      TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached once every lookup has succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new FragmentCardIsAboutToBeBlockedBinding((ConstraintLayout) rootView, btnCancel,
          btnContinueCardBlocked, end, ivHeader, start, tvDesc1, tvDesc2, tvTitle);
    }
    // id still holds the last assigned value, which is the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
