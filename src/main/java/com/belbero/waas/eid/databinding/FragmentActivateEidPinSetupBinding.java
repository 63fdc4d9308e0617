/*
 * Wraps the PIN setup screen's layout in one object that holds typed references to its eleven
 * required child views and its ConstraintLayout root. Callers get an instance in one of two ways:
 * inflate builds the view tree from the layout resource and hands it to bind, or they call bind
 * directly on a tree built elsewhere. bind resolves each child by ID in a fixed order and stops at
 * the first one that is absent. A returned instance therefore has every field set, and callers
 * read the public final fields straight off it.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.eid.R;
import com.belbero.waas.ui.pinfield.PinLayout;

public final class FragmentActivateEidPinSetupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnContinueEidPin;

  @NonNull
  public final LinearLayout eidBanner;

  @NonNull
  public final TextView eidDesc;

  @NonNull
  public final ImageView icEidLogo;

  @NonNull
  public final PinLayout pinLayout;

  /**
   * Both PIN fields are PinLayout instances and differ only by their IDs, pin_layout and
   * repeat_pin_layout, so swapping those IDs in the layout swaps the fields without any error.
   */
  @NonNull
  public final PinLayout repeatPinLayout;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvPinFieldTitle;

  @NonNull
  public final TextView tvRepeatPinFieldTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null
   * before calling here.
   */
  private FragmentActivateEidPinSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnContinueEidPin,
      @NonNull LinearLayout eidBanner, @NonNull TextView eidDesc, @NonNull ImageView icEidLogo,
      @NonNull PinLayout pinLayout, @NonNull PinLayout repeatPinLayout, @NonNull TextView tvHelp,
      @NonNull TextView tvPinFieldTitle, @NonNull TextView tvRepeatPinFieldTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinueEidPin = btnContinueEidPin;
    this.eidBanner = eidBanner;
    this.eidDesc = eidDesc;
    this.icEidLogo = icEidLogo;
    this.pinLayout = pinLayout;
    this.repeatPinLayout = repeatPinLayout;
    this.tvHelp = tvHelp;
    this.tvPinFieldTitle = tvPinFieldTitle;
    this.tvRepeatPinFieldTitle = tvRepeatPinFieldTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateEidPinSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivateEidPinSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater returns the layout's
    // own root rather than parent. A non-null parent still supplies the layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_activate_eid_pin_setup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the finished tree, whether or not it has been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentActivateEidPinSetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Each ID is assigned before its lookup, so after a break id still names the view that was
      // not found. Because lookups follow this order, the first absent view in the order is the
      // one reported: if both tv_help and tv_title are missing, the message names tv_help.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue_eid_pin;
      MaterialButton btnContinueEidPin = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueEidPin == null) {
        break missingId;
      }

      id = R.id.eid_banner;
      LinearLayout eidBanner = ViewBindings.findChildViewById(rootView, id);
      if (eidBanner == null) {
        break missingId;
      }

      id = R.id.eid_desc;
      TextView eidDesc = ViewBindings.findChildViewById(rootView, id);
      if (eidDesc == null) {
        break missingId;
      }

      id = R.id.ic_eid_logo;
      ImageView icEidLogo = ViewBindings.findChildViewById(rootView, id);
      if (icEidLogo == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      PinLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.repeat_pin_layout;
      PinLayout repeatPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatPinLayout == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_pin_field_title;
      TextView tvPinFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPinFieldTitle == null) {
        break missingId;
      }

      id = R.id.tv_repeat_pin_field_title;
      TextView tvRepeatPinFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatPinFieldTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned a view. The cast requires the layout's root
      // element to be a ConstraintLayout and throws ClassCastException if it is another type.
      return new FragmentActivateEidPinSetupBinding((ConstraintLayout) rootView, btnCancel,
          btnContinueEidPin, eidBanner, eidDesc, icEidLogo, pinLayout, repeatPinLayout, tvHelp,
          tvPinFieldTitle, tvRepeatPinFieldTitle, tvTitle);
    }
    // getResourceName turns the integer ID into its full package, type and entry name, so the
    // exception message is readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
