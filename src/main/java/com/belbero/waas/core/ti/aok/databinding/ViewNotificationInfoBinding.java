/*
 * Binds the view_notification_info layout, a ConstraintLayout with an image and a message text.
 * inflate builds it standalone, while bind also accepts an included container found by an outer
 * binding, as ViewCheckYourEmailBinding does. Both children are required, checked image first, and
 * a missing one aborts with an exception naming it.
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

public final class ViewNotificationInfoBinding implements ViewBinding {
  /**
   * Root of the info area; bind requires it to be a ConstraintLayout and casts it after the
   * lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView notificationInfoImage;

  @NonNull
  public final MaterialTextView notificationInfoMessage;

  private ViewNotificationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView notificationInfoImage,
      @NonNull MaterialTextView notificationInfoMessage) {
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

  /**
   * The layout is inflated unattached, then added only on request; attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static ViewNotificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_notification_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out. With the image missing, id is R.id.notification_info_image
    // and the message lookup is skipped, so only the first absent view is reported.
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

      // Reached only when both children exist; a root of the wrong type then throws
      // ClassCastException at this cast.
      return new ViewNotificationInfoBinding((ConstraintLayout) rootView, notificationInfoImage,
          notificationInfoMessage);
    }
    // The message carries the failed view's resource name, for example
    // ...:id/notification_info_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
