/*
 * Binds the view_notification_error layout, a ConstraintLayout with an image and a message text.
 * It is used on its own through inflate, or, as ViewCheckYourEmailBinding does, by passing an
 * already-inflated included container to bind. bind checks the image and then the message, and
 * throws naming whichever is absent first.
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

import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ViewNotificationErrorBinding implements ViewBinding {
  /**
   * Root of the error area; when bound from an include it is the container view the outer binding
   * found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView notificationErrorImage;

  @NonNull
  public final MaterialTextView notificationErrorMessage;

  private ViewNotificationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView notificationErrorImage,
      @NonNull MaterialTextView notificationErrorMessage) {
    this.rootView = rootView;
    this.notificationErrorImage = notificationErrorImage;
    this.notificationErrorMessage = notificationErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives layout params without attaching; a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ViewNotificationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_notification_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // If only the message is missing, the image lookup succeeds, id becomes
    // R.id.notification_error_message, and the break leads to the throw with that name.
    missingId: {
      id = R.id.notification_error_image;
      AppCompatImageView notificationErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationErrorImage == null) {
        break missingId;
      }

      id = R.id.notification_error_message;
      MaterialTextView notificationErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationErrorMessage == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a non-ConstraintLayout root fails
      // with ClassCastException rather than the missing-view exception.
      return new ViewNotificationErrorBinding((ConstraintLayout) rootView, notificationErrorImage,
          notificationErrorMessage);
    }
    // Turns the failed ID into a resource name, so an outer binding's caller sees the inner view's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
