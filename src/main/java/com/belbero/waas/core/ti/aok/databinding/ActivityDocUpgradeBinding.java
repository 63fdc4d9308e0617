/*
 * Gives typed access to the doc-upgrade layout: its root, two buttons, a header image and three
 * text views. inflate creates the tree from R.layout.activity_doc_upgrade and hands the root to
 * bind. bind checks the six children in a fixed order, stops at the first absent one and throws a
 * NullPointerException carrying its resource name. The public root field and getRoot return the
 * same ConstraintLayout.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityDocUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnContinueDocUpgrade;

  /**
   * Whatever view holds img_header_ident_intro must be an AppCompatImageView or a subclass,
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgHeaderIdentIntro;

  /**
   * Same object as rootView, set by casting the root in bind rather than by looking up an ID.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvHowWorkLink;

  private ActivityDocUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnContinueDocUpgrade,
      @NonNull AppCompatImageView imgHeaderIdentIntro, @NonNull ConstraintLayout root,
      @NonNull MaterialTextView tvDescription, @NonNull MaterialTextView tvHeader,
      @NonNull MaterialTextView tvHowWorkLink) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinueDocUpgrade = btnContinueDocUpgrade;
    this.imgHeaderIdentIntro = imgHeaderIdentIntro;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvHeader = tvHeader;
    this.tvHowWorkLink = tvHowWorkLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root. The caller attaches it, and with no parent the inflater
    // applies no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, the view is added
    // manually, and a null parent then throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_doc_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocUpgradeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue_doc_upgrade;
      MaterialButton btnContinueDocUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueDocUpgrade == null) {
        break missingId;
      }

      id = R.id.img_header_ident_intro;
      AppCompatImageView imgHeaderIdentIntro = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderIdentIntro == null) {
        break missingId;
      }

      // No ID is assigned before this cast, so a root of the wrong type surfaces as
      // ClassCastException, not as a named missing view.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_description;
      MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      return new ActivityDocUpgradeBinding((ConstraintLayout) rootView, btnCancel,
          btnContinueDocUpgrade, imgHeaderIdentIntro, root, tvDescription, tvHeader, tvHowWorkLink);
    }
    // After a break, id holds the ID that failed. For example, a layout with btn_cancel but no
    // btn_continue_doc_upgrade arrives here with id equal to R.id.btn_continue_doc_upgrade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
