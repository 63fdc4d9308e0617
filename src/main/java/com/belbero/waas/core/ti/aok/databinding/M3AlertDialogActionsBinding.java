/*
 * Binds the m3_alert_dialog_actions layout, a ScrollView root holding three buttons with platform
 * IDs and a Space. inflate creates the tree and delegates to bind, which checks each child in
 * turn. bind throws NullPointerException naming the first absent child; otherwise it builds the
 * holder, whose fields are all final.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.core.ti.aok.R;

public final class M3AlertDialogActionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  /**
   * The same object as rootView, exposed under the root's own layout ID.
   */
  @NonNull
  public final ScrollView buttonPanel;

  @NonNull
  public final Space spacer;

  private M3AlertDialogActionsBinding(@NonNull ScrollView rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull ScrollView buttonPanel,
      @NonNull Space spacer) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static M3AlertDialogActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added afterwards only if asked. That means parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static M3AlertDialogActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m3_alert_dialog_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M3AlertDialogActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      // The three buttons use android.R IDs rather than the module's R, so the layout must declare
      // them with the platform ID names for these lookups to succeed.
      id = android.R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = android.R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, because findChildViewById searches only
      // beneath the root. This cast runs before the spacer check, so a non-ScrollView root throws
      // ClassCastException even when the spacer is also missing.
      ScrollView buttonPanel = (ScrollView) rootView;

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new M3AlertDialogActionsBinding((ScrollView) rootView, button1, button2, button3,
          buttonPanel, spacer);
    }
    // The ID left in id by the failed lookup is turned into its resource name for the message, for
    // example ...:id/spacer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
