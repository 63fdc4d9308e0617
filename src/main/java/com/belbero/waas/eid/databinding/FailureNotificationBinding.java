/*
 * Binds the failure_notification layout, whose views are inflated directly into a non-null parent;
 * bind then treats that parent as the root and finds the single text view inside it. If the text
 * view is absent, bind throws a NullPointerException naming its resource ID.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.eid.R;

public final class FailureNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvFailureNotificationText;

  private FailureNotificationBinding(@NonNull View rootView,
      @NonNull TextView tvFailureNotificationText) {
    this.rootView = rootView;
    this.tvFailureNotificationText = tvFailureNotificationText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FailureNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent there is nothing to attach the views to or to search, so a null parent is
    // rejected at once.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.failure_notification, parent);
    return bind(parent);
  }

  @NonNull
  public static FailureNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return to the error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.tv_failure_notification_text;
      TextView tvFailureNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureNotificationText == null) {
        break missingId;
      }

      return new FailureNotificationBinding(rootView, tvFailureNotificationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
