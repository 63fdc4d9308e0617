/*
 * Binds the two action buttons of the action_buttons layout, which is inflated straight into a
 * caller-supplied parent instead of into a root of its own. inflate adds the layout's views to
 * that parent and then hands the parent to bind, so the parent becomes this binding's root and
 * both button lookups search inside it.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.eid.R;
import com.belbero.waas.ui.pinfield.animations.LoaderButton;

public final class ActionButtonsBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view bind was given, not a view created by the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final LoaderButton btnSubmit;

  private ActionButtonsBinding(@NonNull View rootView, @NonNull MaterialButton btnCancel,
      @NonNull LoaderButton btnSubmit) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are attached to it and it is the view that
    // bind searches; the check reports the parameter name up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.action_buttons, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      LoaderButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new ActionButtonsBinding(rootView, btnCancel, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
