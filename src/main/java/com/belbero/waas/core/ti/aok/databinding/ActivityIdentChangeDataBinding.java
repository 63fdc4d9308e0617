/*
 * Binds the ident-change-data layout, a ConstraintLayout root with sixteen required children, to
 * typed public fields. inflate builds the tree from R.layout.activity_ident_change_data and hands
 * its root to bind. bind resolves the children one after another in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The children form parallel groups: a
 * title, description and logo, each with five-digit and six-digit variants, plus several card
 * views and a cancel button. Every field is final and set once by the private constructor.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityIdentChangeDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialCardView cardBarmerOffice;

  @NonNull
  public final MaterialCardView cardEmail;

  @NonNull
  public final MaterialCardView cardFax;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivLogoFiveDigit;

  @NonNull
  public final ImageView ivLogoSixDigit;

  /**
   * Bound to tv_desc, a separate ID from tv_description below. This one is a MaterialTextView,
   * while tv_description is held as a plain TextView.
   */
  @NonNull
  public final MaterialTextView tvDesc;

  /**
   * Declared as TextView, so any TextView subclass under tv_description satisfies the assignment
   * in bind.
   */
  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionFiveDigit;

  @NonNull
  public final TextView tvDescriptionSixDigit;

  /**
   * Typed as a plain TextView here, while the other bindings hold tv_header as a MaterialTextView.
   * The shared ID name does not imply a shared type across layouts.
   */
  @NonNull
  public final TextView tvHeader;

  /**
   * Despite the tv prefix, this is a MaterialCardView. The view under tv_tag must be a
   * MaterialCardView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleFiveDigit;

  @NonNull
  public final TextView tvTitleSixDigit;

  /**
   * Takes seventeen parameters in field declaration order, and bind passes them in the same order.
   * Seven of them are TextViews, so swapping two would still compile but bind the wrong views.
   */
  private ActivityIdentChangeDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialCardView cardBarmerOffice,
      @NonNull MaterialCardView cardEmail, @NonNull MaterialCardView cardFax,
      @NonNull ImageView ivLogo, @NonNull ImageView ivLogoFiveDigit,
      @NonNull ImageView ivLogoSixDigit, @NonNull MaterialTextView tvDesc,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionFiveDigit,
      @NonNull TextView tvDescriptionSixDigit, @NonNull TextView tvHeader,
      @NonNull MaterialCardView tvTag, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleFiveDigit, @NonNull TextView tvTitleSixDigit) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.cardBarmerOffice = cardBarmerOffice;
    this.cardEmail = cardEmail;
    this.cardFax = cardFax;
    this.ivLogo = ivLogo;
    this.ivLogoFiveDigit = ivLogoFiveDigit;
    this.ivLogoSixDigit = ivLogoSixDigit;
    this.tvDesc = tvDesc;
    this.tvDescription = tvDescription;
    this.tvDescriptionFiveDigit = tvDescriptionFiveDigit;
    this.tvDescriptionSixDigit = tvDescriptionSixDigit;
    this.tvHeader = tvHeader;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvTitleFiveDigit = tvTitleFiveDigit;
    this.tvTitleSixDigit = tvTitleSixDigit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentChangeDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentChangeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done manually. A true attachToParent
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_ident_change_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so on a missing child the exception is thrown with the view
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityIdentChangeDataBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so a break from any of the sixteen checks leaves the
    // failing ID there for the message below.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.card_barmer_office;
      MaterialCardView cardBarmerOffice = ViewBindings.findChildViewById(rootView, id);
      if (cardBarmerOffice == null) {
        break missingId;
      }

      id = R.id.card_email;
      MaterialCardView cardEmail = ViewBindings.findChildViewById(rootView, id);
      if (cardEmail == null) {
        break missingId;
      }

      id = R.id.card_fax;
      MaterialCardView cardFax = ViewBindings.findChildViewById(rootView, id);
      if (cardFax == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // For logo, description and title, the five-digit and six-digit lookups follow the base one.
      // A missing variant is therefore reported only when every earlier ID was found.
      id = R.id.iv_logo_five_digit;
      ImageView ivLogoFiveDigit = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoFiveDigit == null) {
        break missingId;
      }

      id = R.id.iv_logo_six_digit;
      ImageView ivLogoSixDigit = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoSixDigit == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      MaterialTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_description_five_digit;
      TextView tvDescriptionFiveDigit = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionFiveDigit == null) {
        break missingId;
      }

      id = R.id.tv_description_six_digit;
      TextView tvDescriptionSixDigit = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionSixDigit == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // tv_tag is fetched into a MaterialCardView. A TextView under that ID would throw
      // ClassCastException rather than produce the missing-view message.
      id = R.id.tv_tag;
      MaterialCardView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_five_digit;
      TextView tvTitleFiveDigit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFiveDigit == null) {
        break missingId;
      }

      id = R.id.tv_title_six_digit;
      TextView tvTitleSixDigit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSixDigit == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups succeed. A non-ConstraintLayout root
      // fails here with ClassCastException.
      return new ActivityIdentChangeDataBinding((ConstraintLayout) rootView, btnCancel,
          cardBarmerOffice, cardEmail, cardFax, ivLogo, ivLogoFiveDigit, ivLogoSixDigit, tvDesc,
          tvDescription, tvDescriptionFiveDigit, tvDescriptionSixDigit, tvHeader, tvTag, tvTitle,
          tvTitleFiveDigit, tvTitleSixDigit);
    }
    // Only the first absent ID is named. If tv_tag and tv_title are both missing, the message
    // names tv_tag, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
