/*
 * Gives typed access to the error notification view: an image and a message text inside a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind looks up both
 * children by id and only then creates the binding; a missing child raises an exception naming its
 * resource. There is no separate root field, so getRoot is the only way to reach the container.
 */
package com.belbero.waas.twofa.databinding;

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
import com.belbero.waas.twofa.R;

public final class ViewNotificationErrorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView notificationErrorImage;

  public final MaterialTextView notificationErrorMessage;

  private ViewNotificationErrorBinding(ConstraintLayout rootView,
      AppCompatImageView notificationErrorImage, MaterialTextView notificationErrorMessage) {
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

  @NonNull
  public static ViewNotificationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root. Passing false keeps the root as inflate's
    // return value, so bind receives it.
    View root = inflater.inflate(R.layout.view_notification_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationErrorBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last attempted id at a break. If the image exists but the message does not, the
    // error names R.id.notification_error_message.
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

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ViewNotificationErrorBinding((ConstraintLayout) rootView,
          notificationErrorImage, notificationErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
