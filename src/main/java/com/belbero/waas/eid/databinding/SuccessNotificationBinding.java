/*
 * Attaches the success_notification layout to a container the caller supplies and exposes its one
 * text view. The container serves as the root, so getRoot returns the caller's view group rather
 * than a newly created view.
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

public final class SuccessNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvSuccessNotificationText;

  private SuccessNotificationBinding(@NonNull View rootView,
      @NonNull TextView tvSuccessNotificationText) {
    this.rootView = rootView;
    this.tvSuccessNotificationText = tvSuccessNotificationText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at run time, so this check rejects a null parent
    // with a NullPointerException whose message is the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag adds the layout's views to parent
    // directly. That is why bind is given parent rather than the inflater's result.
    inflater.inflate(R.layout.success_notification, parent);
    return bind(parent);
  }

  @NonNull
  public static SuccessNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_success_notification_text;
      TextView tvSuccessNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessNotificationText == null) {
        break missingId;
      }

      return new SuccessNotificationBinding(rootView, tvSuccessNotificationText);
    }
    // Reached only when the text view is absent. The message then carries its full resource name,
    // one ending in id/tv_success_notification_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
