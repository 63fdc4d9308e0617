/*
 * Gives typed access to the info notification view: an image and a message text whose root is a
 * ConstraintLayout. The inflate overloads produce the layout and forward its root to bind. bind
 * resolves the image first, then the message, and constructs the binding only when both exist. The
 * container itself is exposed only through getRoot.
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

public final class ViewNotificationInfoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView notificationInfoImage;

  public final MaterialTextView notificationInfoMessage;

  private ViewNotificationInfoBinding(ConstraintLayout rootView,
      AppCompatImageView notificationInfoImage, MaterialTextView notificationInfoMessage) {
    this.rootView = rootView;
    this.notificationInfoImage = notificationInfoImage;
    this.notificationInfoMessage = notificationInfoMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout attributes resolve, while false returns the root
    // itself. addView then attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.view_notification_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationInfoBinding bind(@NonNull View rootView) {
    int id;
    // Since id is set before each lookup, a break leaves it on the first absent child. For
    // example, it holds R.id.notification_info_image when the image is missing, even if the
    // message exists.
    missingId: {
      id = R.id.notification_info_image;
      AppCompatImageView notificationInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoImage == null) {
        break missingId;
      }

      id = R.id.notification_info_message;
      MaterialTextView notificationInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoMessage == null) {
        break missingId;
      }

      return new ViewNotificationInfoBinding((ConstraintLayout) rootView, notificationInfoImage,
          notificationInfoMessage);
    }
    // getResourceName turns that id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
