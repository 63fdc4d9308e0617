/*
 * Wraps a layout whose root is a single MaterialButton and exposes it both through getRoot and as
 * btnSend. Both inflate overloads end in bind, which checks for null, casts the root and builds
 * the instance.
 */
package com.belbero.waas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.R;

public final class MockEidSessionIdPickerListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final MaterialButton btnSend;

  private MockEidSessionIdPickerListItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton btnSend) {
    this.rootView = rootView;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MockEidSessionIdPickerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MockEidSessionIdPickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means the item root, not the parent, reaches bind, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.mock_eid_session_id_picker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockEidSessionIdPickerListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens here: the root is the button itself, so a root of another type throws
    // ClassCastException at this cast.
    MaterialButton btnSend = (MaterialButton) rootView;

    return new MockEidSessionIdPickerListItemBinding((MaterialButton) rootView, btnSend);
  }
}
