/*
 * Gives typed access to the views of the block-account layout. Both inflate methods build the view
 * tree from R.layout.activity_block_account and pass its root to bind. bind resolves all six
 * children by ID, then either builds the binding or throws, naming the first child it could not
 * find. Every field is final and set once by the private constructor, so a binding can only be
 * obtained through inflate or bind.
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

public final class ActivityBlockAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView blockAccountClose;

  @NonNull
  public final MaterialButton blockAccountContinue;

  @NonNull
  public final MaterialTextView blockAccountDescriptionOne;

  @NonNull
  public final MaterialTextView blockAccountDescriptionTwo;

  @NonNull
  public final View blockAccountDivider;

  @NonNull
  public final MaterialTextView blockAccountTitle;

  private ActivityBlockAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView blockAccountClose, @NonNull MaterialButton blockAccountContinue,
      @NonNull MaterialTextView blockAccountDescriptionOne,
      @NonNull MaterialTextView blockAccountDescriptionTwo, @NonNull View blockAccountDivider,
      @NonNull MaterialTextView blockAccountTitle) {
    this.rootView = rootView;
    this.blockAccountClose = blockAccountClose;
    this.blockAccountContinue = blockAccountContinue;
    this.blockAccountDescriptionOne = blockAccountDescriptionOne;
    this.blockAccountDescriptionTwo = blockAccountDescriptionTwo;
    this.blockAccountDivider = blockAccountDivider;
    this.blockAccountTitle = blockAccountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout parameters from a container, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false always goes to the inflater, which only borrows the parent's layout parameters;
    // attaching is done by hand below. Passing attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_block_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing, the exception is thrown while the view
    // already sits in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBlockAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block sends every failed lookup to the single error path below. id is set before
    // each lookup, so after a break it still holds the ID that failed.
    missingId: {
      id = R.id.block_account_close;
      AppCompatImageView blockAccountClose = ViewBindings.findChildViewById(rootView, id);
      if (blockAccountClose == null) {
        break missingId;
      }

      id = R.id.block_account_continue;
      MaterialButton blockAccountContinue = ViewBindings.findChildViewById(rootView, id);
      if (blockAccountContinue == null) {
        break missingId;
      }

      id = R.id.block_account_description_one;
      MaterialTextView blockAccountDescriptionOne = ViewBindings.findChildViewById(rootView, id);
      if (blockAccountDescriptionOne == null) {
        break missingId;
      }

      id = R.id.block_account_description_two;
      MaterialTextView blockAccountDescriptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (blockAccountDescriptionTwo == null) {
        break missingId;
      }

      id = R.id.block_account_divider;
      View blockAccountDivider = ViewBindings.findChildViewById(rootView, id);
      if (blockAccountDivider == null) {
        break missingId;
      }

      id = R.id.block_account_title;
      MaterialTextView blockAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockAccountTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityBlockAccountBinding((ConstraintLayout) rootView, blockAccountClose,
          blockAccountContinue, blockAccountDescriptionOne, blockAccountDescriptionTwo,
          blockAccountDivider, blockAccountTitle);
    }
    // Turns the integer ID into its resource name for the message. For example, a layout lacking
    // block_account_title reports that name, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
