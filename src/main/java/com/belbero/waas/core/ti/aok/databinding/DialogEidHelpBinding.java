/*
 * Gives typed access to the views of the dialog_eid_help layout inside a ScrollView root: header,
 * body content, PIN text, a how-it-works text, a close icon and a divider. Inflation always passes
 * through bind. bind finds the six children by id in the order divider, iv_close, tv_content,
 * tv_header, tv_how_work_link, tv_pin_content and throws on the first one absent.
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

public final class DialogEidHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialTextView tvContent;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvHowWorkLink;

  @NonNull
  public final MaterialTextView tvPinContent;

  private DialogEidHelpBinding(@NonNull ScrollView rootView, @NonNull View divider,
      @NonNull ImageView ivClose, @NonNull MaterialTextView tvContent,
      @NonNull MaterialTextView tvHeader, @NonNull MaterialTextView tvHowWorkLink,
      @NonNull MaterialTextView tvPinContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvHeader = tvHeader;
    this.tvHowWorkLink = tvHowWorkLink;
    this.tvPinContent = tvPinContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEidHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEidHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so attaching is left to the addView below, which runs only
    // when requested and adds the view a single time.
    View root = inflater.inflate(R.layout.dialog_eid_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEidHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Every lookup assigns id before searching, so when the block is left, id names exactly the
      // view that failed.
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

      id = R.id.tv_how_work_link;
      MaterialTextView tvHowWorkLink = ViewBindings.findChildViewById(rootView, id);
      if (tvHowWorkLink == null) {
        break missingId;
      }

      id = R.id.tv_pin_content;
      MaterialTextView tvPinContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPinContent == null) {
        break missingId;
      }

      // Six non-null views reach the constructor; the ScrollView cast throws ClassCastException if
      // the root is another view type.
      return new DialogEidHelpBinding((ScrollView) rootView, divider, ivClose, tvContent, tvHeader,
          tvHowWorkLink, tvPinContent);
    }
    // Example: if tv_header is missing, the first three lookups succeed, id is R.id.tv_header, and
    // tv_how_work_link and tv_pin_content are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
