/*
 * Binds the PIN selector layout, whose root is a ScrollView rather than a ConstraintLayout. It
 * holds fifteen required children: three MaterialCardView cards, a choose-other button, a header,
 * two description views named tv_desc and tv_description, and logo, title and description views in
 * unsuffixed, five-digit and six-digit variants. inflate builds the tree and defers to bind, which
 * checks each ID in a fixed order and throws on the first missing one. Otherwise bind returns an
 * instance with every field set.
 */
package com.belbero.waas.eid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.eid.R;

public final class FragmentEidPinSelectorBinding implements ViewBinding {
  /**
   * The root type here is ScrollView, so both getRoot and the cast in bind use ScrollView. Binding
   * a tree whose root is any other type throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnChooseOther;

  @NonNull
  public final MaterialCardView cardFiveDigit;

  @NonNull
  public final MaterialCardView cardNotActivated;

  @NonNull
  public final MaterialCardView cardSixDigit;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivLogoFiveDigit;

  @NonNull
  public final ImageView ivLogoSixDigit;

  /**
   * tvDesc is a MaterialTextView, while tvDescription is a plain TextView. They are separate views
   * with separate IDs, tv_desc and tv_description.
   */
  @NonNull
  public final MaterialTextView tvDesc;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionFiveDigit;

  @NonNull
  public final TextView tvDescriptionSixDigit;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleFiveDigit;

  @NonNull
  public final TextView tvTitleSixDigit;

  /**
   * Private, so the only source of instances is bind, which has checked all fifteen views for
   * null.
   */
  private FragmentEidPinSelectorBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnChooseOther, @NonNull MaterialCardView cardFiveDigit,
      @NonNull MaterialCardView cardNotActivated, @NonNull MaterialCardView cardSixDigit,
      @NonNull ImageView ivLogo, @NonNull ImageView ivLogoFiveDigit,
      @NonNull ImageView ivLogoSixDigit, @NonNull MaterialTextView tvDesc,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionFiveDigit,
      @NonNull TextView tvDescriptionSixDigit, @NonNull TextView tvHeader,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleFiveDigit,
      @NonNull TextView tvTitleSixDigit) {
    this.rootView = rootView;
    this.btnChooseOther = btnChooseOther;
    this.cardFiveDigit = cardFiveDigit;
    this.cardNotActivated = cardNotActivated;
    this.cardSixDigit = cardSixDigit;
    this.ivLogo = ivLogo;
    this.ivLogoFiveDigit = ivLogoFiveDigit;
    this.ivLogoSixDigit = ivLogoSixDigit;
    this.tvDesc = tvDesc;
    this.tvDescription = tvDescription;
    this.tvDescriptionFiveDigit = tvDescriptionFiveDigit;
    this.tvDescriptionSixDigit = tvDescriptionSixDigit;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
    this.tvTitleFiveDigit = tvTitleFiveDigit;
    this.tvTitleSixDigit = tvTitleSixDigit;
  }

  /**
   * Covariant override that returns the ScrollView root, so callers can scroll it without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEidPinSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach; the root ends up detached with no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEidPinSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the ScrollView root itself is returned. A given parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.fragment_eid_pin_selector, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then performs all fifteen lookups on the finished tree.
    return bind(root);
  }

  @NonNull
  public static FragmentEidPinSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the absent view. The order
      // decides which ID is reported: with card_six_digit and tv_title both absent, the message
      // names card_six_digit.
      id = R.id.btn_choose_other;
      MaterialButton btnChooseOther = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseOther == null) {
        break missingId;
      }

      id = R.id.card_five_digit;
      MaterialCardView cardFiveDigit = ViewBindings.findChildViewById(rootView, id);
      if (cardFiveDigit == null) {
        break missingId;
      }

      id = R.id.card_not_activated;
      MaterialCardView cardNotActivated = ViewBindings.findChildViewById(rootView, id);
      if (cardNotActivated == null) {
        break missingId;
      }

      id = R.id.card_six_digit;
      MaterialCardView cardSixDigit = ViewBindings.findChildViewById(rootView, id);
      if (cardSixDigit == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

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

      // tv_desc and tv_description are looked up separately, so a layout that has only one of them
      // still fails here.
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

      // Reached only when all fifteen views are present. The root is cast to ScrollView.
      return new FragmentEidPinSelectorBinding((ScrollView) rootView, btnChooseOther, cardFiveDigit,
          cardNotActivated, cardSixDigit, ivLogo, ivLogoFiveDigit, ivLogoSixDigit, tvDesc,
          tvDescription, tvDescriptionFiveDigit, tvDescriptionSixDigit, tvHeader, tvTitle,
          tvTitleFiveDigit, tvTitleSixDigit);
    }
    // getResourceName turns the integer ID into its package, type and entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
