/*
 * Wraps a layout whose root is itself a single TextView, so the binding has no child fields and
 * getRoot returns that view. Both inflate overloads end in bind, which only checks for null and
 * casts.
 */
package com.belbero.waas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbero.waas.R;

public final class ConsentScreenSectionHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ConsentScreenSectionHeaderItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentScreenSectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentScreenSectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand afterwards means bind gets the TextView root,
    // not the parent it joins.
    View root = inflater.inflate(R.layout.consent_screen_section_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentScreenSectionHeaderItemBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this null check is the only validation; a root that is
    // not a TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConsentScreenSectionHeaderItemBinding((TextView) rootView);
  }
}
