/*
 * Binds the help layout's ConstraintLayout root and five children (a divider, a close image and
 * three text views) to final fields. inflate builds the tree from R.layout.activity_help and
 * passes the root to bind. bind looks the children up in declaration order and either builds the
 * binding or throws, naming the first absent ID. The children match those of
 * ActivityChangeDataInfoBinding, but there is no public root field; the root is reachable only
 * through getRoot.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialTextView tvContent;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvPinContent;

  /**
   * Private; bind is the only caller and passes each view only after confirming it is non-null.
   */
  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivClose, @NonNull MaterialTextView tvContent,
      @NonNull MaterialTextView tvHeader, @NonNull MaterialTextView tvPinContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvHeader = tvHeader;
    this.tvPinContent = tvPinContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters without attaching. The manual
    // addView below throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing child throws while the view is already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MaterialTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_header;
      MaterialTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_pin_content;
      MaterialTextView tvPinContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPinContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all five
      // lookups have passed.
      return new ActivityHelpBinding((ConstraintLayout) rootView, divider, ivClose, tvContent,
          tvHeader, tvPinContent);
    }
    // The lookup order decides which ID is named. If divider and tv_content are both missing, only
    // divider is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
