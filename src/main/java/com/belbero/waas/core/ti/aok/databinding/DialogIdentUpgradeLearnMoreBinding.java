/*
 * Connects the dialog_ident_upgrade_learn_more layout to typed view references: inflate builds the
 * view tree and hands it to bind, which looks up each required child by ID beneath the root, and
 * the private constructor stores them in final fields. Every path ends in bind, so inflating and
 * binding an existing view run the same checks. If any child is absent, bind throws instead of
 * returning a partial object.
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

public final class DialogIdentUpgradeLearnMoreBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot. bind casts the given view to ConstraintLayout
   * only after all six lookups succeed, so a root of another type fails with ClassCastException,
   * not the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialTextView tvCaption;

  @NonNull
  public final MaterialTextView tvCaptionTwo;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvPinContent;

  private DialogIdentUpgradeLearnMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView ivClose, @NonNull MaterialTextView tvCaption,
      @NonNull MaterialTextView tvCaptionTwo, @NonNull MaterialTextView tvHeader,
      @NonNull MaterialTextView tvPinContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.tvCaption = tvCaption;
    this.tvCaptionTwo = tvCaptionTwo;
    this.tvHeader = tvHeader;
    this.tvPinContent = tvPinContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdentUpgradeLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so that layout params come from parent without attaching, then
   * attaches the view itself. parent must be non-null whenever attachToParent is true, or addView
   * fails.
   */
  @NonNull
  public static DialogIdentUpgradeLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ident_upgrade_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdentUpgradeLearnMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // The labeled block is a single exit for failures. The first null lookup breaks out with id
    // still holding that view's ID. For example, a missing tv_caption leaves divider and ivClose
    // found, skips the last three lookups and reaches the throw with R.id.tv_caption.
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

      id = R.id.tv_caption;
      MaterialTextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tv_caption_two;
      MaterialTextView tvCaptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptionTwo == null) {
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

      return new DialogIdentUpgradeLearnMoreBinding((ConstraintLayout) rootView, divider, ivClose,
          tvCaption, tvCaptionTwo, tvHeader, tvPinContent);
    }
    // getResourceName turns the numeric ID into package:type/entry form, such as
    // ...:id/tv_caption, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
