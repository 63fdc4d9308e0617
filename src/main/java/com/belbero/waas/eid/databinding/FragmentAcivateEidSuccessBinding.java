/*
 * Binds the fragment_acivate_eid_success layout: a ConstraintLayout root holding a continue
 * button, a banner layout, a description text, two images, a title and two guidelines. inflate
 * creates the view tree without attaching it, adds it to the parent only when asked, and hands the
 * root to bind, which collects all eight children before constructing the binding. The constructor
 * is private, so instances come only from bind and every field is non-null once a binding exists.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.eid.R;

public final class FragmentAcivateEidSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinueEidSuccess;

  @NonNull
  public final LinearLayout eidBanner;

  @NonNull
  public final TextView eidDesc;

  @NonNull
  public final ImageView icEidLogo;

  @NonNull
  public final ImageView ivHeader;

  /**
   * Layout guideline looked up by ID; binding fails if the layout omits it, just as for the
   * visible views.
   */
  @NonNull
  public final Guideline left;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView tvTitle;

  private FragmentAcivateEidSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinueEidSuccess, @NonNull LinearLayout eidBanner,
      @NonNull TextView eidDesc, @NonNull ImageView icEidLogo, @NonNull ImageView ivHeader,
      @NonNull Guideline left, @NonNull Guideline right, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinueEidSuccess = btnContinueEidSuccess;
    this.eidBanner = eidBanner;
    this.eidDesc = eidDesc;
    this.icEidLogo = icEidLogo;
    this.ivHeader = ivHeader;
    this.left = left;
    this.right = right;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAcivateEidSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the view is returned detached and without parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcivateEidSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the parent only supplies layout parameters; attaching,
    // if requested, happens on the next line, and a true flag with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.fragment_acivate_eid_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcivateEidSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookup order decides which ID is reported when several are missing: only the first absent
    // one in this sequence is named.
    missingId: {
      id = R.id.btn_continue_eid_success;
      MaterialButton btnContinueEidSuccess = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueEidSuccess == null) {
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

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view error.
      return new FragmentAcivateEidSuccessBinding((ConstraintLayout) rootView,
          btnContinueEidSuccess, eidBanner, eidDesc, icEidLogo, ivHeader, left, right, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
