/*
 * Binds a layout that is inflated straight into a caller's container and reads its single text
 * view from there. The binding's root is that container, not a view created from the layout, so
 * getRoot hands back the caller's own view group.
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

public final class InfoNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvInfoNotificationText;

  private InfoNotificationBinding(@NonNull View rootView,
      @NonNull TextView tvInfoNotificationText) {
    this.rootView = rootView;
    this.tvInfoNotificationText = tvInfoNotificationText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check turns a null parent into
    // an explicit error naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this form of inflate attaches the inflated views to parent. bind
    // then searches parent for the text view, and parent becomes the binding's root.
    inflater.inflate(R.layout.info_notification, parent);
    return bind(parent);
  }

  @NonNull
  public static InfoNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_info_notification_text;
      TextView tvInfoNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoNotificationText == null) {
        break missingId;
      }

      return new InfoNotificationBinding(rootView, tvInfoNotificationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
