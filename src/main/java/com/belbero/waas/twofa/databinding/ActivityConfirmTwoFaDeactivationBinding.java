/*
 * Gives typed access to the views of the two-factor deactivation confirmation screen: two buttons,
 * a pin icon, and title and description texts. Both inflate overloads create the layout and pass
 * its root to bind. bind can also take a view that was already inflated. It looks up each required
 * child by id and stores the views in final fields. If any lookup fails, no binding is built and
 * an exception names the first id that was not found.
 */
package com.belbero.waas.twofa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.twofa.R;

public final class ActivityConfirmTwoFaDeactivationBinding implements ViewBinding {
  private final ScrollView rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnConfirm;

  public final AppCompatImageView confirmDeactivationTwoFaPinIcon;

  public final ScrollView root;

  public final MaterialTextView tvDescription;

  public final MaterialTextView tvTitle;

  private ActivityConfirmTwoFaDeactivationBinding(ScrollView rootView, MaterialButton btnCancel,
      MaterialButton btnConfirm, AppCompatImageView confirmDeactivationTwoFaPinIcon,
      ScrollView root, MaterialTextView tvDescription, MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.confirmDeactivationTwoFaPinIcon = confirmDeactivationTwoFaPinIcon;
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
  public static ActivityConfirmTwoFaDeactivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmTwoFaDeactivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it resolve the root's layout attributes. Passing false keeps inflate
    // returning the root instead of the parent, and the root is attached separately below.
    View root = inflater.inflate(R.layout.activity_confirm_two_fa_deactivation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmTwoFaDeactivationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before the null check, so a break out of this labeled block
    // leaves id on the first view that was not found. For example, a missing pin icon leaves id at
    // R.id.confirm_deactivation_two_fa_pin_icon.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.confirm_deactivation_two_fa_pin_icon;
      AppCompatImageView confirmDeactivationTwoFaPinIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmDeactivationTwoFaPinIcon == null) {
        break missingId;
      }

      // The root is the top view itself, not a looked-up child. This cast throws
      // ClassCastException if the layout's top element is not a ScrollView.
      ScrollView root = (ScrollView) rootView;

      id = R.id.tv_description;
      MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityConfirmTwoFaDeactivationBinding((ScrollView) rootView, btnCancel,
          btnConfirm, confirmDeactivationTwoFaPinIcon, root, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
