/*
 * Gives typed access to the two text views of the app_rating_deny_dialog layout, whose root is a
 * CardView. The inflate overloads produce the view, and bind checks tvFeedback and then
 * tvFeedbackLater, building the binding only when both exist.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.core.ti.aok.R;

public final class AppRatingDenyDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFeedbackLater;

  private AppRatingDenyDialogBinding(@NonNull CardView rootView, @NonNull TextView tvFeedback,
      @NonNull TextView tvFeedbackLater) {
    this.rootView = rootView;
    this.tvFeedback = tvFeedback;
    this.tvFeedbackLater = tvFeedbackLater;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppRatingDenyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppRatingDenyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is fixed to false, so the addView below is the only place the view joins the
    // parent.
    View root = inflater.inflate(R.layout.app_rating_deny_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppRatingDenyDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvFeedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvFeedbackLater;
      TextView tvFeedbackLater = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackLater == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException if the layout root is some other view type.
      return new AppRatingDenyDialogBinding((CardView) rootView, tvFeedback, tvFeedbackLater);
    }
    // If only tvFeedbackLater is missing, id holds R.id.tvFeedbackLater and its name ends up in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
