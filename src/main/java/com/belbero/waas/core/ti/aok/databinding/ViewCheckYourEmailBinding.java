/*
 * Binds the view_check_your_email layout: a ScrollView with a code input, confirm and cancel
 * buttons, several text lines and three included notification areas. bind resolves each view by ID
 * in a fixed order. Each included area is located as a container view and passed straight to the
 * nested binding's own bind, so the result holds nested binding objects rather than raw views. Any
 * absent view, at either level, aborts binding with an exception; otherwise the constructor stores
 * everything in final fields. inflate routes through bind, so both entry points apply the same
 * checks.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;
import com.belbero.waas.twofa.databinding.ViewNotificationSuccessBinding;
import com.belbero.waas.ui.pinfield.animations.LoaderButton;

public final class ViewCheckYourEmailBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance is also exposed as the public root field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final LoaderButton btnConfirm;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final Barrier notificationBarrier;

  /**
   * Nested holder for the included error notification; its image and message are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final ViewNotificationErrorBinding notificationErrorContainer;

  @NonNull
  public final ViewNotificationInfoBinding notificationInfoContainer;

  @NonNull
  public final ViewNotificationSuccessBinding notificationSuccessContainer;

  /**
   * The same object as rootView, obtained by casting the passed view.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final MaterialTextView tvDesc1;

  @NonNull
  public final MaterialTextView tvDesc2;

  @NonNull
  public final MaterialTextView tvHint;

  @NonNull
  public final MaterialTextView tvRequestAgainEmailConf;

  @NonNull
  public final MaterialTextView tvTitle;

  private ViewCheckYourEmailBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnCancel,
      @NonNull LoaderButton btnConfirm, @NonNull TextInputEditText etCode,
      @NonNull Barrier notificationBarrier,
      @NonNull ViewNotificationErrorBinding notificationErrorContainer,
      @NonNull ViewNotificationInfoBinding notificationInfoContainer,
      @NonNull ViewNotificationSuccessBinding notificationSuccessContainer,
      @NonNull ScrollView root, @NonNull TextInputLayout textInputLayout,
      @NonNull MaterialTextView tvDesc1, @NonNull MaterialTextView tvDesc2,
      @NonNull MaterialTextView tvHint, @NonNull MaterialTextView tvRequestAgainEmailConf,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etCode = etCode;
    this.notificationBarrier = notificationBarrier;
    this.notificationErrorContainer = notificationErrorContainer;
    this.notificationInfoContainer = notificationInfoContainer;
    this.notificationSuccessContainer = notificationSuccessContainer;
    this.root = root;
    this.textInputLayout = textInputLayout;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvHint = tvHint;
    this.tvRequestAgainEmailConf = tvRequestAgainEmailConf;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckYourEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added only when attachToParent is true, which requires a
   * non-null parent.
   */
  @NonNull
  public static ViewCheckYourEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_check_your_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckYourEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to that view's ID. For example, if tv_hint is missing,
    // every earlier view and all three nested bindings already exist, id equals R.id.tv_hint, and
    // the last two lookups never run.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      LoaderButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_code;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.notification_barrier;
      Barrier notificationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (notificationBarrier == null) {
        break missingId;
      }

      // Found as a plain View, because the included layout decides its type; the nested bind below
      // performs its own cast.
      id = R.id.notification_error_container;
      View notificationErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationErrorContainer == null) {
        break missingId;
      }
      // The nested bind runs at once and keeps its own local id. A missing view inside the include
      // is therefore reported under the inner view's name, and any outer lookups after this point
      // are never reached.
      ViewNotificationErrorBinding binding_notificationErrorContainer = ViewNotificationErrorBinding.bind(notificationErrorContainer);

      id = R.id.notification_info_container;
      View notificationInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoContainer == null) {
        break missingId;
      }
      ViewNotificationInfoBinding binding_notificationInfoContainer = ViewNotificationInfoBinding.bind(notificationInfoContainer);

      id = R.id.notification_success_container;
      View notificationSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationSuccessContainer == null) {
        break missingId;
      }
      // Same pattern for the success area, whose binding class lives in another package and is
      // bound by its own bind method.
      ViewNotificationSuccessBinding binding_notificationSuccessContainer = ViewNotificationSuccessBinding.bind(notificationSuccessContainer);

      // Cast rather than looked up, because findChildViewById searches only beneath the root. A
      // non-ScrollView root throws ClassCastException here, before the later text lookups.
      ScrollView root = (ScrollView) rootView;

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tv_desc_1;
      MaterialTextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      MaterialTextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      MaterialTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_request_again_email_conf;
      MaterialTextView tvRequestAgainEmailConf = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestAgainEmailConf == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewCheckYourEmailBinding((ScrollView) rootView, btnCancel, btnConfirm, etCode,
          notificationBarrier, binding_notificationErrorContainer, binding_notificationInfoContainer, binding_notificationSuccessContainer, root,
          textInputLayout, tvDesc1, tvDesc2, tvHint, tvRequestAgainEmailConf, tvTitle);
    }
    // Names the outer view whose lookup failed, such as ...:id/tv_hint. Failures inside the
    // includes have already thrown from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
