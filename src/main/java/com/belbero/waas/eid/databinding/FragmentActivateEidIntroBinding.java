/*
 * Binds the fragment_activate_eid_intro layout: a ConstraintLayout root with two buttons, a banner
 * layout, a description text, two images and a title. inflate builds the tree detached, attaches
 * it to the parent only on request and passes the root to bind, which looks up all seven children
 * and builds the binding only if each is present. Every view is then exposed as a final, non-null
 * field, so users of the binding never repeat lookups or null checks.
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

public final class FragmentActivateEidIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnChooseOther and btnContinueEidIntro have different IDs and are looked up separately, so
   * swapping the IDs in the layout swaps which field each button lands in.
   */
  @NonNull
  public final MaterialButton btnChooseOther;

  @NonNull
  public final MaterialButton btnContinueEidIntro;

  @NonNull
  public final LinearLayout eidBanner;

  @NonNull
  public final TextView eidDesc;

  @NonNull
  public final ImageView icEidLogo;

  @NonNull
  public final ImageView ivTransportPin;

  @NonNull
  public final TextView tvTitle;

  private FragmentActivateEidIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnChooseOther, @NonNull MaterialButton btnContinueEidIntro,
      @NonNull LinearLayout eidBanner, @NonNull TextView eidDesc, @NonNull ImageView icEidLogo,
      @NonNull ImageView ivTransportPin, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnChooseOther = btnChooseOther;
    this.btnContinueEidIntro = btnContinueEidIntro;
    this.eidBanner = eidBanner;
    this.eidDesc = eidDesc;
    this.icEidLogo = icEidLogo;
    this.ivTransportPin = ivTransportPin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateEidIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must add the returned root to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivateEidIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters here because attachToRoot is false;
    // attachToParent with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_activate_eid_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivateEidIntroBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id set to the missing view's ID, skipping
    // the constructor call.
    missingId: {
      id = R.id.btn_choose_other;
      MaterialButton btnChooseOther = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseOther == null) {
        break missingId;
      }

      id = R.id.btn_continue_eid_intro;
      MaterialButton btnContinueEidIntro = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueEidIntro == null) {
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

      id = R.id.iv_transport_pin;
      ImageView ivTransportPin = ViewBindings.findChildViewById(rootView, id);
      if (ivTransportPin == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The unchecked cast assumes the bound view is the layout's ConstraintLayout root; any other
      // view type throws ClassCastException here.
      return new FragmentActivateEidIntroBinding((ConstraintLayout) rootView, btnChooseOther,
          btnContinueEidIntro, eidBanner, eidDesc, icEidLogo, ivTransportPin, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
