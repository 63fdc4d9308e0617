/*
 * Renders a settings screen in Jetpack Compose: a top bar with a back action, a header, and seven
 * tappable rows separated by dividers. SettingsScreen binds each row's callback to a method
 * reference on SettingsViewModel and hands them to the stateless SettingsContent, so the layout
 * holds no state of its own and can be previewed with empty lambdas. Each row is a SettingsItem
 * that runs its callback on tap and shows a trailing icon unless given null. A divider sits above
 * every row and one more below the last, eight in all.
 */
package com.belbero.aok.ident.feature.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belbero.aok.ident.R
import com.belbero.aok.ident.ui.util.BelberoPreview
import com.belbero.waas.ui.compose.components.info.HeaderBelbero
import com.belbero.waas.ui.compose.components.info.HeaderType
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth
import com.belbero.waas.ui.compose.theme.dimens

@Composable
internal fun SettingsScreen(
    settingsViewModel: SettingsViewModel,
    onNavigateUpClick: () -> Unit,
) {
    // Only method references are passed here; nothing on the view model runs until the matching
    // row is tapped.
    SettingsContent(
        onNavigateUpClick = onNavigateUpClick,
        onChange2FAPinClick = settingsViewModel::onChange2FAPinClick,
        onCheckBiometricsClick = settingsViewModel::onCheckBiometricsClick,
        onChangeSecureDeviceClick = settingsViewModel::onChangeSecureDeviceClick,
        onUserActivitiesClick = settingsViewModel::onUserActivitiesClick,
        onRevokeTermsAndConditionsConsentClick = settingsViewModel::onRevokeTermsAndConditionsConsentClick,
        onAccountDeletionClick = settingsViewModel::onAccountDeletionClick,
        onLogoutClick = settingsViewModel::onLogoutClick,
    )
}

@Composable
internal fun SettingsContent(
    onNavigateUpClick: () -> Unit,
    onChange2FAPinClick: () -> Unit,
    onCheckBiometricsClick: () -> Unit,
    onChangeSecureDeviceClick: () -> Unit,
    onUserActivitiesClick: () -> Unit,
    onRevokeTermsAndConditionsConsentClick: () -> Unit,
    onAccountDeletionClick: () -> Unit,
    onLogoutClick: () -> Unit,
) {
    // The Scaffold's innerPadding keeps the column clear of the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopAppBarBelbero(onBackClick = onNavigateUpClick) },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the header gets horizontal padding; rows and dividers span the full width and
            // inset their own text and icon through dimension resources.
            HeaderBelbero(
                modifier = Modifier
                    .padding(horizontal = dimens.xxxLarge)
                    .fillMaxWidth(),
                text = stringResource(R.string.settings_title),
                type = HeaderType.MARGIN_TOP_NONE,
            )
            SettingsDivider()
            SettingsItem(
                titleRes = R.string.settings_id,
                onItemClicked = onChange2FAPinClick
            )
            SettingsDivider()
            SettingsItem(
                titleRes = R.string.settings_biometrics,
                onItemClicked = onCheckBiometricsClick
            )
            SettingsDivider()
            SettingsItem(
                titleRes = R.string.settings_security_device,
                onItemClicked = onChangeSecureDeviceClick
            )
            SettingsDivider()
            SettingsItem(
                titleRes = R.string.settings_last_activities,
                onItemClicked = onUserActivitiesClick
            )
            SettingsDivider()
            SettingsItem(
                titleRes = R.string.settings_terms_and_conditions,
                onItemClicked = onRevokeTermsAndConditionsConsentClick
            )
            SettingsDivider()
            SettingsItem(
                titleRes = R.string.settings_delete_id,
                onItemClicked = onAccountDeletionClick
            )
            SettingsDivider()
            // The logout row replaces the default chevron icon with its own drawable; every other
            // row keeps the default.
            SettingsItem(
                titleRes = R.string.settings_logout,
                iconRes = R.drawable.ic_logout,
                onItemClicked = onLogoutClick
            )
            SettingsDivider()
        }
    }
}

/**
 * A single tappable row. iconRes defaults to the navigate-next chevron, and passing null drops the
 * icon while the 16 dp spacer still remains.
 */
@Composable
private fun SettingsItem(
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int? = R.drawable.ic_navigate_next,
    onItemClicked: () -> Unit,
) {
    // heightIn sets only a minimum height, so a title that wraps makes the row taller instead of
    // being clipped. The click area covers the whole row, not just the text.
    Row(
        modifier = Modifier
            .heightIn(min = dimensionResource(R.dimen.settings_item_height))
            .fillMaxWidth()
            .clickable(onClick = onItemClicked),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) makes the text take all width the spacer and icon leave over, which keeps the
        // icon pinned to the end and makes long titles wrap rather than push it off-screen.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = dimensionResource(R.dimen.settings_horizontal_padding),
                    top = dimensionResource(R.dimen.settings_vertical_padding),
                    bottom = dimensionResource(R.dimen.settings_vertical_padding),
                ),
            text = stringResource(titleRes),
        )
        Spacer16()
        if (iconRes != null) {
            // Every icon, including the logout one, is announced with the same navigate_open
            // description.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = stringResource(R.string.navigate_open),
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen.settings_vertical_padding),
                    end = dimensionResource(R.dimen.settings_horizontal_padding),
                    bottom = dimensionResource(R.dimen.settings_vertical_padding),
                )
            )
        }
    }
}

/**
 * Draws a full-width 1 dp line in the theme's outlineVariant colour.
 */
@Composable
private fun SettingsDivider() {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/**
 * Previews SettingsContent directly with no-op callbacks, so no SettingsViewModel has to be built.
 */
@Preview
@Composable
private fun SettingsScreenPreview() {
    BelberoPreview {
        SettingsContent(
            onNavigateUpClick = {},
            onChange2FAPinClick = {},
            onCheckBiometricsClick = {},
            onChangeSecureDeviceClick = {},
            onUserActivitiesClick = {},
            onRevokeTermsAndConditionsConsentClick = {},
            onAccountDeletionClick = {},
            onLogoutClick = {}
        )
    }
}
