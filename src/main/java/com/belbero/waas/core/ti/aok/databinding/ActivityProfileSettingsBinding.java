/*
 * Binds the profile settings layout to typed fields for 29 child views under a ScrollView root:
 * four dividers, ten image views, one card and fourteen text views. The two inflate methods feed
 * into bind, which looks up each child by ID in alphabetical order of the IDs. bind throws a
 * NullPointerException naming the first absent ID. Only bind calls the private constructor, so a
 * binding exists only once all 29 lookups have succeeded.
 */
package com.belbero.waas.core.ti.aok.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.belbero.waas.core.ti.aok.R;

public final class ActivityProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The four divider fields are typed as plain View, so any view class carrying these IDs
   * satisfies them.
   */
  @NonNull
  public final View dividerBiometrics;

  @NonNull
  public final View dividerBlock;

  @NonNull
  public final View dividerDelete;

  @NonNull
  public final View dividerSecurityDevice;

  /**
   * The ten image fields each hold an AppCompatImageView; a view of another class under one of
   * these IDs makes bind throw ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMoreSettings;

  @NonNull
  public final AppCompatImageView ivMoreSettingsLink;

  @NonNull
  public final AppCompatImageView ivProfSettingBiometrics;

  @NonNull
  public final AppCompatImageView ivProfSettingBlock;

  @NonNull
  public final AppCompatImageView ivProfSettingDelete;

  @NonNull
  public final AppCompatImageView ivProfSettingLastActivities;

  @NonNull
  public final AppCompatImageView ivProfSettingPin;

  @NonNull
  public final AppCompatImageView ivProfSettingSecurityDevice;

  @NonNull
  public final AppCompatImageView ivProfSettingTerms;

  /**
   * The only card in the layout, typed MaterialCardView, so card-specific setters are available
   * without casting.
   */
  @NonNull
  public final MaterialCardView moreSettingsCard;

  /**
   * The fourteen text fields run from here to tvTitle, all MaterialTextView.
   */
  @NonNull
  public final MaterialTextView profSettingBiometrics;

  @NonNull
  public final MaterialTextView profSettingBlock;

  @NonNull
  public final MaterialTextView profSettingDelete;

  @NonNull
  public final MaterialTextView profSettingLastActivities;

  @NonNull
  public final MaterialTextView profSettingPin;

  @NonNull
  public final MaterialTextView profSettingSecurityDevice;

  @NonNull
  public final MaterialTextView profSettingTerms;

  @NonNull
  public final MaterialTextView profileSettingHeaderBlocking;

  @NonNull
  public final MaterialTextView profileSettingHeaderLogin;

  @NonNull
  public final MaterialTextView profileSettingHeaderPermissions;

  @NonNull
  public final MaterialTextView profileSettingHeaderSecurity;

  @NonNull
  public final MaterialTextView profileSettingTitle;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * The 30 parameters come in the same order as the lookups in bind. Many neighbouring parameters
   * share a type, so swapping two of them still compiles and wires the wrong view to a field; keep
   * this list, the field list and the call in bind in step.
   */
  private ActivityProfileSettingsBinding(@NonNull ScrollView rootView,
      @NonNull View dividerBiometrics, @NonNull View dividerBlock, @NonNull View dividerDelete,
      @NonNull View dividerSecurityDevice, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivMoreSettings, @NonNull AppCompatImageView ivMoreSettingsLink,
      @NonNull AppCompatImageView ivProfSettingBiometrics,
      @NonNull AppCompatImageView ivProfSettingBlock,
      @NonNull AppCompatImageView ivProfSettingDelete,
      @NonNull AppCompatImageView ivProfSettingLastActivities,
      @NonNull AppCompatImageView ivProfSettingPin,
      @NonNull AppCompatImageView ivProfSettingSecurityDevice,
      @NonNull AppCompatImageView ivProfSettingTerms, @NonNull MaterialCardView moreSettingsCard,
      @NonNull MaterialTextView profSettingBiometrics, @NonNull MaterialTextView profSettingBlock,
      @NonNull MaterialTextView profSettingDelete,
      @NonNull MaterialTextView profSettingLastActivities,
      @NonNull MaterialTextView profSettingPin,
      @NonNull MaterialTextView profSettingSecurityDevice,
      @NonNull MaterialTextView profSettingTerms,
      @NonNull MaterialTextView profileSettingHeaderBlocking,
      @NonNull MaterialTextView profileSettingHeaderLogin,
      @NonNull MaterialTextView profileSettingHeaderPermissions,
      @NonNull MaterialTextView profileSettingHeaderSecurity,
      @NonNull MaterialTextView profileSettingTitle, @NonNull MaterialTextView tvDescription,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.dividerBiometrics = dividerBiometrics;
    this.dividerBlock = dividerBlock;
    this.dividerDelete = dividerDelete;
    this.dividerSecurityDevice = dividerSecurityDevice;
    this.ivBack = ivBack;
    this.ivMoreSettings = ivMoreSettings;
    this.ivMoreSettingsLink = ivMoreSettingsLink;
    this.ivProfSettingBiometrics = ivProfSettingBiometrics;
    this.ivProfSettingBlock = ivProfSettingBlock;
    this.ivProfSettingDelete = ivProfSettingDelete;
    this.ivProfSettingLastActivities = ivProfSettingLastActivities;
    this.ivProfSettingPin = ivProfSettingPin;
    this.ivProfSettingSecurityDevice = ivProfSettingSecurityDevice;
    this.ivProfSettingTerms = ivProfSettingTerms;
    this.moreSettingsCard = moreSettingsCard;
    this.profSettingBiometrics = profSettingBiometrics;
    this.profSettingBlock = profSettingBlock;
    this.profSettingDelete = profSettingDelete;
    this.profSettingLastActivities = profSettingLastActivities;
    this.profSettingPin = profSettingPin;
    this.profSettingSecurityDevice = profSettingSecurityDevice;
    this.profSettingTerms = profSettingTerms;
    this.profileSettingHeaderBlocking = profileSettingHeaderBlocking;
    this.profileSettingHeaderLogin = profileSettingHeaderLogin;
    this.profileSettingHeaderPermissions = profileSettingHeaderPermissions;
    this.profileSettingHeaderSecurity = profileSettingHeaderSecurity;
    this.profileSettingTitle = profileSettingTitle;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  /**
   * The return type is narrowed from View to ScrollView, so callers get ScrollView methods without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on to the inflater, so the inflater returns the ScrollView
    // itself and not parent. bind depends on that, because it casts its argument to ScrollView.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind makes 29 lookups in sequence and keeps each hit in a local that only the final
   * constructor call reads. Adding a view to the binding means a new lookup step here, a new
   * constructor parameter and a new field, all in matching order.
   */
  @NonNull
  public static ActivityProfileSettingsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.divider_biometrics;
      // findChildViewById has a generic return type, so the real type check is the assignment to
      // the local. For a plain View local that check always passes; for typed locals below, a view
      // of the wrong class throws ClassCastException before the null check runs.
      View dividerBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (dividerBiometrics == null) {
        break missingId;
      }

      id = R.id.divider_block;
      View dividerBlock = ViewBindings.findChildViewById(rootView, id);
      if (dividerBlock == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      View dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.divider_security_device;
      View dividerSecurityDevice = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecurityDevice == null) {
        break missingId;
      }

      // The image view lookups start here, iv_back through iv_prof_setting_terms, ten in all.
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more_settings;
      AppCompatImageView ivMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreSettings == null) {
        break missingId;
      }

      id = R.id.iv_more_settings_link;
      AppCompatImageView ivMoreSettingsLink = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreSettingsLink == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_biometrics;
      AppCompatImageView ivProfSettingBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingBiometrics == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_block;
      AppCompatImageView ivProfSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingBlock == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_delete;
      AppCompatImageView ivProfSettingDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingDelete == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_last_activities;
      AppCompatImageView ivProfSettingLastActivities = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingLastActivities == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_pin;
      AppCompatImageView ivProfSettingPin = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingPin == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_security_device;
      AppCompatImageView ivProfSettingSecurityDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingSecurityDevice == null) {
        break missingId;
      }

      id = R.id.iv_prof_setting_terms;
      AppCompatImageView ivProfSettingTerms = ViewBindings.findChildViewById(rootView, id);
      if (ivProfSettingTerms == null) {
        break missingId;
      }

      // The card lookup sits between the image IDs and the text IDs because of alphabetical order:
      // "more" sorts after "iv" and before "prof".
      id = R.id.more_settings_card;
      MaterialCardView moreSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingsCard == null) {
        break missingId;
      }

      // The prof_setting_* IDs sort before profile_setting_* because '_' comes before 'i', so
      // these seven text views are checked before the four headers and the title.
      id = R.id.prof_setting_biometrics;
      MaterialTextView profSettingBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (profSettingBiometrics == null) {
        break missingId;
      }

      id = R.id.prof_setting_block;
      MaterialTextView profSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (profSettingBlock == null) {
        break missingId;
      }

      id = R.id.prof_setting_delete;
      MaterialTextView profSettingDelete = ViewBindings.findChildViewById(rootView, id);
      if (profSettingDelete == null) {
        break missingId;
      }

      id = R.id.prof_setting_last_activities;
      MaterialTextView profSettingLastActivities = ViewBindings.findChildViewById(rootView, id);
      if (profSettingLastActivities == null) {
        break missingId;
      }

      id = R.id.prof_setting_pin;
      MaterialTextView profSettingPin = ViewBindings.findChildViewById(rootView, id);
      if (profSettingPin == null) {
        break missingId;
      }

      id = R.id.prof_setting_security_device;
      MaterialTextView profSettingSecurityDevice = ViewBindings.findChildViewById(rootView, id);
      if (profSettingSecurityDevice == null) {
        break missingId;
      }

      id = R.id.prof_setting_terms;
      MaterialTextView profSettingTerms = ViewBindings.findChildViewById(rootView, id);
      if (profSettingTerms == null) {
        break missingId;
      }

      // The four header lookups follow, then profile_setting_title, tv_description and tv_title.
      id = R.id.profile_setting_header_blocking;
      MaterialTextView profileSettingHeaderBlocking = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingHeaderBlocking == null) {
        break missingId;
      }

      id = R.id.profile_setting_header_login;
      MaterialTextView profileSettingHeaderLogin = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingHeaderLogin == null) {
        break missingId;
      }

      id = R.id.profile_setting_header_permissions;
      MaterialTextView profileSettingHeaderPermissions = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingHeaderPermissions == null) {
        break missingId;
      }

      id = R.id.profile_setting_header_security;
      MaterialTextView profileSettingHeaderSecurity = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingHeaderSecurity == null) {
        break missingId;
      }

      id = R.id.profile_setting_title;
      MaterialTextView profileSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // tv_title is also used by other layouts' bindings. Each lookup searches only under this
      // rootView, so the shared ID resolves to this layout's own view.
      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all 29 lookups, so an absent child is always reported
      // ahead of a wrong root type.
      return new ActivityProfileSettingsBinding((ScrollView) rootView, dividerBiometrics,
          dividerBlock, dividerDelete, dividerSecurityDevice, ivBack, ivMoreSettings,
          ivMoreSettingsLink, ivProfSettingBiometrics, ivProfSettingBlock, ivProfSettingDelete,
          ivProfSettingLastActivities, ivProfSettingPin, ivProfSettingSecurityDevice,
          ivProfSettingTerms, moreSettingsCard, profSettingBiometrics, profSettingBlock,
          profSettingDelete, profSettingLastActivities, profSettingPin, profSettingSecurityDevice,
          profSettingTerms, profileSettingHeaderBlocking, profileSettingHeaderLogin,
          profileSettingHeaderPermissions, profileSettingHeaderSecurity, profileSettingTitle,
          tvDescription, tvTitle);
    }
    // Example: if divider_block and tv_title are both absent, the second lookup breaks first, so
    // the message names only "id/divider_block". tv_title is reported only once divider_block
    // exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
