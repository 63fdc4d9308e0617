/*
 * Wraps the authent_method_list_item layout, whose root is itself a MaterialButton, so the binding
 * exposes that one button. Inflation hands the root to bind, which needs no id lookups and only
 * checks for null and casts.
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

public final class AuthentMethodListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton button;

  private AuthentMethodListItemBinding(@NonNull MaterialButton rootView,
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
  public static AuthentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authent_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthentMethodListItemBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException naming rootView instead of failing later at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // button and the private root refer to the same view; a root of another type throws
    // ClassCastException here.
    MaterialButton button = (MaterialButton) rootView;

    return new AuthentMethodListItemBinding((MaterialButton) rootView, button);
  }
}
