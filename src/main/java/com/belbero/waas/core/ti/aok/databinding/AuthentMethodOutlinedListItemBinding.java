/*
 * Wraps the authent_method_outlined_list_item layout, whose single root view is a MaterialButton
 * exposed as button. Both inflate overloads end in bind, which performs no child lookups, only a
 * null check and a cast of the root.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.core.ti.aok.R;

public final class AuthentMethodOutlinedListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton button;

  private AuthentMethodOutlinedListItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthentMethodOutlinedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthentMethodOutlinedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, the following addView attaches the
    // view once.
    View root = inflater.inflate(R.layout.authent_method_outlined_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthentMethodOutlinedListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The public button and getRoot return the same object; a root that is not a MaterialButton
    // throws ClassCastException.
    MaterialButton button = (MaterialButton) rootView;

    return new AuthentMethodOutlinedListItemBinding((MaterialButton) rootView, button);
  }
}
