/*
 * Gives typed access to the views of the fragment_insert_eid_card layout, whose root is a
 * ScrollView, including two ConstraintLayout Barrier views. Either inflate overload inflates the
 * layout and hands its root to bind. bind resolves all five children by id in a fixed order and
 * only then calls the private constructor, so a returned binding never holds a null view.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.eid.R;

public final class FragmentInsertEidCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Barrier actionButtonsBarrier;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final Barrier notificationBarrier;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHeader;

  private FragmentInsertEidCardBinding(@NonNull ScrollView rootView,
      @NonNull Barrier actionButtonsBarrier, @NonNull AppCompatImageView ivHeader,
      @NonNull Barrier notificationBarrier, @NonNull TextView tvDescription,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.actionButtonsBarrier = actionButtonsBarrier;
    this.ivHeader = ivHeader;
    this.notificationBarrier = notificationBarrier;
    this.tvDescription = tvDescription;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsertEidCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsertEidCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_insert_eid_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsertEidCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Barriers are looked up like any other view. If either barrier id is absent from the
      // layout, binding fails just as it would for a missing text view.
      id = R.id.action_buttons_barrier;
      Barrier actionButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.iv_header;
      AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.notification_barrier;
      Barrier notificationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (notificationBarrier == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ScrollView. A view of another type given to
      // bind fails here with a ClassCastException instead of the missing-view message, even when
      // all children were found.
      return new FragmentInsertEidCardBinding((ScrollView) rootView, actionButtonsBarrier, ivHeader,
          notificationBarrier, tvDescription, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
