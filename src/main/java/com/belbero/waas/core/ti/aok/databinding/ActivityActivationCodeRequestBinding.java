/*
 * Binds the activation-code request screen: a scroll view around a constraint layout with a
 * request button, two images, a progress bar, title, subtitle, post and confirm texts, an
 * alternate-method button and a barrier. bind resolves each child by id in a fixed order into
 * typed final fields, and the private constructor runs only when none is missing, so every field
 * of a returned instance is non-null. Both inflate overloads build the tree from
 * activity_activation_code_request and defer to bind, so every creation path goes through the same
 * checks.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityActivationCodeRequestBinding implements ViewBinding {
  /**
   * The outer scroll view returned by getRoot; the underscore separates it from the public
   * rootView field.
   */
  @NonNull
  private final ScrollView rootView_;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnRequestCode;

  @NonNull
  public final ImageView ivCodeInbox;

  @NonNull
  public final ImageView ivCodeRequest;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The inner constraint layout found by id root_view; it is not the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView tvConfirm;

  @NonNull
  public final MaterialButton tvOtherMethod;

  @NonNull
  public final MaterialTextView tvPost;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private ActivityActivationCodeRequestBinding(@NonNull ScrollView rootView_,
      @NonNull Barrier barrier, @NonNull MaterialButton btnRequestCode,
      @NonNull ImageView ivCodeInbox, @NonNull ImageView ivCodeRequest,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvConfirm, @NonNull MaterialButton tvOtherMethod,
      @NonNull MaterialTextView tvPost, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView_ = rootView_;
    this.barrier = barrier;
    this.btnRequestCode = btnRequestCode;
    this.ivCodeInbox = ivCodeInbox;
    this.ivCodeRequest = ivCodeRequest;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvOtherMethod = tvOtherMethod;
    this.tvPost = tvPost;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityActivationCodeRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false, so the layout gets no parent layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationCodeRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the parent only shapes layout params; the addView below
    // attaches on request and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_activation_code_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationCodeRequestBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, and a null result breaks out with that id kept.
    // For example, with barrier, btn_request_code and iv_code_inbox present but iv_code_request
    // missing, the break leaves id set to iv_code_request and skips the remaining lookups.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_request_code;
      MaterialButton btnRequestCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestCode == null) {
        break missingId;
      }

      id = R.id.iv_code_inbox;
      ImageView ivCodeInbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeInbox == null) {
        break missingId;
      }

      id = R.id.iv_code_request;
      ImageView ivCodeRequest = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeRequest == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named rootView1 because the parameter holds the name rootView; this child becomes the
      // public rootView field.
      ConstraintLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      MaterialTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_other_method;
      MaterialButton tvOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherMethod == null) {
        break missingId;
      }

      id = R.id.tv_post;
      MaterialTextView tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child is found, so a root of another type fails
      // with ClassCastException only when nothing is missing.
      return new ActivityActivationCodeRequestBinding((ScrollView) rootView, barrier,
          btnRequestCode, ivCodeInbox, ivCodeRequest, progressBar, rootView1, tvConfirm,
          tvOtherMethod, tvPost, tvSubtitle, tvTitle);
    }
    // The message carries the package:type/entry name, such as "<package>:id/iv_code_request",
    // rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
