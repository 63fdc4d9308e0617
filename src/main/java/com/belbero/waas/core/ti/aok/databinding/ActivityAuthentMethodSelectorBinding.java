/*
 * Binds the authentication-method selector screen, a constraint layout holding a recycler view of
 * methods, a cancel button and two text views. Both inflate overloads end in bind, which finds the
 * four children by id in order and throws naming the first missing one, so a returned instance
 * always carries all of them. getRoot returns the layout itself, which bind takes by cast rather
 * than by lookup.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityAuthentMethodSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView authentMethods;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final TextView tvAuthentMethodSelectorDesc;

  @NonNull
  public final TextView tvYourPersonalData;

  private ActivityAuthentMethodSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView authentMethods, @NonNull MaterialButton btnCancel,
      @NonNull TextView tvAuthentMethodSelectorDesc, @NonNull TextView tvYourPersonalData) {
    this.rootView = rootView;
    this.authentMethods = authentMethods;
    this.btnCancel = btnCancel;
    this.tvAuthentMethodSelectorDesc = tvAuthentMethodSelectorDesc;
    this.tvYourPersonalData = tvYourPersonalData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthentMethodSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthentMethodSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies layout params; with attachToParent true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_authent_method_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthentMethodSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result breaks out with the missing view's id kept.
    // If btnCancel and tv_your_personal_data are both absent, only btnCancel is reported, because
    // the later lookups never run.
    missingId: {
      id = R.id.authentMethods;
      RecyclerView authentMethods = ViewBindings.findChildViewById(rootView, id);
      if (authentMethods == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tv_authent_method_selector_desc;
      TextView tvAuthentMethodSelectorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthentMethodSelectorDesc == null) {
        break missingId;
      }

      id = R.id.tv_your_personal_data;
      TextView tvYourPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (tvYourPersonalData == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only after all four lookups succeed, so a root of
      // another type throws ClassCastException only when every child exists.
      return new ActivityAuthentMethodSelectorBinding((ConstraintLayout) rootView, authentMethods,
          btnCancel, tvAuthentMethodSelectorDesc, tvYourPersonalData);
    }
    // The name is in package:type/entry form, so the message reads like "Missing required view
    // with ID: <package>:id/btnCancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
