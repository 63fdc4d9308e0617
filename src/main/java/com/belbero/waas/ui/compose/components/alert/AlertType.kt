/*
 * Maps each alert kind to the icon, background colour, text colour, icon tint and
 * state-description string an alert component draws with. Every constant overrides the same five
 * abstract members, so a caller picks one constant and reads all of its styling from it. The four
 * icon and colour members are composable because they read the current theme or load a vector
 * resource, so they can only be called during composition. stateDescription is a plain function
 * that returns a string resource id.
 */
package com.belbero.waas.ui.compose.components.alert

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.theme.colorSchemeLocal

/**
 *  Specifies the alert type of an alert component.
 */
public enum class AlertType {
    /**
     * Used to indicate error.
     */
    ERROR {
        // Error colours come from the stock Material colorScheme, while SUCCESS, INFO, WARNING and
        // USER_ACCOUNT read their colours from colorSchemeLocal.
        @Composable
        override fun icon(): ImageVector = Icons.Outlined.Cancel

        @Composable
        override fun backgroundColor(): Color = MaterialTheme.colorScheme.errorContainer

        @Composable
        override fun textColor(): Color = MaterialTheme.colorScheme.onErrorContainer

        @Composable
        override fun iconColor(): Color = MaterialTheme.colorScheme.error

        override fun stateDescription(): Int = R.string.alert_state_error
    },

    /**
     * Used to indicate success.
     */
    SUCCESS {
        @Composable
        override fun icon(): ImageVector = Icons.Outlined.CheckCircle

        @Composable
        override fun backgroundColor(): Color = MaterialTheme.colorSchemeLocal.successContainer

        @Composable
        override fun textColor(): Color = MaterialTheme.colorSchemeLocal.onSuccessContainer

        // The icon tint here is the same as the text colour, unlike ERROR and WARNING, which tint
        // the icon with a separate accent colour.
        @Composable
        override fun iconColor(): Color = MaterialTheme.colorSchemeLocal.onSuccessContainer

        override fun stateDescription(): Int = R.string.alert_state_success
    },

    /**
     * Used to indicate information.
     */
    INFO {
        @Composable
        override fun icon(): ImageVector = Icons.Outlined.Info

        @Composable
        override fun backgroundColor(): Color = MaterialTheme.colorSchemeLocal.infoContainer

        @Composable
        override fun textColor(): Color = MaterialTheme.colorSchemeLocal.onInfoContainer

        @Composable
        override fun iconColor(): Color = MaterialTheme.colorSchemeLocal.onInfoContainer

        override fun stateDescription(): Int = R.string.alert_state_info
    },

    /**
     * Used to indicate warning.
     */
    WARNING {
        // No bundled Material icon is used here. The vector is loaded from the app's drawables
        // through a composable call.
        @Composable
        override fun icon(): ImageVector = ImageVector.vectorResource(id = R.drawable.ic_alert_warning)

        @Composable
        override fun backgroundColor(): Color = MaterialTheme.colorSchemeLocal.warningContainer

        @Composable
        override fun textColor(): Color = MaterialTheme.colorSchemeLocal.onWarningContainer

        @Composable
        override fun iconColor(): Color = MaterialTheme.colorSchemeLocal.warning

        override fun stateDescription(): Int = R.string.alert_state_warning
    },

    /**
     * Used to indicate user account problems.
     */
    USER_ACCOUNT {
        // Visually identical to INFO, but stateDescription returns the warning string, so the two
        // constants differ only in the state text they report.
        @Composable
        override fun icon(): ImageVector = Icons.Outlined.Info

        @Composable
        override fun backgroundColor(): Color = MaterialTheme.colorSchemeLocal.infoContainer

        @Composable
        override fun textColor(): Color = MaterialTheme.colorSchemeLocal.onInfoContainer

        @Composable
        override fun iconColor(): Color = MaterialTheme.colorSchemeLocal.onInfoContainer

        override fun stateDescription(): Int = R.string.alert_state_warning
    },

    /**
     * Used to indicate eID problems.
     */
    EID {
        @Composable
        override fun icon(): ImageVector = ImageVector.vectorResource(id = R.drawable.ic_eid_alert)

        @Composable
        override fun backgroundColor(): Color = MaterialTheme.colorScheme.tertiaryContainer

        @Composable
        override fun textColor(): Color = MaterialTheme.colorScheme.onTertiaryContainer

        // Color.Unspecified carries no colour. When it is passed to a Compose Icon as its tint, no
        // tint is applied, so the eID drawable keeps its own colours.
        @Composable
        override fun iconColor(): Color = Color.Unspecified

        override fun stateDescription(): Int = R.string.alert_state_eid
    };

    @Composable
    abstract fun icon(): ImageVector

    @Composable
    abstract fun backgroundColor(): Color

    @Composable
    abstract fun textColor(): Color

    @Composable
    abstract fun iconColor(): Color

    /**
     * Not composable, so it can be read outside composition. It yields a resource id that the
     * caller must resolve to text.
     */
    abstract fun stateDescription(): Int
}
