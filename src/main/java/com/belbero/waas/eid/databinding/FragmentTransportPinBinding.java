/*
 * Gives typed access to the views of the fragment_transport_pin layout, rooted at a
 * ConstraintLayout. These include two buttons, a banner and a PinLayout from the project's
 * pinfield package. Either inflate overload inflates the layout and passes its root to bind. bind
 * checks all nine children in a fixed order before building the binding, so any instance it
 * returns has every field non-null.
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

public final class FragmentTransportPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnContinueTransportPin;

  @NonNull
  public final LinearLayout eidBanner;

  @NonNull
  public final TextView eidDesc;

  @NonNull
  public final ImageView icEidLogo;

  @NonNull
  public final PinLayout pinLayout;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvPinFieldTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentTransportPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnContinueTransportPin,
      @NonNull LinearLayout eidBanner, @NonNull TextView eidDesc, @NonNull ImageView icEidLogo,
      @NonNull PinLayout pinLayout, @NonNull TextView tvHelp, @NonNull TextView tvPinFieldTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinueTransportPin = btnContinueTransportPin;
    this.eidBanner = eidBanner;
    this.eidDesc = eidDesc;
    this.icEidLogo = icEidLogo;
    this.pinLayout = pinLayout;
    this.tvHelp = tvHelp;
    this.tvPinFieldTitle = tvPinFieldTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransportPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransportPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transport_pin, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent makes this call throw a
      // NullPointerException. The root was inflated against parent, so its layout params already
      // suit that container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransportPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue_transport_pin;
      MaterialButton btnContinueTransportPin = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueTransportPin == null) {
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

      // The cast to PinLayout comes from the generic return type of findChildViewById. If the view
      // with this id has another class, the failure is a ClassCastException here rather than a
      // null and the missing-view message.
      id = R.id.pin_layout;
      PinLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout assumes bind received this layout's root. A root of
      // another type fails with a ClassCastException after all the lookups pass.
      return new FragmentTransportPinBinding((ConstraintLayout) rootView, btnCancel,
          btnContinueTransportPin, eidBanner, eidDesc, icEidLogo, pinLayout, tvHelp, tvPinFieldTitle,
          tvTitle);
    }
    // Example: if eid_desc is missing, the earlier lookups succeed and id holds R.id.eid_desc. The
    // thrown NullPointerException then names that id's full resource name, and later ids such as
    // tv_help are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
