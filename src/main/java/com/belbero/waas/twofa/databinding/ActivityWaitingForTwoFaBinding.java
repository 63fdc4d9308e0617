/*
 * Gives typed access to the waiting-for-two-factor screen: a cancel button, a btn_cant_access text
 * view, an icon, a progress bar, and title and description texts. The inflate overloads create the
 * layout and pass its root to bind. bind resolves the six children by id in order and builds the
 * binding only when all of them exist. The first missing child stops the lookups and produces an
 * exception carrying that child's resource name.
 */
package com.belbero.waas.twofa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.twofa.R;

public final class ActivityWaitingForTwoFaBinding implements ViewBinding {
  private final ScrollView rootView;

  public final MaterialButton btnCancel;

  /**
   * Typed as a TextView, not a button class, so any TextView subclass under btn_cant_access binds.
   */
  public final TextView btnCantAccess;

  public final ImageView icon;

  public final ProgressBar progressBar;

  public final ScrollView root;

  public final TextView tvDescription;

  public final TextView tvTitle;

  private ActivityWaitingForTwoFaBinding(ScrollView rootView, MaterialButton btnCancel,
      TextView btnCantAccess, ImageView icon, ProgressBar progressBar, ScrollView root,
      TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCantAccess = btnCantAccess;
    this.icon = icon;
    this.progressBar = progressBar;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaitingForTwoFaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaitingForTwoFaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent gives the root correct layout params. Passing false keeps inflate
    // returning the root, and addView attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_waiting_for_two_fa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaitingForTwoFaBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the missing view. For
    // example, a layout lacking the progress bar stops with id equal to R.id.progress_bar, before
    // tv_description is checked.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cant_access;
      TextView btnCantAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnCantAccess == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Set from the top view without a lookup. A top element that is not a ScrollView makes this
      // cast throw ClassCastException.
      ScrollView root = (ScrollView) rootView;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityWaitingForTwoFaBinding((ScrollView) rootView, btnCancel, btnCantAccess,
          icon, progressBar, root, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
