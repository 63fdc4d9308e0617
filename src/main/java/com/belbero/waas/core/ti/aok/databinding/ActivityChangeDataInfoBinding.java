/*
 * Binds the change-data-info layout's ConstraintLayout root and five children to typed fields.
 * inflate builds the tree and passes its root to bind, which resolves each child by ID and throws
 * with the resource name of the first one absent. Besides the private rootView returned by
 * getRoot, the public root field refers to the same ConstraintLayout, taken by a cast rather than
 * a lookup.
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

public final class ActivityChangeDataInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  /**
   * Same object as rootView. It is filled from the cast root, not from an ID lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialTextView tvContent;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvPinContent;

  private ActivityChangeDataInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout root, @NonNull MaterialTextView tvContent,
      @NonNull MaterialTextView tvHeader, @NonNull MaterialTextView tvPinContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.root = root;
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
  public static ActivityChangeDataInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeDataInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and only borrows the parent's layout parameters; attaching happens
    // by hand next. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_change_data_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeDataInfoBinding bind(@NonNull View rootView) {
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

      // This cast can only fail with ClassCastException, never with the missing-view message. It
      // runs after divider and iv_close have already been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      // The root reaches the constructor twice, as rootView and as root, so getRoot() and the root
      // field return the same view.
      return new ActivityChangeDataInfoBinding((ConstraintLayout) rootView, divider, ivClose, root,
          tvContent, tvHeader, tvPinContent);
    }
    // Only the first absent child is named. If both tv_header and tv_pin_content are missing, the
    // message names tv_header, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
