/*
 * Binds the eID-not-activated layout, exposing a cancel button and four text views over a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind. bind resolves all
 * five children by ID in order and throws on the first one that is absent.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.eid.R;

public final class FragmentEidNotActivatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * The text fields are typed MaterialTextView. A view found under one of these IDs must be that
   * type or a subclass, or the assignment after the generic lookup throws ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvContent1;

  @NonNull
  public final MaterialTextView tvContent2;

  @NonNull
  public final MaterialTextView tvHeader;

  @NonNull
  public final MaterialTextView tvHowWorkLink;

  /**
   * Private, so instances are built only by bind after all five views have been found.
   */
  private FragmentEidNotActivatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialTextView tvContent1,
      @NonNull MaterialTextView tvContent2, @NonNull MaterialTextView tvHeader,
      @NonNull MaterialTextView tvHowWorkLink) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvHeader = tvHeader;
    this.tvHowWorkLink = tvHowWorkLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEidNotActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEidNotActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the layout root itself; any parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_eid_not_activated, parent, false);
    // A true attachToParent requires a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEidNotActivatedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Lookups follow this fixed order with id set first, so the error always names the earliest
      // absent view. If tv_content2 and tv_header are both missing, the message names tv_content2.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tv_content1;
      MaterialTextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      MaterialTextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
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

      // Reached only when all five views exist. The root must be a ConstraintLayout for this cast
      // to succeed.
      return new FragmentEidNotActivatedBinding((ConstraintLayout) rootView, btnCancel, tvContent1,
          tvContent2, tvHeader, tvHowWorkLink);
    }
    // Converts the failing integer ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
