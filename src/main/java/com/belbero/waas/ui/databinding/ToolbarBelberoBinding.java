/*
 * Binds the toolbar layout, giving typed access to the action text, back icon, Toolbar container,
 * title and logo. Unlike the other bindings, inflate places the layout's content directly into a
 * required parent and then binds that parent. As a result, getRoot returns the container the
 * caller passed in rather than a newly created view. bind runs five lookups in a fixed order and
 * throws with the first missing id's name, so every field of a built binding is non-null.
 */
package com.belbero.waas.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbero.waas.ui.R;

public final class ToolbarBelberoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView toolbarAction;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final Toolbar toolbarContainer;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AppCompatImageView toolbarBelberoLogo;

  private ToolbarBelberoBinding(@NonNull View rootView, @NonNull TextView toolbarAction,
      @NonNull ImageView toolbarBack, @NonNull Toolbar toolbarContainer,
      @NonNull TextView toolbarTitle, @NonNull AppCompatImageView toolbarBelberoLogo) {
    this.rootView = rootView;
    this.toolbarAction = toolbarAction;
    this.toolbarBack = toolbarBack;
    this.toolbarContainer = toolbarContainer;
    this.toolbarTitle = toolbarTitle;
    this.toolbarBelberoLogo = toolbarBelberoLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBelberoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check fails before any inflation, with an exception whose message is simply
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the children become
    // reachable from parent itself.
    inflater.inflate(R.layout.toolbar_belbero, parent);
    // Binding parent, not the returned view, means all five lookups search the caller's container.
    return bind(parent);
  }

  @NonNull
  public static ToolbarBelberoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of checks is action, back, container, title, then logo. The first one that is
      // absent decides which id the error names.
      id = R.id.toolbarAction;
      TextView toolbarAction = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAction == null) {
        break missingId;
      }

      id = R.id.toolbarBack;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      Toolbar toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarBelberoLogo;
      AppCompatImageView toolbarBelberoLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBelberoLogo == null) {
        break missingId;
      }

      // There is no cast here, so any View subclass is accepted as the root.
      return new ToolbarBelberoBinding(rootView, toolbarAction, toolbarBack, toolbarContainer,
          toolbarTitle, toolbarBelberoLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
