/*
 * Binds the activation-code entry screen: a scroll view around a constraint layout that holds a
 * single code field, three split code fields with their input layouts, an accessibility input
 * layout, an error text, resend and alternate-method controls and a next button. The notification
 * error area is not exposed as a raw view. It is wrapped in its own nested
 * ViewNotificationErrorBinding, so callers reach its children through that object. bind looks up
 * every child in a fixed order, builds the nested binding on the way, and calls the private
 * constructor only once all are found. inflate just produces the view tree from
 * activity_activation_code_confirm and hands it to bind.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityActivationCodeConfirmBinding implements ViewBinding {
  /**
   * The scroll view returned by getRoot; it is distinct from the public rootView field, which is
   * the inner constraint layout found by id root_view.
   */
  @NonNull
  private final ScrollView rootView_;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etCodeFirst;

  @NonNull
  public final TextInputEditText etCodeSecond;

  @NonNull
  public final TextInputEditText etCodeThird;

  @NonNull
  public final ImageView icInboxEmpty;

  @NonNull
  public final TextInputLayout ilCodeFirst;

  @NonNull
  public final TextInputLayout ilCodeSecond;

  @NonNull
  public final TextInputLayout ilCodeThird;

  @NonNull
  public final TextInputLayout inputFieldForAccessibility;

  /**
   * Holds a binding object rather than a View; that binding's own root is the view found under
   * notification_error_container.
   */
  @NonNull
  public final ViewNotificationErrorBinding notificationErrorContainer;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView tvCodeError;

  @NonNull
  public final MaterialButton tvOtherMethod;

  @NonNull
  public final MaterialTextView tvResendLink;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private ActivityActivationCodeConfirmBinding(@NonNull ScrollView rootView_,
      @NonNull Barrier barrier1, @NonNull MaterialButton btnNext, @NonNull TextInputEditText etCode,
      @NonNull TextInputEditText etCodeFirst, @NonNull TextInputEditText etCodeSecond,
      @NonNull TextInputEditText etCodeThird, @NonNull ImageView icInboxEmpty,
      @NonNull TextInputLayout ilCodeFirst, @NonNull TextInputLayout ilCodeSecond,
      @NonNull TextInputLayout ilCodeThird, @NonNull TextInputLayout inputFieldForAccessibility,
      @NonNull ViewNotificationErrorBinding notificationErrorContainer,
      @NonNull ConstraintLayout rootView, @NonNull MaterialTextView tvCodeError,
      @NonNull MaterialButton tvOtherMethod, @NonNull MaterialTextView tvResendLink,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle) {
    this.rootView_ = rootView_;
    this.barrier1 = barrier1;
    this.btnNext = btnNext;
    this.etCode = etCode;
    this.etCodeFirst = etCodeFirst;
    this.etCodeSecond = etCodeSecond;
    this.etCodeThird = etCodeThird;
    this.icInboxEmpty = icInboxEmpty;
    this.ilCodeFirst = ilCodeFirst;
    this.ilCodeSecond = ilCodeSecond;
    this.ilCodeThird = ilCodeThird;
    this.inputFieldForAccessibility = inputFieldForAccessibility;
    this.notificationErrorContainer = notificationErrorContainer;
    this.rootView = rootView;
    this.tvCodeError = tvCodeError;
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
  public static ActivityActivationCodeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated without parent layout params and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationCodeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so layout params come from parent while attaching stays
    // under attachToParent's control; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_activation_code_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationCodeConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The shared id is overwritten before each lookup, so when a lookup returns null and breaks
    // out, id names that first missing view. With et_code_first and tv_title both absent, only
    // et_code_first is reported, because the lookups stop there.
    missingId: {
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_code;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_code_first;
      TextInputEditText etCodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (etCodeFirst == null) {
        break missingId;
      }

      id = R.id.et_code_second;
      TextInputEditText etCodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (etCodeSecond == null) {
        break missingId;
      }

      id = R.id.et_code_third;
      TextInputEditText etCodeThird = ViewBindings.findChildViewById(rootView, id);
      if (etCodeThird == null) {
        break missingId;
      }

      id = R.id.ic_inbox_empty;
      ImageView icInboxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (icInboxEmpty == null) {
        break missingId;
      }

      id = R.id.il_code_first;
      TextInputLayout ilCodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (ilCodeFirst == null) {
        break missingId;
      }

      id = R.id.il_code_second;
      TextInputLayout ilCodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (ilCodeSecond == null) {
        break missingId;
      }

      id = R.id.il_code_third;
      TextInputLayout ilCodeThird = ViewBindings.findChildViewById(rootView, id);
      if (ilCodeThird == null) {
        break missingId;
      }

      id = R.id.input_field_for_accessibility;
      TextInputLayout inputFieldForAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldForAccessibility == null) {
        break missingId;
      }

      id = R.id.notification_error_container;
      // Looked up as a plain View, since the nested binding rather than this class resolves the
      // children inside it.
      View notificationErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationErrorContainer == null) {
        break missingId;
      }
      // The nested bind runs here, before root_view and the later text views are checked, so
      // anything it throws escapes before those lookups run and never reaches the missingId
      // message below.
      ViewNotificationErrorBinding binding_notificationErrorContainer = ViewNotificationErrorBinding.bind(notificationErrorContainer);

      id = R.id.root_view;
      // Named rootView1 to avoid clashing with the parameter; this is the inner layout, not the
      // outer root.
      ConstraintLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.tv_code_error;
      MaterialTextView tvCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeError == null) {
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

      // The outer cast to ScrollView happens only here, after every lookup, so a wrong root type
      // surfaces as ClassCastException only when all children exist.
      return new ActivityActivationCodeConfirmBinding((ScrollView) rootView, barrier1, btnNext,
          etCode, etCodeFirst, etCodeSecond, etCodeThird, icInboxEmpty, ilCodeFirst, ilCodeSecond,
          ilCodeThird, inputFieldForAccessibility, binding_notificationErrorContainer, rootView1,
          tvCodeError, tvOtherMethod, tvResendLink, tvSubtitle, tvTitle);
    }
    // The resource name comes in package:type/entry form, giving messages like "Missing required
    // view with ID: <package>:id/et_code_first".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
