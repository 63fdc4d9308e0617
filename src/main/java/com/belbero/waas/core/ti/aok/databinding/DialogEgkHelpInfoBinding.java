/*
 * Gives typed access to the views of the dialog_egk_help_info layout, held in a ScrollView root: a
 * header, three captions, PIN text, a further-information text, a close icon and a divider. The
 * inflate overloads end in bind, which resolves all eight children by id in a fixed order. It
 * builds the binding only when every one exists; otherwise it throws naming the first id not
 * found.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class DialogEgkHelpInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialTextView moreOnHealthCardInfo;

  @NonNull
  public final MaterialTextView tvCaption1;

  @NonNull
  public final MaterialTextView tvCaption2;

  @NonNull
  public final MaterialTextView tvCaption3;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvPinContent;

  private DialogEgkHelpInfoBinding(@NonNull ScrollView rootView, @NonNull View divider,
      @NonNull ImageView ivClose, @NonNull MaterialTextView moreOnHealthCardInfo,
      @NonNull MaterialTextView tvCaption1, @NonNull MaterialTextView tvCaption2,
      @NonNull MaterialTextView tvCaption3, @NonNull MaterialTextView tvHeader,
      @NonNull MaterialTextView tvPinContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.moreOnHealthCardInfo = moreOnHealthCardInfo;
    this.tvCaption1 = tvCaption1;
    this.tvCaption2 = tvCaption2;
    this.tvCaption3 = tvCaption3;
    this.tvHeader = tvHeader;
    this.tvPinContent = tvPinContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEgkHelpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is returned detached and with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEgkHelpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is fixed to false; the addView below is what joins the parent, so it happens
    // once and only when asked.
    View root = inflater.inflate(R.layout.dialog_egk_help_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEgkHelpInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these eight lookups decides which id the error reports when more than one
      // view is absent.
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

      id = R.id.more_on_health_card_info;
      MaterialTextView moreOnHealthCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreOnHealthCardInfo == null) {
        break missingId;
      }

      // The three captions are separate required views; each must carry its own id, tv_caption1,
      // tv_caption2 or tv_caption3, for binding to succeed.
      id = R.id.tv_caption1;
      MaterialTextView tvCaption1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption1 == null) {
        break missingId;
      }

      id = R.id.tv_caption2;
      MaterialTextView tvCaption2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption2 == null) {
        break missingId;
      }

      id = R.id.tv_caption3;
      MaterialTextView tvCaption3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption3 == null) {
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

      // All eight lookups succeeded; the root cast to ScrollView throws ClassCastException if the
      // layout root is another type.
      return new DialogEgkHelpInfoBinding((ScrollView) rootView, divider, ivClose,
          moreOnHealthCardInfo, tvCaption1, tvCaption2, tvCaption3, tvHeader, tvPinContent);
    }
    // Example: divider, iv_close and more_on_health_card_info are found but tv_caption1 is absent,
    // so id is R.id.tv_caption1 and the remaining four views are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
