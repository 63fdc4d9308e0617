/*
 * Gives typed access to the views of the fragment_help layout, whose root is a ScrollView. Both
 * inflate overloads inflate that layout and pass the result to bind. bind finds each required
 * child by id and builds the instance through the private constructor. Every field is final, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.belbero.waas.eid.databinding;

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
import com.belbero.waas.eid.R;

public final class FragmentHelpBinding implements ViewBinding {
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

  private FragmentHelpBinding(@NonNull ScrollView rootView, @NonNull View divider,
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
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params suited
    // to parent without adding it. The next step attaches the root by hand, so attachToParent true
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here. When a break fires, id names the first required view
    // not found, and the remaining lookups are skipped.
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

      return new FragmentHelpBinding((ScrollView) rootView, divider, ivClose, tvContent, tvHeader,
          tvHowWorkLink, tvPinContent);
    }
    // Reached only through a break. Example: if tv_content is absent, id still holds
    // R.id.tv_content, and the message ends with that id's full resource name, one ending in
    // id/tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
