/*
 * Binds the terms-and-conditions revoker web screen layout to typed fields for a close control, a
 * divider, a progress bar, a title and a WebView under a ConstraintLayout root. Both inflate
 * methods hand the inflated root to bind. bind looks up the five children in a fixed order and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityTermsAndConditionsRevokerWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is an AppCompatImageView here, while other layouts bind the same btn_close ID as a
   * MaterialButton. The type follows this layout's own view, and a mismatch throws
   * ClassCastException in bind.
   */
  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * The divider is typed as plain View, so its lookup accepts any view class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final WebView wvDetails;

  private ActivityTermsAndConditionsRevokerWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull MaterialTextView tvTitle,
      @NonNull WebView wvDetails) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.divider = divider;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.wvDetails = wvDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAndConditionsRevokerWebBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAndConditionsRevokerWebBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind gets the layout's ConstraintLayout
    // root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_terms_and_conditions_revoker_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAndConditionsRevokerWebBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A ProgressBar-typed local means a view of another class under progress_bar throws
      // ClassCastException here instead of reaching the null check.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // wv_details is the last lookup. For example, with only this view absent, the four earlier
      // checks pass and the message ends in "id/wv_details".
      id = R.id.wv_details;
      WebView wvDetails = ViewBindings.findChildViewById(rootView, id);
      if (wvDetails == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a wrong root type surfaces
      // only when the layout has every required child.
      return new ActivityTermsAndConditionsRevokerWebBinding((ConstraintLayout) rootView, btnClose,
          divider, progressBar, tvTitle, wvDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
