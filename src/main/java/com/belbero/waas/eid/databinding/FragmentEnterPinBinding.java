/*
 * Binds the PIN entry layout under a ScrollView root, exposing a Barrier, two buttons, a PinLayout
 * and four text views. inflate creates the tree from the layout resource and passes it to bind.
 * bind resolves the eight children by ID in a fixed order and throws on the first absent one, so a
 * returned instance has every field set.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.eid.R;
import com.belbero.waas.ui.pinfield.PinLayout;

public final class FragmentEnterPinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A ConstraintLayout Barrier positions views against the edge of the views it references and
   * draws nothing. It is still a required lookup, so bind throws without it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnContinueEnterPin;

  @NonNull
  public final PinLayout pinLayout;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after each argument has been found.
   */
  private FragmentEnterPinBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnContinueEnterPin,
      @NonNull PinLayout pinLayout, @NonNull TextView tvDescription, @NonNull TextView tvHelp,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnCancel = btnCancel;
    this.btnContinueEnterPin = btnContinueEnterPin;
    this.pinLayout = pinLayout;
    this.tvDescription = tvDescription;
    this.tvHelp = tvHelp;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the ScrollView root instead of a plain View, matching the cast done in bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root itself is returned. parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_enter_pin, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // The ID goes into id before each lookup, so a break leaves the missing ID in id. With
      // barrier and tv_message both absent, the message names barrier, since it is checked first.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue_enter_pin;
      MaterialButton btnContinueEnterPin = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueEnterPin == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      PinLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed. The root must be a ScrollView for this cast.
      return new FragmentEnterPinBinding((ScrollView) rootView, barrier, btnCancel,
          btnContinueEnterPin, pinLayout, tvDescription, tvHelp, tvMessage, tvTitle);
    }
    // Converts the ID whose lookup failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
