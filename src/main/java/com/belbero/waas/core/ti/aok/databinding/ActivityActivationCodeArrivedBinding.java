/*
 * Binds the activation-code-arrived screen, whose outer container is a scroll view wrapping a
 * constraint layout, and exposes its title, subtitle, resend link, alternate-method button, next
 * button, inbox image and barrier as final fields. Callers either inflate through one of the
 * overloads or pass an existing tree to bind. bind resolves every child in a fixed order and
 * builds the instance only when all are present; otherwise it throws, naming the first absent id.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityActivationCodeArrivedBinding implements ViewBinding {
  /**
   * The outer scroll view returned by getRoot; the trailing underscore keeps it apart from the
   * public rootView field, which is the inner constraint layout with id root_view, not the root.
   */
  @NonNull
  private final ScrollView rootView_;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageView icInboxEmpty;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tvOtherMethod;

  @NonNull
  public final MaterialTextView tvResendLink;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private ActivityActivationCodeArrivedBinding(@NonNull ScrollView rootView_, @NonNull Barrier barrier,
      @NonNull MaterialButton btnNext, @NonNull ImageView icInboxEmpty,
      @NonNull ConstraintLayout rootView, @NonNull MaterialButton tvOtherMethod,
      @NonNull MaterialTextView tvResendLink, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView_ = rootView_;
    this.barrier = barrier;
    this.btnNext = btnNext;
    this.icInboxEmpty = icInboxEmpty;
    this.rootView = rootView;
    this.tvOtherMethod = tvOtherMethod;
    this.tvResendLink = tvResendLink;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityActivationCodeArrivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationCodeArrivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent's layout params apply without adding the view,
    // and the explicit addView attaches only on request, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_activation_code_arrived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationCodeArrivedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to the shared variable before checking the result, so breaking out
    // of this labeled block leaves the failing id behind for the message. For example, if
    // tv_resend_link and tv_title are both absent, the break happens at tv_resend_link and the
    // later lookups never run.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ic_inbox_empty;
      ImageView icInboxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (icInboxEmpty == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named rootView1 because the parameter already uses rootView; this inner layout is found by
      // lookup, while the outer root is only cast.
      ConstraintLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.tv_other_method;
      MaterialButton tvOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherMethod == null) {
        break missingId;
      }

      id = R.id.tv_resend_link;
      MaterialTextView tvResendLink = ViewBindings.findChildViewById(rootView, id);
      if (tvResendLink == null) {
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

      // The cast to ScrollView is reached only after all lookups succeed, so a non-scroll root
      // with every child present throws ClassCastException rather than the missing-view error.
      return new ActivityActivationCodeArrivedBinding((ScrollView) rootView, barrier, btnNext,
          icInboxEmpty, rootView1, tvOtherMethod, tvResendLink, tvSubtitle, tvTitle);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tv_resend_link".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
