/*
 * Gives typed access to the two-factor deactivation success screen: a confirm button and title and
 * description texts inside a ScrollView root. inflate creates the layout and passes it to bind.
 * bind resolves each child by id and builds the binding only if all of them are found; otherwise
 * it throws, naming the first missing id.
 */
package com.belbero.waas.twofa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.twofa.R;

public final class ActivityTwoFaDeactivationSuccessBinding implements ViewBinding {
  private final ScrollView rootView;

  public final MaterialButton btnConfirm;

  public final ScrollView root;

  public final TextView tvDescription;

  public final TextView tvTitle;

  private ActivityTwoFaDeactivationSuccessBinding(ScrollView rootView, MaterialButton btnConfirm,
      ScrollView root, TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFaDeactivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFaDeactivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params. Passing false keeps the
    // returned view as the root, so bind receives it, and attachment is done by addView.
    View root = inflater.inflate(R.layout.activity_two_fa_deactivation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFaDeactivationSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it on the view that failed. With the
    // button present but tv_title absent, id is R.id.tv_title.
    missingId: {
      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // root is the top view itself, cast without a lookup. A top element that is not a ScrollView
      // makes this throw ClassCastException.
      ScrollView root = (ScrollView) rootView;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityTwoFaDeactivationSuccessBinding((ScrollView) rootView, btnConfirm, root,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
