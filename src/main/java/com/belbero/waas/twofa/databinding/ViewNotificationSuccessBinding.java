/*
 * Inflates or wraps the success notification layout and keeps typed references to its image and
 * message views. Both inflate overloads go through the three-argument one, which inflates without
 * attaching, adds the root to the parent itself when asked, and passes the root to bind. bind
 * looks up each required child by id, image first and then message, and fails naming the first id
 * it cannot find.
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

public final class ViewNotificationSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView notificationSuccessImage;

  @NonNull
  public final MaterialTextView notificationSuccessMessage;

  private ViewNotificationSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView notificationSuccessImage,
      @NonNull MaterialTextView notificationSuccessMessage) {
    this.rootView = rootView;
    this.notificationSuccessImage = notificationSuccessImage;
    this.notificationSuccessMessage = notificationSuccessMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, while a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_notification_success, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationSuccessBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block with id already set, so the code after
    // the block runs only when a view is missing.
    missingId: {
      id = R.id.notification_success_image;
      AppCompatImageView notificationSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSuccessImage == null) {
        break missingId;
      }

      id = R.id.notification_success_message;
      MaterialTextView notificationSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSuccessMessage == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout, otherwise a ClassCastException is
      // thrown.
      return new ViewNotificationSuccessBinding((ConstraintLayout) rootView, notificationSuccessImage,
          notificationSuccessMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
