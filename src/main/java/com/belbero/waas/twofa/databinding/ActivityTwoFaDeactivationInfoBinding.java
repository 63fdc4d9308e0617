/*
 * Gives typed access to the two-factor deactivation info screen: a confirm button, a title, two
 * description texts, a pin icon and a link text. The three-argument inflate creates the layout and
 * hands the new root to bind. bind resolves each required child by id inside a labeled block and
 * stores the views in final fields. A failed lookup skips construction and throws with the
 * resource name of the missing id, so callers get either every view or an exception.
 */
package com.belbero.waas.twofa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.twofa.R;

public final class ActivityTwoFaDeactivationInfoBinding implements ViewBinding {
  /**
   * Kept privately for getRoot; the public root field refers to the same ScrollView.
   */
  private final ScrollView rootView;

  public final MaterialButton btnConfirm;

  public final ScrollView root;

  public final MaterialTextView twoFactorDeactivationInfoDescription;

  public final MaterialTextView twoFactorDeactivationInfoDescription2;

  public final AppCompatImageView twoFactorDeactivationInfoPinIcon;

  public final MaterialTextView twoFactorDeactivationInfoTitle;

  /**
   * Typed as a plain TextView, unlike the Material text fields, so any TextView subclass under
   * this id binds.
   */
  public final TextView twoFactorDeactivationLink;

  private ActivityTwoFaDeactivationInfoBinding(ScrollView rootView, MaterialButton btnConfirm,
      ScrollView root, MaterialTextView twoFactorDeactivationInfoDescription,
      MaterialTextView twoFactorDeactivationInfoDescription2,
      AppCompatImageView twoFactorDeactivationInfoPinIcon,
      MaterialTextView twoFactorDeactivationInfoTitle, TextView twoFactorDeactivationLink) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.root = root;
    this.twoFactorDeactivationInfoDescription = twoFactorDeactivationInfoDescription;
    this.twoFactorDeactivationInfoDescription2 = twoFactorDeactivationInfoDescription2;
    this.twoFactorDeactivationInfoPinIcon = twoFactorDeactivationInfoPinIcon;
    this.twoFactorDeactivationInfoTitle = twoFactorDeactivationInfoTitle;
    this.twoFactorDeactivationLink = twoFactorDeactivationLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFaDeactivationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container, and the
    // returned view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFaDeactivationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent lets it supply layout params for the root. Passing false keeps
    // the return value as the root itself, and the explicit addView then attaches it.
    View root = inflater.inflate(R.layout.activity_two_fa_deactivation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFaDeactivationInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it still names the view that failed.
    // For example, if only the second description is absent, id equals
    // R.id.two_factor_deactivation_info_description2 when the error is built.
    missingId: {
      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Taken from the top view directly rather than looked up. The cast throws ClassCastException
      // if the layout's top element is not a ScrollView.
      ScrollView root = (ScrollView) rootView;

      id = R.id.two_factor_deactivation_info_description;
      MaterialTextView twoFactorDeactivationInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorDeactivationInfoDescription == null) {
        break missingId;
      }

      id = R.id.two_factor_deactivation_info_description2;
      MaterialTextView twoFactorDeactivationInfoDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorDeactivationInfoDescription2 == null) {
        break missingId;
      }

      id = R.id.two_factor_deactivation_info_pin_icon;
      AppCompatImageView twoFactorDeactivationInfoPinIcon = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorDeactivationInfoPinIcon == null) {
        break missingId;
      }

      id = R.id.two_factor_deactivation_info_title;
      MaterialTextView twoFactorDeactivationInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorDeactivationInfoTitle == null) {
        break missingId;
      }

      id = R.id.two_factor_deactivation_link;
      TextView twoFactorDeactivationLink = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorDeactivationLink == null) {
        break missingId;
      }

      return new ActivityTwoFaDeactivationInfoBinding((ScrollView) rootView, btnConfirm, root,
          twoFactorDeactivationInfoDescription, twoFactorDeactivationInfoDescription2,
          twoFactorDeactivationInfoPinIcon, twoFactorDeactivationInfoTitle,
          twoFactorDeactivationLink);
    }
    // Reached only through a break. getResourceName converts the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
