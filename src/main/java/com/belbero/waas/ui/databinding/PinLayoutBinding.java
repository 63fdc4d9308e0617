/*
 * Binds the PIN entry layout, exposing its show-password icon, the PinTextField and the error text
 * as final fields. The inflate overloads create the tree with LayoutInflater and delegate to bind,
 * which looks up the three children by id in a fixed order. Any absent child ends the lookup with
 * a NullPointerException carrying that child's resource name, so a binding never holds a null
 * view.
 */
package com.belbero.waas.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.ui.R;
import com.belbero.waas.ui.pinfield.PinTextField;

public final class PinLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnShowPassword;

  @NonNull
  public final PinTextField pinField;

  @NonNull
  public final TextView tvError;

  private PinLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnShowPassword, @NonNull PinTextField pinField,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnShowPassword = btnShowPassword;
    this.pinField = pinField;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attachment, leaving the caller to add getRoot() to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while it still uses parent for
    // layout params. The explicit addView below then attaches it only on request.
    View root = inflater.inflate(R.layout.pin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in order: show-password icon, then PIN field, then error text. If both the
      // field and the error text are absent, only the field's id is reported.
      id = R.id.btn_show_password;
      ImageView btnShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnShowPassword == null) {
        break missingId;
      }

      id = R.id.pin_field;
      PinTextField pinField = ViewBindings.findChildViewById(rootView, id);
      if (pinField == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type fails with
      // ClassCastException.
      return new PinLayoutBinding((ConstraintLayout) rootView, btnShowPassword, pinField, tvError);
    }
    // getResourceName turns the numeric id back into its full resource name, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
