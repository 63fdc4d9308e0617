/*
 * Wraps one inflated layout, holding its root ConstraintLayout and two TextView children so
 * callers reach them without repeated lookups. Both inflate overloads lead into bind, which finds
 * each child by id and builds the instance, or throws naming the first id it could not find.
 */
package com.belbero.waas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.R;

public final class ConsentScreenRevokingHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOidcHeaderTitle;

  private ConsentScreenRevokingHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvOidcHeaderTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvOidcHeaderTitle = tvOidcHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentScreenRevokingHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentScreenRevokingHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout params, and it makes the
    // root view itself come back rather than the parent. Attaching is then done by hand, so bind
    // always receives the item root.
    View root = inflater.inflate(R.layout.consent_screen_revoking_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentScreenRevokingHeaderItemBinding bind(@NonNull View rootView) {
    // On a missing child view, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.tv_description;
      // The checks run in order, so if both views are absent the error names tv_description, the
      // first id checked.
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_oidc_header_title;
      TextView tvOidcHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOidcHeaderTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here instead of the missing-view error.
      return new ConsentScreenRevokingHeaderItemBinding((ConstraintLayout) rootView, tvDescription,
          tvOidcHeaderTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message shows
    // a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
